/*
 * Static entry point that sends the app's HTTP calls through OkGo and points Picasso image loading
 * at the same OkHttp client. init must run first: it stores the Application that getContext reads,
 * configures OkGo and installs the Picasso singleton. Each sender takes a Urls base, optionally
 * extended by the HttpInvokeItem's relative URL, and encodes the body in one of three forms: a
 * JSON "request" parameter, a url-encoded context/checkKey pair, or a multipart form with image
 * files. Every request carries a tag, which cancelRequest uses to abort it, while AllInPay signs a
 * CommonRequest and puts all its parameters in the query string.
 */
package cn.mm.external.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.mm.external.image.MInterceptor;
import cn.mm.external.image.OkImageDownLoader;
import cn.mm.external.smartpay.AllInPayUtils;
import cn.mm.external.smartpay.CommonRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class HttpEngine {

    /**
     * Set by init; getContext dereferences it, so calling getContext before init throws
     * NullPointerException.
     */
    private static Application mApp;
    /**
     * Query parameter names that AllInPay writes into the signed URL.
     */
    private static final String METHOD = "method";
    private static final String VERSION = "v";
    private static final String APP_KEY = "app_key";
    private static final String SIGN_V = "sign_v";
    private static final String TIMESTAMP = "timestamp";
    private static final String FORMAT = "format";
    private static final String PARTNER_ID = "partner_id";
    private static final String SIGN = "sign";
    private static final String SESSION = "session";
    /**
     * Both feed AllInPayUtils.signAopRequest; appKey is also sent as the app_key parameter, while
     * appSecret only goes into the signature.
     */
    private static String appKey = "YOUR_APP_KEY";
    private static String appSecret = "YOUR_APP_SECRET";

    /**
     * Values for the format and sign_v parameters and the algorithm name handed to the signer.
     */
    private static String format = "json";

    private static String signMethod = "md5";

    private static String signV = "1";

    /**
     * Call once, before any request: Picasso.setSingletonInstance throws IllegalStateException if
     * a singleton already exists, so a second call fails there; with isHttps false the OkGo client
     * is left as OkGo.init set it up.
     */
    public static void init(Application app, boolean isHttps) {
        OkGo.init(app);
        mApp = app;
        if (isHttps) {

            //以下是单向认证
            //支持https单向认证,遇到自签名证书的场景,不想写证书文件,并且还想信任自签名证书,可以这么做
            OkGo.getInstance().setCertificates();

            // The interceptor is added only in the HTTPS branch.
            OkGo.getInstance().getOkHttpClientBuilder().addInterceptor(new MInterceptor());
        }

        // Picasso downloads through OkGo's OkHttp client, so image requests get the same
        // interceptor and certificate settings as the API calls.
        Picasso.Builder builder = new Picasso.Builder(mApp.getApplicationContext());
        builder.downloader(new OkImageDownLoader(OkGo.getInstance().getOkHttpClient()));
        Picasso picasso = builder.build();
        Picasso.setSingletonInstance(picasso);
    }

    public static Context getContext() {
        return mApp.getApplicationContext();
    }

    public static <T> void invoke(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        String url = "";
        // An empty relative URL posts straight to the base; otherwise UrlUtility.combine joins the
        // two parts.
        if (TextUtils.isEmpty(invokeItem.getRelativeUrl())) {
            url = Urls.getInstance().getMMBaseUrl();
        } else {
            url = UrlUtility.combine(Urls.getInstance().getMMBaseUrl(), invokeItem.getRelativeUrl());
        }
        String requestBody = invokeItem.generateRequestBody();
        // Fails with IllegalArgumentException before any network work when the JSON body is null
        // or empty.
        if (TextUtils.isEmpty(requestBody)) {
            throw new IllegalArgumentException("MyRequest body is null");
        }
        String cacheKey = invokeItem.getCacheKey();
        CacheMode cacheMode = invokeItem.getCacheMode();
        // A null mode falls back to NO_CACHE.
        if (cacheMode == null) {
            cacheMode = CacheMode.NO_CACHE;
        }

        /**====================使用params的方式提交====================*/
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url)
                .tag(tag))
                .params("request", requestBody, true))
                .cacheKey(cacheKey)
                .cacheMode(cacheMode))
                .execute(callback);
    }

    /**
     * 请求多图数据
     */
    public static <T> void uploadComments(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        // Uses the file base URL and ignores the item's relative URL and cache settings.
        String url = Urls.getInstance().getMMFileBaseUrl();
        String requestBody = invokeItem.generateRequestBody();
        if (TextUtils.isEmpty(requestBody)) {
            throw new IllegalArgumentException("MyRequest body is null");
        }
        // Multipart form: the JSON under "request", then one "image" part per file.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("request", requestBody);
        List<File> imgs = invokeItem.getFiles();
        if (imgs != null && !imgs.isEmpty()) {
            for (File item : imgs) {
                // Missing files are skipped silently, and every part is labelled image/png
                // whatever its real format.
                if (item.exists()) {
                    builder.addFormDataPart("image", item.getName(), RequestBody.create(MediaType.parse("image/png"), item));
                }
            }
        }
        ((PostRequest) OkGo.post(url)
                .tag(tag)

                //上传多文件
                .requestBody(builder.build()))

                .execute(callback);
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(Object tag) {
        // Cancels every pending request that was started with this same tag object.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 上传（商家认证）图片
     */
    public static <T> void uploadBossImage(Object tag, List<File> images, AbsCallback<T> callback) {
        // Unlike uploadComments, the only text part is the checkKey token, with no JSON request.
        String url = Urls.getInstance().getBossUploadImageBaseUrl();
        String requestBody = HttpInvokeItem.token();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("checkKey", requestBody);
        // A null or empty list still sends the form with checkKey alone.
        if (images != null && !images.isEmpty()) {
            for (File item : images) {
                if (item.exists()) {
                    builder.addFormDataPart("imageFile", item.getName(), RequestBody.create(MediaType.parse("image/png"), item));
                }
            }
        }
        ((PostRequest) OkGo.post(url)
                .tag(tag)

                //上传多文件
                .requestBody(builder.build()))

                .execute(callback);
    }

    /**
     * Shared sender for the form-style services: posts a url-encoded body to baseUrl, or baseUrl
     * joined with the item's relative URL, using the item's cache settings.
     */
    private static <T> void bossInternal(String baseUrl, Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        String url = "";
        if (TextUtils.isEmpty(invokeItem.getRelativeUrl())) {
            url = baseUrl;
        } else {
            url = UrlUtility.combine(baseUrl, invokeItem.getRelativeUrl());
        }
        String cacheKey = invokeItem.getCacheKey();
        CacheMode cacheMode = invokeItem.getCacheMode();
        if (cacheMode == null) {
            cacheMode = CacheMode.NO_CACHE;
        }
        // Reads the raw string from setRequestBody, not generateRequestBody, so callers must fill
        // it first; by default it is an empty string.
        String requestBody = invokeItem.getRequestBody();
        String checkKey = HttpInvokeItem.token();
        // Both values are joined without URL encoding, e.g. a body {"id":1} becomes
        // context={"id":1}&checkKey= followed by the token JSON, the same shape
        // HttpInvokeItem.bossRequestBody returns.
        String npRequestBody = "context=" + requestBody + "&checkKey=" + checkKey;

        // 表单方式提交
        MediaType JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, npRequestBody);
        // Logs only the context part, not the checkKey.
        Log.d("network", "requestBody==" + requestBody);
        OkGo.post(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(cacheMode)
                .requestBody(body)
                .execute(callback);
    }

    /**
     * 88 中心
     */
    public static <T> void center88(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        // This wrapper and the five below it differ only in the Urls base they pass to
        // bossInternal.
        bossInternal(Urls.getInstance().getCenterBaseUrl(), tag, invokeItem, callback);
    }

    /**
     * 商家接口
     */
    public static <T> void boss(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        bossInternal(Urls.getInstance().getBossBaseUrl(), tag, invokeItem, callback);
    }

    /**
     * 好店接口
     */
    public static <T> void king88(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        bossInternal(Urls.getInstance().getKingBaseUrl(), tag, invokeItem, callback);
    }

    /**
     * 商城接口
     */
    public static <T> void shop(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        bossInternal(Urls.getInstance().getShopBaseUrl(), tag, invokeItem, callback);
    }

    /**
     * 活动接口
     */
    public static <T> void activity(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        bossInternal(Urls.getInstance().getActivityBaseUrl(), tag, invokeItem, callback);
    }

    /**
     * 停车接口
     */
    public static <T> void park(Object tag, HttpInvokeItem invokeItem, AbsCallback<T> callback) {
        bossInternal(Urls.getInstance().getParkBaseUrl(), tag, invokeItem, callback);
    }

    /**
     * 商城评论上传图片
     */
    public static <T> void bossShopComment(Object tag, HttpInvokeItem invokeItem, List<File> images, AbsCallback<T> callback) {
        // Sends the same context and checkKey as bossInternal, but as multipart fields to the shop
        // base, plus one "imageFiles" part per existing file.
        String url = Urls.getInstance().getShopBaseUrl();
        if (TextUtils.isEmpty(invokeItem.getRelativeUrl())) {
            url = url;
        } else {
            url = UrlUtility.combine(url, invokeItem.getRelativeUrl());
        }
        String cacheKey = invokeItem.getCacheKey();
        CacheMode cacheMode = invokeItem.getCacheMode();
        if (cacheMode == null) {
            cacheMode = CacheMode.NO_CACHE;
        }
        String requestBody = invokeItem.getRequestBody();
        String checkKey = HttpInvokeItem.token();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("context", requestBody);
        builder.addFormDataPart("checkKey", checkKey);

        if (images != null && !images.isEmpty()) {
            for (File item : images) {
                if (item.exists()) {
                    builder.addFormDataPart("imageFiles", item.getName(), RequestBody.create(MediaType.parse("image/png"), item));
                }
            }
        }

        OkGo.post(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(cacheMode)
                .requestBody(builder.build())
                .execute(callback);
    }


    /**
     * Every parameter, the business ones from getTextParams included, travels in the URL query of
     * a POST with no body or cache settings.
     */
    public static <T> void AllInPay(Object tag, CommonRequest request, AbsCallback<T> callback) {
        Map<String, String> protocalMustParams = new HashMap();
        Map<String, String> protocalOptParams = new HashMap();

        protocalMustParams.put(METHOD, request.getApiMethodName());
        protocalMustParams.put(VERSION, "1.0");
        protocalMustParams.put(APP_KEY, appKey);
        protocalMustParams.put(SIGN_V, signV);
        // A null timestamp means now; it is then formatted in GMT+8 as a 14-digit yyyyMMddHHmmss
        // string, whatever the device's zone.
        Long timestamp = request.getTimestamp();
        if (timestamp == null) {
            timestamp = new Date().getTime();
        }
        //使用简单时间格式化对象设置其适用时区为 : 否则默认使用的是 Locale.getDefault()
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        protocalMustParams.put(TIMESTAMP, df.format(new Date(timestamp)));

        protocalOptParams.put(FORMAT, format);
        protocalOptParams.put(PARTNER_ID, "aop-sdk-java-" + "20110125");
        try {
            // The signature covers the text params and both protocol maps; if signing throws, the
            // trace is printed and the request goes out without the sign parameter.
            protocalOptParams.put(SIGN, AllInPayUtils.signAopRequest(request.getTextParams(), protocalMustParams, protocalOptParams, appSecret, signMethod));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Query order is required params, then optional ones, then business params, with & between
        // the groups.
        StringBuilder urlSb = new StringBuilder(Urls.getInstance().getAllInPayUrl());

        try {
            String sysMustQuery = buildQuery(protocalMustParams, "UTF-8");
            String sysOptQuery = buildQuery(protocalOptParams, "UTF-8");
            urlSb.append("?");
            urlSb.append(sysMustQuery);
            // buildQuery returns null for an empty map, and TextUtils.isEmpty counts null as
            // empty, so that group and its & are skipped.
            if (!TextUtils.isEmpty(sysOptQuery)) {
                urlSb.append("&");
                urlSb.append(sysOptQuery);
            }
            String queryBody = buildQuery(request.getTextParams(), "UTF-8");
            if (!TextUtils.isEmpty(queryBody)) {
                urlSb.append("&");
                urlSb.append(queryBody);
            }
        } catch (IOException e) {
            // On an encoding failure the URL built so far is still posted.
            e.printStackTrace();
        }
        OkGo.post(urlSb.toString())
                .tag(tag)
                .execute(callback);
    }

    /**
     * Joins name=value pairs with &, URL-encoding only the values, e.g. {v:"1.0", format:"a b"}
     * gives v=1.0&format=a+b in HashMap iteration order; returns null for a null or empty map and
     * an empty string when every entry is dropped.
     */
    private static String buildQuery(Map<String, String> params, String charset)
            throws IOException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean hasParam = false;

        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String value = entry.getValue();

            // Entries that AllInPayUtils.areNotEmpty rejects are dropped; hasParam keeps the & off
            // the front of the string.
            if (AllInPayUtils.areNotEmpty(name, value)) {
                if (hasParam) {
                    query.append("&");
                } else {
                    hasParam = true;
                }
                query.append(name).append("=")
                        .append(URLEncoder.encode(value, charset));
            }
        }
        return query.toString();
    }


    /**
     * @Description 设置默认的https证书及主机名校验
     */
    public static void setDefaultHttpsVerification() {

        // Points OkGo's client builder at the platform trust store and the default hostname
        // verifier.
        try {
            // Use the platform's default trust managers to validate certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Install the default trust managers
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            // Create an ssl socket factory with the default trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = OkGo.getInstance().getOkHttpClientBuilder();
            // OkHttp needs the X509TrustManager together with the factory; the first manager is
            // cast to that type, and a failed cast ends up as the RuntimeException below.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            return;
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so the caller sees it at once.
            throw new RuntimeException(e);
        }
    }

}
