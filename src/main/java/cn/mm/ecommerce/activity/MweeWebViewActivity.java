package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;

import cn.mm.external.http.Urls;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.utils.Prefs;

/**
 * The MWEE catering pages (restaurants near the mall, queueing) for the logged-in user's mobile
 * number.
 */
public class MweeWebViewActivity extends WebViewActivity {

    public static void startActivity(Activity activity) {
        String mobile = Prefs.with(activity).read("mobileNum", "");
        Intent intent = new Intent(activity, MweeWebViewActivity.class);
        intent.putExtra(EXTRA_URL, Urls.getInstance().getMWEENearUrl(mobile));
        intent.putExtra(EXTRA_TITLE, "美食");
        activity.startActivity(intent);
    }
}
