/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the indoor map (cn.mm.hkairport, com.milatro.maps): the newest map data version of a
 * building (GetCurrentMapVersion), the download of that map data as a zip (MapDownload, the files
 * under maps/<fileId>/ beside data.json), the shop behind a map POI (shop/getShopForPOI, shop/getShops)
 * and the offers pushed in a building (services/selectShopPrePush).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MapsCalls {
    private MapsCalls() {
    }

    static void register(StubServer s) {
        s.boss("GetCurrentMapVersion", MapsCalls::currentMapVersion);
        s.boss("MapDownload", MapsCalls::mapDownload);
        s.boss("shop/getShopForPOI", MapsCalls::shopForPoi);
        s.boss("shop/getShops", MapsCalls::shops);
        s.boss("services/selectShopPrePush", MapsCalls::prePush);
    }

    /** The building's newest map version (highest version): {"data":[{"fileId",…}]}. */
    private static Answer currentMapVersion(Call c) {
        Map<String, Object> newest = newest(c.data, c.str("buildingId"));
        if (newest == null) return Answer.fail("MAP001", "没有地图数据");
        Map<String, Object> ctx = new LinkedHashMap<>();
        List<Object> data = new ArrayList<>();
        data.add(Data.pick(newest, "fileId", "buildingId", "version"));
        ctx.put("data", data);
        return Answer.ok("MAP000", "", ctx);
    }

    private static Map<String, Object> newest(Data data, String buildingId) {
        Map<String, Object> v = null;
        for (Map<String, Object> r : data.select("mapVersions", "buildingId", buildingId)) {
            if (v == null || num(r.get("version")) > num(v.get("version"))) v = r;
        }
        return v;
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    /** The map files of a version (fileId), zipped with their paths under maps/<fileId>/. */
    private static Answer mapDownload(Call c) {
        Map<String, Object> version = c.data.find("mapVersions", "fileId", c.str("fileId"));
        if (version == null) {
            return Answer.bytes(404, "text/plain", "no such map file".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Object f : (List<?>) version.get("files")) {
                    String name = String.valueOf(f);
                    try (InputStream in = MapsCalls.class.getResourceAsStream("/stubserver/maps/" + c.str("fileId") + "/" + name)) {
                        if (in == null) throw new IOException("missing map file " + name);
                        zip.putNextEntry(new ZipEntry(name));
                        zip.write(StubServer.readAll(in));
                        zip.closeEntry();
                    }
                }
            }
            return Answer.bytes(200, "application/zip", out.toByteArray());
        } catch (IOException e) {
            return Answer.bytes(500, "text/plain", String.valueOf(e).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** The shop at a map POI (poiId), or SHOPI001 when none is there. */
    private static Answer shopForPoi(Call c) {
        Map<String, Object> shop = c.data.find("mapShops", "poiId", c.str("poiId"));
        if (shop == null) return Answer.fail("SHOPI001", "该位置没有商户");
        return Answer.ok("SHOPI000", "", Data.omit(shop, "poiId", "buildingId"));
    }

    /** The shops at a map POI (poiId) as a list. */
    private static Answer shops(Call c) {
        // the same address serves the shop directory (HttpEngine.shop, no poiId): ShopCalls answers it
        if (!c.has("poiId")) return ShopCalls.shops(c);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : c.data.select("mapShops", "poiId", c.str("poiId"))) {
            list.add(Data.omit(s, "poiId", "buildingId"));
        }
        if (list.isEmpty()) return Answer.fail("SHOPI001", "该位置没有商户");
        return Answer.ok("SHOPI000", "", list);
    }

    /** The offers of a building (buildingId): {"data":[{"poiIds","preName","preImg","content"}]}. */
    private static Answer prePush(Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : c.data.select("mapPushes", "buildingId", c.str("buildingId"))) {
            list.add(Data.omit(p, "buildingId"));
        }
        Map<String, Object> ctx = new LinkedHashMap<>();
        ctx.put("data", list);
        return Answer.ok("PUSH000", "", ctx);
    }
}
