/*
 * Parses a successful HTTP body as JSON into an AllInPayResponse and leaves success handling to
 * subclasses; errors go straight to the parent.
 */
package cn.mm.external.smartpay;

import cn.mm.external.http.Convert;
import cn.mm.external.http.JsonCallback;

import com.google.gson.stream.JsonReader;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PaymentJsonCallback extends JsonCallback<AllInPayResponse> {

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
    }

    @Override
    public AllInPayResponse convertSuccess(Response response) throws Exception {
        AllInPayResponse whisperResponse = null;
        try {
            JsonReader jsonReader = new JsonReader(response.body().charStream());
            whisperResponse = Convert.fromJson(jsonReader, AllInPayResponse.class);
        }finally {
            response.close();
        }
        return whisperResponse;
    }
}
