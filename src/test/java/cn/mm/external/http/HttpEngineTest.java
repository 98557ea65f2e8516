package cn.mm.external.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.mm.framework.config.Project;
import cn.mm.utils.Global;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import mm.king88.datamodel.StartPage;
import mm.king88.invokeitem.GetStartPageItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.Response;

/** HttpEngine with the OkGo stand-in against a server on loopback that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

    private HttpServer server;
    /** Answers the server gives, in order: {status, body}. */
    private final ConcurrentLinkedQueue<Object[]> answers = new ConcurrentLinkedQueue<>();
    /** Requests the server got: "METHOD path\ncontent-type\nbody". */
    private final ConcurrentLinkedQueue<String[]> received = new ConcurrentLinkedQueue<>();
    private final List<String> events = new ArrayList<>();

    /** An invoke item as the boss items build it: relative URL, JSON body, cache settings. */
    static class Item extends HttpInvokeItem {
        Item(String relativeUrl, String body, String cacheKey, CacheMode mode) {
            setRelativeUrl(relativeUrl);
            setRequestBody(body);
            setCacheKey(cacheKey);
            setCacheMode(mode);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            received.add(new String[]{exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("Content-Type"),
                    body.toString("UTF-8")});
            Object[] answer = answers.poll();
            int status = answer == null ? 404 : (Integer) answer[0];
            byte[] out = (answer == null ? "" : (String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(Urls.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);

        Application app = RuntimeEnvironment.getApplication();
        OkGo.getInstance().getCache().clear();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private void answer(int status, String body) {
        answers.add(new Object[]{status, body});
    }

    /** Runs the main looper until `count` events have been recorded. */
    private void awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events.toString(), count, events.size());
    }

    private StringCallback recorder() {
        return new StringCallback() {
            @Override
            public void onCacheSuccess(String s, Call call) {
                events.add("cache:" + s);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                events.add("net:" + s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                events.add("error:" + (response == null ? "-" : response.code()));
            }
        };
    }

    @Test
    public void bossPostsContextAndCheckKeyAndJsonBossCallbackReadsTheAnswer() throws Exception {
        answer(200, "{\"success\":true,\"reCode\":\"BOSS100\",\"prompt\":\"ok\",\"context\":{\"r10801920\":\"IMG1\"}}");
        final StartPage[] page = new StartPage[1];
        final BossResponse[] boss = new BossResponse[1];
        HttpEngine.boss(this, new GetStartPageItem(),
                new JsonBossCallback<StartPage>() {
                    @Override
                    public void onSuccess(StartPage startPage, Call call, Response response) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        page[0] = startPage;
                        boss[0] = getBossResponse();
                        events.add("success");
                    }
                });
        awaitEvents(1);

        String[] request = received.poll();
        assertEquals("POST /BOSS/services/GetStartPage", request[0]);
        assertTrue(request[1], request[1].startsWith("application/x-www-form-urlencoded"));
        String body = request[2];
        String appId = Project.getInstance().getProjectId(Project.PROJECT_TYPE_KING);
        assertTrue(body, body.startsWith("context={\"appId\":\"" + appId + "\"}&checkKey={"));
        JSONObject checkKey = new JSONObject(body.substring(body.indexOf("&checkKey=") + 10));
        assertEquals("default", checkKey.getString("clientID"));

        assertEquals("IMG1", page[0].getR10801920());
        assertTrue(boss[0].isSuccess());
        assertEquals("BOSS100", boss[0].getReCode());
        assertEquals("{\"r10801920\":\"IMG1\"}", boss[0].getContext());
    }

    @Test
    public void firstCacheThenRequestDeliversTheCachedAnswerThenTheNetworks() throws Exception {
        answer(200, "A");
        answer(200, "B");
        HttpEngine.king88(this, new Item("page", "{}", "KEY", CacheMode.FIRST_CACHE_THEN_REQUEST), recorder());
        awaitEvents(1);
        HttpEngine.king88(this, new Item("page", "{}", "KEY", CacheMode.FIRST_CACHE_THEN_REQUEST), recorder());
        awaitEvents(3);
        assertEquals("[net:A, cache:A, net:B]", events.toString());
    }

    @Test
    public void httpErrorReachesOnErrorAndABodyThatIsNotJsonGivesNull() throws Exception {
        answer(500, "{\"success\":true,\"context\":\"x\"}");
        HttpEngine.park(this, new Item("p", "{}", null, null), recorder());
        awaitEvents(1);
        assertEquals("[error:500]", events.toString());

        answer(200, "<html>not json</html>");
        final Object[] got = {"unset", null};
        HttpEngine.park(this, new Item("p", "{}", null, null), new JsonBossCallback<StartPage>() {
            @Override
            public void onSuccess(StartPage startPage, Call call, Response response) {
                got[0] = startPage;
                got[1] = getBossResponse();
                events.add("success");
            }
        });
        awaitEvents(2);
        assertNull(got[0]);
        assertNotNull(got[1]);
        assertFalse(((BossResponse) got[1]).isSuccess());
    }
}
