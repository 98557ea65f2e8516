/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The web pages the app opens by GET from the server's address (the mall's introduction, the
 * coupon page king88/toBonusTicket, the banners' links…, and the pages of other services that mm.host
 * points here: the car service's /join, MWEE's queue /api/web/client): each row of webPages (path,
 * title, text) is a plain HTML page at its path. Also king88/toKaxinzhe, the member mall's entry: its context
 * is the address of the mall's page for the user.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PageCalls {
    private static final String KAXINZHE_PAGE = "/BOSS/page/kaxinzhe.html";

    private PageCalls() {
    }

    static void register(StubServer s) {
        for (Map<String, Object> page : s.data().table("webPages")) {
            s.page(Data.text(page, "path"), c -> html(page, c));
        }
        s.boss("king88/toKaxinzhe", c -> kaxinzhe(s, c));
    }

    /** The page: its title, its text, and the user it was opened for (userCode of the query), if any. */
    private static Answer html(Map<String, Object> page, Call c) {
        String user = c.str("userCode");
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Data.text(page, "title")
                + "</title></head><body><h1>" + Data.text(page, "title") + "</h1><p>" + Data.text(page, "text") + "</p>"
                + (user.isEmpty() ? "" : "<p>" + user + "</p>") + "</body></html>";
        return Answer.bytes(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The member mall's address for a known user. */
    private static Answer kaxinzhe(StubServer s, Call c) {
        if (c.data.find("users", "userCode", c.str("userCode")) == null) return Answer.fail("KING88601", "请先登录");
        return Answer.ok("KING88600", "", s.baseUrl() + KAXINZHE_PAGE + "?userCode=" + c.str("userCode"));
    }
}
