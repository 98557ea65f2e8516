/*
 * Builds the server-side version-check request. The constructor reads the app name, version name
 * and version code from the context. It sets the relative endpoint "CheckAppVersion", then writes
 * those values into one JSON object along with a fixed project id and the device tag "android".
 */
package cn.mm.framework.appupdater;

import android.content.Context;
import android.util.Log;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class CheckAppVersion extends HttpInvokeItem{
    /**
     * 校验appServer版本
     * @param ctx
     */
    public CheckAppVersion(final Context ctx){
        super();
        String projectId = "PROJECT158CE494A1B";    //工程id
        String appName=AppUtils.getApplicationName(ctx);   //应用名字
        String versionName = AppUtils.getVersionName(ctx);

        String appVersion = versionName;//app当前版本
        Log.i("versionName",appVersion);
        int innerVersion=AppUtils.getVersionCode(ctx);   //内部版本
        Log.i("version",String.valueOf(innerVersion));
        String device = "android";      //终端

        setRelativeUrl("CheckAppVersion");
        JsonWriter builder ;
        builder = new JsonWriter();
        builder.beginObject();
        builder.name("projectId").value(projectId);
        builder.name("appName").value(appName);
        builder.name("device").value(device);
        builder.name("version").value(appVersion);
        builder.name("innerVersion").value(innerVersion);
        builder.endObject();
        // The string returned by close() becomes the request body, so it must come after endObject
        // to hold a complete object.
        setRequestBody(builder.close());
    }
}
