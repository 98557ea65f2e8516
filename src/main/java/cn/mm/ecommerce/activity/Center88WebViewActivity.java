package cn.mm.ecommerce.activity;

import cn.mm.framework.activity.WebViewActivity;

/**
 * Center88's web pages (express mail…): the page of the "url" extra under the "title" extra, as
 * WebViewActivity shows them.
 */
public class Center88WebViewActivity extends WebViewActivity {
}
