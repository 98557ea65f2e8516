/*
 * Reads a reply with success, reCode, prompt and context fields into a BossResponse kept for
 * getBossResponse, then converts the context string into the subclass's type argument.
 */
package cn.mm.external.http;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class JsonBossCallback<T> extends AbsCallback<T> {

    private BossResponse mBossResponse;

    @Override
    public T convertSuccess(Response response) throws Exception {
        //以下代码是通过泛型解析实际参数,泛型必须传
        //这里我省掉了复杂的泛型解析,开发中还是建议使用Gson的TypeToken来解析复杂类型
        T tt = null;
        try {
            String resp = response.body().string();
            mBossResponse = new BossResponse();
            JSONObject jsonObject = new JSONObject(resp);
            mBossResponse.setSuccess(jsonObject.optBoolean("success"));
            mBossResponse.setReCode(jsonObject.optString("reCode"));
            mBossResponse.setPrompt(jsonObject.optString("prompt"));
            String context = jsonObject.optString("context");
            mBossResponse.setContext(context);
            Type genType = getClass().getGenericSuperclass();
            // This works only when a subclass names a concrete type, e.g. new
            // JsonBossCallback<Foo>() {}; otherwise the cast fails and the result is null.
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            if (type == String.class) {
                tt = (T) context;
            } else {
                tt = Convert.fromJson(context, type);
            }
        } catch (Exception e) {
            tt = null;
        } finally {
            response.close();
        }

        return tt;
    }

    public BossResponse getBossResponse() {
        return mBossResponse;
    }
}
