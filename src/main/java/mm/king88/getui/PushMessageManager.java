/*
 * Handles intents from the push SDK callback. Pass-through payloads are acknowledged and parsed as
 * JSON. A flag of "8" logs the user out; any other flag announces a key change and refreshes the
 * stored keys. A new client id is saved and reported to the server with the user code and device
 * id. Whether the app is in the background decides between a dialog plus toast and a status-bar
 * notification. Logout clears the login values in Prefs and the key store, cancels notifications
 * and stops BLE scanning.
 */
package mm.king88.getui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import cn.eltevia.PushMessageCallback;
import cn.mm.ecommerce.login.invokeitem.SendClientIdItem;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.json.JsonUtility;
import cn.mm.log.Logger;
import cn.mm.utils.AppUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.igexin.sdk.PushConsts;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.callback.StringCallback;
import com.peldetec.goldpalace.invokeItem.GetPermissionItem;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.List;

import mm.king88.ApplicationLoader;
import mm.king88.R;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import tools.BeaconKey;

public class PushMessageManager implements PushMessageCallback {

    private static final String TAG = PushMessageManager.class.getSimpleName();
    /**
     * Key-update notifications reuse this fixed id, so a newer one replaces the older one instead
     * of stacking; kickout notifications use id 789.
     */
    private static final int NOTIFICATION_FLAG = 888;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("PushMessageReceiver", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_MSG_DATA:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    onReceiveData(context, data);
                    Log.d("PushMessageReceiver", "receiver payload : " + data);
                }
                break;

            case PushConsts.GET_CLIENTID:
                // 获取ClientID(CID)，并上传到服务器
                String cid = bundle.getString("clientid");
                Logger.error("PushMessageReceiver", "个推CId ： " + cid);
                // Only a non-empty client id is stored and reported.
                if (AppUtils.isNotEmptyString(cid)) {
                    sendClientId(context, cid);
                }
                break;

            default:
                break;
        }
    }

    private void onReceiveData(Context context, String data) {
        JSONObject json = JsonUtility.parseJsonObject(data);
        String text = json.optString("text");
        String title = json.optString("title");
        // 8:kickout
        String flag = json.optString("flag");

        // Any other flag, including a missing one (optString then returns ""), takes the
        // key-update path.
        if ("8".equals(flag)) {
            // 登出
            doKickout(context, title, text);
        } else {
            // 更新key
            if (TextUtils.isEmpty(title)) {
                // This default only reaches the background notification; the foreground dialog
                // always uses its own fixed title.
                title = "钥匙";
            }

            // In the foreground, the message is shown both as a dialog and as a toast. The
            // dialog's window type is set to system alert because the context given here need not
            // be an activity.
            if (!AppUtils.isApplicationInBackground(context)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setTitle("消息").setMessage(text)
                        .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                final AlertDialog alertDialog = builder.create();
                // The dialog cannot be cancelled, so only its button closes it.
                alertDialog.setCancelable(false);
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

                alertDialog.show();

                Toaster.toast(text);

            } else {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Tapping the notification opens an activity by the "cn.mm.home" action with
                // "FromGeTui" set. With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
                // reused with the newest extras.
                Intent intent = new Intent();
                intent.setAction("cn.mm.home");
                intent.putExtra("FromGeTui", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.notification) //设置通知图标
                        .setTicker(text)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(pendingIntent).getNotification();
                notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动取消
                notificationManager.notify(NOTIFICATION_FLAG, notification); //id要保证唯一

            }

            // Keys are refreshed on both the foreground and the background path.
            updateMyKeys(context);
        }



    }

    private void doKickout(Context context, String title, String text) {

        // The logout notification is posted before the stored values are cleared. Both branches
        // then clear the same Prefs keys and call logout: the foreground branch shows a long
        // toast, and the background one posts notification 789 titled with the app name.
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.toLogout);

        if (!AppUtils.isApplicationInBackground(context)) {
            Prefs.with(context).write("userName", null);
            Prefs.with(context).write("strUserType", null);
            Prefs.with(context).write("ticket", null);
            Prefs.with(context).write("user_code", null);
            Prefs.with(context).write("cardNumber", null);
            Prefs.with(context).write("CardType", null);
            Prefs.with(context).write("CardCode", null);
            Prefs.with(context).writeBoolean("isKing88", false);

            logout(context);
            Toaster.toastLong(text);

        } else {
            Prefs.with(context).write("userName", null);
            Prefs.with(context).write("strUserType", null);
            Prefs.with(context).write("ticket", null);
            Prefs.with(context).write("user_code", null);
            Prefs.with(context).write("cardNumber", null);
            Prefs.with(context).write("CardType", null);
            Prefs.with(context).write("CardCode", null);
            Prefs.with(context).writeBoolean("isKing88", false);

            logout(context);

            NotificationManager notiMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent it = new Intent();
            it.setAction("cn.mm.home");
            it.putExtra("FromKickout", true);
            PendingIntent pit = PendingIntent.getActivity(context, 0, it,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.notification) //设置通知图标
                    .setTicker(text)
                    .setContentTitle(
                            context.getString(R.string.main_app_name))
                    .setContentText(text).setContentIntent(pit)
                    .getNotification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动取消

            notiMan.notify(789, notification);
        }
    }

    /**
     * Static so that callers without an instance can log out. It empties the stored keys, cancels
     * every notification this app has posted, including the one just posted by the caller's other
     * branch if it came earlier, and stops BLE scanning. The application context must be an
     * ApplicationLoader, or the cast throws.
     */
    public static void logout(Context context) {
        KeysDaoUtils.clear(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        ApplicationLoader app = (ApplicationLoader) (context.getApplicationContext());
        app.stopBleScan();
    }

    private void updateMyKeys(final Context context) {
        // After a logout, "user_code" may be null, and the request is still sent with it.
        String userCode = Prefs.with(context).read("user_code");
        GetPermissionItem item = new GetPermissionItem(userCode);
        HttpEngine.boss(this, item, new JsonBossCallback<List<BeaconKey>>() {
            @Override
            public void onSuccess(List<BeaconKey> jsonObject, Call call, Response response) {
                // save
                KeysDaoUtils.insertOrUpdateKeys(context, jsonObject);

                Intent i = new Intent();
                i.setAction("cn.mm.ble.BeaconRegionService");
                i.setPackage("cn.mm.ble.BeaconRegionService");
                context.startService(i);

                NotificationCenter.getInstance().postNotificationName(NotificationCenter.keysUpdate);

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    public void sendClientId(final Context context, String cid) {

        // The client id is stored before the upload, so it is kept even if the request fails.
        Prefs.with(context).write("cid", cid);
        // When no user is logged in, "USERCODE0001" is sent as the user code.
        String userCode = Prefs.with(context).read("user_code", "USERCODE0001");
        String sn = DeviceUtils.getUniquePsuedoID();

        SendClientIdItem item = new SendClientIdItem(userCode, cid, sn);
        Logger.error(TAG, "更新CID ： " + cid + ", RID : " + sn + ", USERCODE : " + userCode);
        // The outcome is only logged; a failed upload is not retried here.
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.error(TAG, "更新成功");

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Logger.error(TAG, "更新失败");

            }
        });
    }
}
