package cn.mm.external.image;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Picasso 的下载器，用 okhttp3 的 client 取图片（与 HTTP 请求共用同一个 client）。
 */
public class OkImageDownLoader implements Downloader {

    private final OkHttpClient client;

    public OkImageDownLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            } else {
                CacheControl.Builder cache = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    cache.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cache.noStore();
                }
                builder.cacheControl(cache.build());
            }
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        int code = response.code();
        if (code >= 300) {
            response.close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody body = response.body();
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
