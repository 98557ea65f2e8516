/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the app's start: start page (GetStartPage), app update check (CheckAppVersion of
 * cn.mm.framework.appupdater) and the download of a version's package (GET of its uri, a path under
 * /BOSS/download/), login status (CheckLoginStatus), user activity (addUserActive/1_0) and
 * the locks and beacons of a project (lock/getAllLockForPro).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StartCalls {
    private static final String DOWNLOADS = "/BOSS/download/";

    private StartCalls() {
    }

    static void register(StubServer s) {
        s.boss("GetStartPage", StartCalls::startPage);
        s.boss("CheckAppVersion", c -> checkAppVersion(s, c));
        s.page(DOWNLOADS, StartCalls::download);
        s.boss("CheckLoginStatus", StartCalls::checkLoginStatus);
        s.boss("addUserActive/1_0", StartCalls::addUserActive);
        s.boss("lock/getAllLockForPro", StartCalls::allLocksOfProject);
    }

    /** The start page image of the app (appId); read as StartPage {r10801920}. */
    private static Answer startPage(Call c) {
        Map<String, Object> page = c.data.find("startPages", "appId", c.str("appId"));
        if (page == null) return Answer.fail("MAINDATA301", "没有启动页");
        return Answer.ok("MAINDATA300", "", Data.omit(page, "appId"));
    }

    /**
     * The newest version of the app (projectId, device) against the one asking (innerVersion):
     * MAINDATA402 when it is up to date, MAINDATA404 when a newer one is out, MAINDATA403 when the
     * asking one is below the least usable version (a forced update). The version is an object in
     * context, as CheckUpdateEngine reads it; a uri that is a path of this server gets its address.
     */
    private static Answer checkAppVersion(StubServer s, Call c) {
        Map<String, Object> v = null;
        for (Map<String, Object> r : c.data.select("appVersions", "projectId", c.str("projectId"), "device", c.str("device"))) {
            if (v == null || num(r, "innerVersion") > num(v, "innerVersion")) v = r;
        }
        int asking = c.integer("innerVersion", 0);
        if (v == null || asking >= num(v, "innerVersion")) {
            return Answer.okObject("MAINDATA402", "已是最新版本", null);
        }
        Map<String, Object> ctx = Data.pick(v, "type", "publishVersion", "uri", "innerVersion", "minVersion", "isNeedDownload");
        if (Data.text(ctx, "uri").startsWith("/")) ctx.put("uri", s.baseUrl() + ctx.get("uri"));
        if (asking < num(v, "minInnerVersion")) return Answer.okObject("MAINDATA403", "必须更新", ctx);
        return Answer.okObject("MAINDATA404", "有新版本", ctx);
    }

    /**
     * The package of the version whose uri is the path asked for: a placeholder APK (a zip whose
     * manifest names the version), as the download manager fetches it.
     */
    private static Answer download(Call c) {
        Map<String, Object> v = c.data.find("appVersions", "uri", c.name);
        if (v == null) return Answer.bytes(404, "text/plain", ("no download " + c.name).getBytes(StandardCharsets.UTF_8));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\r\nVersion-Name: " + Data.text(v, "publishVersion")
                        + "\r\nVersion-Code: " + Data.text(v, "innerVersion") + "\r\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return Answer.bytes(200, "application/vnd.android.package-archive", out.toByteArray());
        } catch (IOException e) {
            return Answer.bytes(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Whether the user is still logged in on this device: the device id (rid) must be the one of the
     * user's last login; a login elsewhere, or an unknown user, answers AUTH051.
     */
    private static Answer checkLoginStatus(Call c) {
        Map<String, Object> user = c.data.find("users", "userCode", c.str("userCode"));
        if (user == null || Data.text(user, "rid").isEmpty() || !Data.text(user, "rid").equals(c.str("rid"))) {
            return Answer.fail("AUTH051", "登录已失效，请重新登录");
        }
        return Answer.ok("AUTH050", "已登录", "");
    }

    /** Records that a known user used the app of a project. */
    private static Answer addUserActive(Call c) {
        if (c.data.find("users", "userCode", c.str("userCode")) == null) return Answer.fail("ACTIVE201", "用户不存在");
        Map<String, Object> r = new LinkedHashMap<>();
        for (String f : new String[]{"userCode", "projectId", "appVersion", "network", "operDevice", "operSystem"}) {
            r.put(f, c.str(f));
        }
        r.put("activeDate", String.valueOf(System.currentTimeMillis()));
        c.data.insert("userActives", r);
        return Answer.ok("ACTIVE200", "", "");
    }

    /** The beacons and locks of a project, read as AreaData {beacons, locks}. */
    private static Answer allLocksOfProject(Call c) {
        String project = c.str("projectId");
        if (project.isEmpty()) return Answer.fail("LOCK201", "缺少项目");
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("beacons", c.data.select("beacons", "projectId", project));
        area.put("locks", c.data.select("locks", "projectId", project));
        return Answer.ok("LOCK200", "", area);
    }

    private static int num(Map<String, Object> r, String field) {
        try {
            return (int) Double.parseDouble(Data.text(r, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
