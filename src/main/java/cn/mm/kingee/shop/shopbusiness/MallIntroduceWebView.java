package cn.mm.kingee.shop.shopbusiness;

import android.content.Intent;
import android.os.Bundle;

import cn.mm.framework.activity.WebViewActivity;

/**
 * The mall's introduction page, whose address comes as the extra MALL_INTRODUCE_URI.
 */
public class MallIntroduceWebView extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_URL, intent.getStringExtra("MALL_INTRODUCE_URI"));
        intent.putExtra(EXTRA_TITLE, "商场介绍");
        super.onCreate(savedInstanceState);
    }
}
