/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the parking screens (cn.mm.park): the user's car (car/myCar, registerCar/1_0), where
 * a car is parked (getCarportByCarNo/1_0, getCarportBySpace/1_0), the parking fee
 * (getParkingFee/1_0), and the spaces that can be booked (getLockForBooking/1_0,
 * parkingBooking/1_0, cancelParkingBooking/1_0, getParkingBookingInfo/1_0). Reply codes are those
 * the screens check: CARDATA104 the user has a car, CARDATA108 none yet, CARDATA102 car
 * registered; a booking's outcome is the reCode inside its context, as the space's map reads it:
 * CARDATA500 booked, CARDATA509 already booked, CARDATA501 failed, CARDATA510/CARDATA511 a
 * booking cancelled / not cancelled.
 * Cars and stays are the tables cars and parkingRecords (plate as carcode); a stay's fee is its
 * lot's pricePerHour for each hour begun, in cents. Bookable spaces are parkingSpaces, bookings
 * parkingBookings.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ParkCalls {
    private ParkCalls() {
    }

    static void register(StubServer s) {
        s.boss("car/myCar", ParkCalls::myCar);
        s.boss("registerCar/1_0", ParkCalls::registerCar);
        s.boss("getCarportByCarNo/1_0", ParkCalls::carportByCarNo);
        s.boss("getCarportBySpace/1_0", ParkCalls::carportBySpace);
        s.boss("getParkingFee/1_0", ParkCalls::parkingFee);
        s.boss("getLockForBooking/1_0", ParkCalls::locksForBooking);
        s.boss("parkingBooking/1_0", ParkCalls::booking);
        s.boss("cancelParkingBooking/1_0", ParkCalls::cancelBooking);
        s.boss("getParkingBookingInfo/1_0", ParkCalls::bookingInfo);
    }

    /** The cars of a user, read as {cars: [{carCode, imageId}]}; CARDATA108 when there is none. */
    private static Answer myCar(Call c) {
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Map<String, Object> r : c.data.select("cars", "userCode", c.str("userCode"))) {
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("carCode", Data.text(r, "carcode"));
            car.put("imageId", Data.text(r, "imageId"));
            cars.add(car);
        }
        if (c.str("userCode").isEmpty() || cars.isEmpty()) return Answer.okObject("CARDATA108", "没有登记车辆", null);
        Map<String, Object> ctx = new LinkedHashMap<>();
        ctx.put("cars", cars);
        return Answer.okObject("CARDATA104", "", ctx);
    }

    /** Registers the user's car, or changes its plate and photo: the user keeps one car first. */
    private static Answer registerCar(Call c) {
        String user = c.str("userCode"), plate = c.str("carCode").trim();
        if (c.data.find("users", "userCode", user) == null) return Answer.fail("CARDATA103", "用户不存在");
        if (plate.isEmpty()) return Answer.fail("CARDATA103", "请输入车牌号");
        List<Map<String, Object>> cars = c.data.select("cars", "userCode", user);
        Map<String, Object> car = cars.isEmpty() ? new LinkedHashMap<String, Object>() : cars.get(0);
        car.put("userCode", user);
        car.put("carcode", plate);
        car.put("imageId", c.str("imageId"));
        if (cars.isEmpty()) c.data.insert("cars", car);
        return Answer.okObject("CARDATA102", "登记成功", null);
    }

    /** The unpaid stay of a plate, or null. */
    private static Map<String, Object> stayOf(Call c, String plate) {
        for (Map<String, Object> r : c.data.select("parkingRecords", "carcode", plate)) {
            if (!Boolean.TRUE.equals(r.get("paid"))) return r;
        }
        return null;
    }

    /** Where a plate is parked: {carcode, geoName, poiId}; otherwise the message the screen shows. */
    private static Answer carportByCarNo(Call c) {
        Map<String, Object> stay = c.str("carCode").isEmpty() ? null : stayOf(c, c.str("carCode"));
        if (stay == null) return Answer.fail("CARPORT101", "未找到该车辆的停车信息");
        return Answer.okObject("CARPORT100", "", Data.pick(stay, "carcode", "geoName", "poiId"));
    }

    /** Which car stands on a space (geoName): {carcode, poiId}; carcode is "null" when none does. */
    private static Answer carportBySpace(Call c) {
        String space = c.str("geoName").trim();
        for (Map<String, Object> r : c.data.select("parkingRecords", "geoName", space.isEmpty() ? "\u0000" : space)) {
            if (!Boolean.TRUE.equals(r.get("paid"))) {
                return Answer.okObject("CARPORT100", "", Data.pick(r, "carcode", "geoName", "poiId"));
            }
        }
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("carcode", "null");
        none.put("poiId", "");
        return Answer.okObject("CARPORT101", "", none);
    }

    /**
     * The fee of a plate's unpaid stay, read as ParkInfo: parkingTime in minutes, amount in cents,
     * entrytime in milliseconds.
     */
    private static Answer parkingFee(Call c) {
        Map<String, Object> stay = c.str("carCode").isEmpty() ? null : stayOf(c, c.str("carCode"));
        if (stay == null) return Answer.fail("PARKFEE101", "没有待缴费的停车记录");
        Map<String, Object> lot = c.data.find("parkingLots", "parkId", Data.text(stay, "parkId"));
        long minutes = (long) Double.parseDouble(Data.text(stay, "parkingTime"));
        double perHour = lot == null ? 0 : Double.parseDouble(Data.text(lot, "pricePerHour"));
        Map<String, Object> info = Data.pick(stay, "orderNo", "carcode", "imageId", "geoName", "poiId");
        info.put("parkingTime", minutes);
        info.put("entrytime", Long.parseLong(Data.text(stay, "entrytime")));
        info.put("amount", Math.round(((minutes + 59) / 60) * perHour * 100));
        return Answer.okObject("PARKFEE100", "", info);
    }

    /** The booking of a space (lockId) that is still held, or null. */
    private static Map<String, Object> bookingOf(Call c, String lockId) {
        return c.data.find("parkingBookings", "lockId", lockId);
    }

    /** The spaces a user may book, read as BookPark: lockStatus 0 free, 1 booked by another, 2 by the user. */
    private static Answer locksForBooking(Call c) {
        String user = c.str("userCode");
        if (c.data.find("users", "userCode", user) == null) return Answer.fail("BOOK101", "用户不存在");
        List<Map<String, Object>> spaces = new ArrayList<>();
        for (Map<String, Object> r : c.data.table("parkingSpaces")) {
            Map<String, Object> space = Data.pick(r, "lockId", "poiId", "geoName", "lockName");
            Map<String, Object> b = bookingOf(c, Data.text(r, "lockId"));
            space.put("lockStatus", b == null ? 0 : user.equals(Data.text(b, "userCode")) ? 2 : 1);
            spaces.add(space);
        }
        return Answer.okObject("BOOK100", "", spaces);
    }

    /** A booking's outcome: the code both as the answer's reCode and inside its context. */
    private static Answer bookingAnswer(String reCode, String prompt, Map<String, Object> ctx) {
        ctx.put("reCode", reCode);
        return Answer.okObject(reCode, prompt, ctx);
    }

    /** Books a free space for a known user. */
    private static Answer booking(Call c) {
        String user = c.str("userCode"), lockId = c.str("lockId");
        synchronized (c.data) {
            if (c.data.find("users", "userCode", user) == null || c.data.find("parkingSpaces", "lockId", lockId) == null) {
                return bookingAnswer("CARDATA501", "预约车位失败", new LinkedHashMap<String, Object>());
            }
            if (bookingOf(c, lockId) != null) return bookingAnswer("CARDATA509", "该车位已被预订！", new LinkedHashMap<String, Object>());
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("bookingId", c.data.newId("BOOKING"));
            b.put("lockId", lockId);
            b.put("userCode", user);
            b.put("bookingDate", c.str("bookingDate"));
            c.data.insert("parkingBookings", b);
            return bookingAnswer("CARDATA500", "预订成功", Data.pick(b, "bookingId"));
        }
    }

    /** Cancels the user's booking of a space (lockId). */
    private static Answer cancelBooking(Call c) {
        synchronized (c.data) {
            Map<String, Object> b = bookingOf(c, c.str("lockId"));
            if (b == null || c.str("userCode").isEmpty() || !c.str("userCode").equals(Data.text(b, "userCode"))) {
                return bookingAnswer("CARDATA511", "取消预约失败", new LinkedHashMap<String, Object>());
            }
            c.data.table("parkingBookings").remove(b);
            return bookingAnswer("CARDATA510", "取消预约成功", Data.pick(b, "bookingId"));
        }
    }

    /** The user's bookings, read as RsParkInfo {lockInfo: the space with its lock's mac and password}. */
    private static Answer bookingInfo(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : c.data.select("parkingBookings", "userCode", c.str("userCode").isEmpty() ? "\u0000" : c.str("userCode"))) {
            Map<String, Object> space = c.data.find("parkingSpaces", "lockId", Data.text(b, "lockId"));
            if (space == null) continue;
            Map<String, Object> lock = new LinkedHashMap<>(space);
            lock.put("bookingId", Data.text(b, "bookingId"));
            lock.put("lockStatus", 2);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("lockInfo", lock);
            out.add(info);
        }
        return Answer.okObject("BOOK100", "", out);
    }
}
