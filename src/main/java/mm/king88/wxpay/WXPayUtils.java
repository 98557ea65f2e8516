package mm.king88.wxpay;

import android.app.Activity;

import com.google.common.base.Strings;

public class WXPayUtils {
    /**
     * Starts a WeChat payment by requesting a prepay id.
     * Throws NullPointerException if either argument is null or empty.
     */
    public static void pay(Activity activity, String out_trade_no,String bet_amount) {
        // Both null and empty count as missing, and each throws NullPointerException before any
        // task is created.
        if (Strings.isNullOrEmpty(bet_amount)) {
            throw new NullPointerException();
        }
        if (Strings.isNullOrEmpty(out_trade_no)) {
            throw new NullPointerException();
        }
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask(activity);
        getPrepayId.execute(bet_amount,out_trade_no);
    }
}
