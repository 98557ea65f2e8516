/*
 * invoke builds a CheckAppVersion request from the stored context and sends it through
 * HttpEngine.boss. On success the response text goes to parseJson, which branches on the reCode
 * field. MAINDATA402 does nothing. MAINDATA404 shows the update dialog with auto-update off, and
 * any other code shows it with auto-update on, but only if a context object is present. In both
 * dialog branches, isNeedDownload decides whether the dialog gets a download URL or a web URL.
 */
package cn.mm.framework.appupdater;

import android.content.Context;

import cn.mm.external.http.HttpEngine;
import cn.mm.json.JsonUtility;

import com.lzy.okgo.callback.StringCallback;

import mm.cn.framework.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CheckUpdateEngine {

	private Context mContext;

	public CheckUpdateEngine(Context context){
		mContext = context;
	}

	public void invoke(){
		final CheckAppVersion baseRequest = new CheckAppVersion(mContext);

		/**
		 * 网络请求
		 */
		HttpEngine.boss(mContext, baseRequest, new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				// Only the success callback is handled here.
				parseJson(s);
			}
		});
	}

	private void parseJson(String json){
		final JSONObject obj = JsonUtility.parseJsonObject(json);
		final String reCode = obj.optString("reCode");

		// optString returns an empty string when reCode is missing, so that case falls through to
		// the final branch.
		if(reCode.equals(UPDATE.MAINDATA402)){
			/*
			 * 不做任何处理
			* */
		}else if(reCode.equals(UPDATE.MAINDATA404)){
			final JSONObject context = obj.optJSONObject("context");
			final int type = context.optInt("type");//响应类型
			final String publishVersion = context.optString("publishVersion");//当前最新版本
			final String uri = context.optString("uri");//下载地址
			final int innerVersion = context.optInt("innerVersion"); //内部的版本号
			final String minVersion = context.optString("minVersion");   //最小的可用版本号
			final boolean isNeedDownload = context.optBoolean("isNeedDownload");    //是否是需要下载

			String buffer = AppUtils.getVersionName(mContext);
			String msg = mContext.getString(R.string.app_update, publishVersion);   //文案

            // For example, isNeedDownload true gives TYPE_DOWNLOAD_URL and false gives
            // TYPE_WEB_URL; the last argument turns isAutoUpdate off.
            showDialog(mContext, msg,(isNeedDownload? UpdateDialog.TYPE_DOWNLOAD_URL : UpdateDialog.TYPE_WEB_URL), uri, false);

		}else{
			// 其他返回码：有版本信息时强制更新
			final JSONObject context = obj.optJSONObject("context");
			// For these codes, no dialog appears unless the response carries a context object.
			if (context != null) {

				final int type = context.optInt("type");
				final String publishVersion = context.optString("publishVersion");
				final String uri = context.optString("uri");
				final int innerVersion = context.optInt("innerVersion"); //内部的版本号
				final String minVersion = context.optString("minVersion");   //最小的可用版本号
				final boolean isNeedDownload = context.optBoolean("isNeedDownload");    //是否是需要下载

				String buffer = AppUtils.getVersionName(mContext);
				String msg = mContext.getString(R.string.app_update, publishVersion);   //文案

				// Same dialog as the MAINDATA404 branch, except isAutoUpdate is true.
				showDialog(mContext, msg,(isNeedDownload? UpdateDialog.TYPE_DOWNLOAD_URL : UpdateDialog.TYPE_WEB_URL), uri, true);
			}
		}

	}

	/**
	 * 显示新版本提示信息
	 * @param context
	 * @param msgArray
	 */
	private void showDialog(final Context context, String msgArray, final int type, final String uri, boolean isAutoUpdate){
		UpdateDialog.show(context, msgArray, type, uri, isAutoUpdate);
	}

	/**
	 * Response codes that parseJson compares with reCode.
	 */
	private interface UPDATE{

		//不做处理
		String MAINDATA402 = "MAINDATA402";
		String MAINDATA403 = "MAINDATA403";
		String MAINDATA404 = "MAINDATA404";
		String MAINDATA405 = "MAINDATA405";

	}
}
