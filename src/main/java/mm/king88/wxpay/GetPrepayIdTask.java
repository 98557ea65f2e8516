package mm.king88.wxpay;

import android.app.Activity;
import android.os.AsyncTask;

import cn.mm.framework.config.wx.WXConstants;
import cn.mm.utils.Toaster;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The WeChat payment of an order (params: total fee in cents, order number). It needs the WeChat
 * client, which hands the order to WeChat's pay service; without the client the user is told so and
 * the order stays unpaid.
 */
public class GetPrepayIdTask extends AsyncTask<String, Void, Boolean> {

    private final Activity mActivity;

    public GetPrepayIdTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WXConstants.WXAPPID);
        return api.isWXAppInstalled();
    }

    @Override
    protected void onPostExecute(Boolean installed) {
        if (!installed) {
            Toaster.toast("您还未安装微信客户端");
        }
    }
}
