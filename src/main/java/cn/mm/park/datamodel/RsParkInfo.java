package cn.mm.park.datamodel;

/**
 * A parking booking of the user, read from the booking-info answer.
 */
public class RsParkInfo {

    /** the lock of the booked space */
    private BookPark lockInfo;

    public BookPark getLockInfo() {
        return lockInfo;
    }

    public void setLockInfo(BookPark lockInfo) {
        this.lockInfo = lockInfo;
    }
}
