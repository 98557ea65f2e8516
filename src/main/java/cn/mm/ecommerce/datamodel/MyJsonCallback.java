/*
 * Network callback that turns an HTTP response body into a MyResponse and, when shop data reports
 * success, parses the nested store list. On a failed request it runs the parent error handling and
 * then shows a toast.
 */
package cn.mm.ecommerce.datamodel;

import cn.mm.external.http.Convert;
import cn.mm.external.http.JsonCallback;
import cn.mm.utils.Toaster;

import com.google.gson.stream.JsonReader;

import okhttp3.Call;

public abstract class MyJsonCallback extends JsonCallback<MyResponse>
{

  public MyJsonCallback()
  {
    super();
  }

  @Override
  public void onError(Call call, okhttp3.Response response, Exception e)
  {
    super.onError(call, response, e);
    Toaster.toast("网络请求失败，请检查您的网络!");
  }

  @Override
  public MyResponse convertSuccess(okhttp3.Response response) throws Exception
  {
    // The body is read as a character stream, which can be consumed only once.
    JsonReader jsonReader = new JsonReader(response.body().charStream());
    MyResponse myResponse = Convert.fromJson(jsonReader, MyResponse.class);
    ShopInfo shopInfo = myResponse.getShopInfo();
    if (shopInfo != null)
    {
      // Boolean.TRUE.equals treats a null success as false, so context is parsed only when success
      // is explicitly true.
      if(Boolean.TRUE.equals(shopInfo.getSuccess()))
      {
        String context = shopInfo.getContext();
        // context holds JSON array text; the parsed StoreInfo array is stored on the same ShopInfo
        // object the caller receives.
        shopInfo.setStoreInfo(Convert.fromJson(context, StoreInfo[].class));
      }
    }
    
    response.close();
    return myResponse;
  }
}
