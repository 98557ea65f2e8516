/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of the app's start: start page (GetStartPage), app update check (CheckAppVersion of
 * cn.mm.framework.appupdater), login status (CheckLoginStatus), user activity (addUserActive/1_0) and
 * the locks and beacons of a project (lock/getAllLockForPro).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class StartCalls {
    private StartCalls() {
    }

    static void register(StubServer s) {
        s.boss("GetStartPage", StartCalls::startPage);
        s.boss("CheckAppVersion", StartCalls::checkAppVersion);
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
     * context, as CheckUpdateEngine reads it.
     */
    private static Answer checkAppVersion(Call c) {
        Map<String, Object> v = null;
        for (Map<String, Object> r : c.data.select("appVersions", "projectId", c.str("projectId"), "device", c.str("device"))) {
            if (v == null || num(r, "innerVersion") > num(v, "innerVersion")) v = r;
        }
        int asking = c.integer("innerVersion", 0);
        if (v == null || asking >= num(v, "innerVersion")) {
            return Answer.okObject("MAINDATA402", "已是最新版本", null);
        }
        Map<String, Object> ctx = Data.pick(v, "type", "publishVersion", "uri", "innerVersion", "minVersion", "isNeedDownload");
        if (asking < num(v, "minInnerVersion")) return Answer.okObject("MAINDATA403", "必须更新", ctx);
        return Answer.okObject("MAINDATA404", "有新版本", ctx);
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
