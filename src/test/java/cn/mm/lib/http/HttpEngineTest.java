package cn.mm.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.mm.lib.Global;
import cn.mm.lib.json.JsonUtility;

/**
 * The map module's engine, pointed at this machine by mm.host, posts the form to root + relative
 * URL and keeps the reply as a cache that CACHE_OR_SERVER answers from without asking the server
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

    private HttpServer server;
    private final List<String> posted = new ArrayList<>();

    private static class ShopsItem extends BaseInvokeItem<String> {
        ShopsItem() {
            setRelativeUrl("shop/getShops");
            setMethod(Method.POST);
            setRequestBody("{\"buildingId\":\"31010000012\"}");
        }

        @Override
        protected String parseResult(String context) {
            return JsonUtility.parseJsonArray(context).optJSONObject(0).optString("name");
        }
    }

    private static class Callback implements HttpEngineCallback<ShopsItem> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void handleFailure(ShopsItem item, boolean isFromCache) {
            calls.add("failure cache=" + isFromCache);
        }

        @Override
        public void handleSuccess(ShopsItem item, boolean isFromCache) {
            calls.add(item.getResultObject() + " cache=" + isFromCache);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/BOSS/services/shop/getShops", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            synchronized (posted) {
                posted.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            }
            byte[] reply = "{\"success\":true,\"reCode\":\"SHOPI010\",\"context\":[{\"name\":\"Gate 5 Cafe\"}]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("mm.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("mm.host");
        server.stop(0);
    }

    @Test
    public void postsTheFormThenAnswersCacheOrServerFromTheCache() throws Exception {
        HttpEngine engine = new HttpEngine(RuntimeEnvironment.getApplication(), Urls.BASE_URL);

        Callback first = new Callback();
        engine.invokeAsync(new ShopsItem(), HttpInvokeType.SERVER_ONLY, first);
        waitFor(first, 1);
        assertEquals("[Gate 5 Cafe cache=false]", first.calls.toString());
        assertEquals(1, posted.size());
        String form = posted.get(0);
        assertTrue(form, form.startsWith("POST context={\"buildingId\":\"31010000012\"}&checkKey="));
        assertTrue(URLDecoder.decode(form, "UTF-8").contains("\"clientID\":\"USERCODE0001\""));

        Callback second = new Callback();
        engine.invokeAsync(new ShopsItem(), HttpInvokeType.CACHE_OR_SERVER, second);
        assertEquals("[Gate 5 Cafe cache=true]", second.calls.toString());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted.size());
    }

    private static void waitFor(Callback callback, int calls) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (callback.calls.size() < calls && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
