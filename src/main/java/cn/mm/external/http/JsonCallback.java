package cn.mm.external.http;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把应答的 JSON 体转为子类声明的 T（new JsonCallback<T>(){…} 的类型实参）。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            return Convert.gson().fromJson(response.body().charStream(), type);
        } finally {
            response.close();
        }
    }
}
