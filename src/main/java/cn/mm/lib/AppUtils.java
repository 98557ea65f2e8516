/*
 * Static helpers that query the ActivityManager about running tasks, processes and services, plus
 * string emptiness checks and soft keyboard control. The private process helpers work as a chain.
 * isStillActive takes the foreground process from getForegroundApp, which skips processes hosting
 * a running service via isRunningService. It then finds that process's top activity with
 * getActivityForApp and compares both with a snapshot the caller took earlier. These helpers share
 * the static mActivityManager, fetched lazily from the first Context passed in.
 */
package cn.mm.lib;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.mm.lib.log.Logger;

import java.util.Iterator;
import java.util.List;

public class AppUtils {


    /**
     * Filled by whichever helper first needs it and reused afterwards; getAppIsRunning and
     * isActivityForeground fetch their own instead.
     */
    private static ActivityManager mActivityManager;

    /**
     * 描述:当前APP是否是最近的正在运行的Task
     *
     * @param context 上下文变量
     */
    public static boolean getAppIsRunning(Context context) {
        Context c = context.getApplicationContext();
        String packName = c.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true if any of up to 100 tasks has both its base and its top activity in this
        // app's package. For example, a task rooted in this app but showing another app's activity
        // on top does not count.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        boolean flag = false;
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packName) && info.baseActivity.getPackageName().equals(packName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Finds the first running process that is in the foreground
     * and is not a service process.
     *
     * @return the foreground process or null if none is found
     */
    private ActivityManager.RunningAppProcessInfo getForegroundApp(Context context) {
        // Walks processes in the order the system lists them and returns the first with foreground
        // importance that hosts no running service. result only mirrors info, so the return gives
        // the current process; null means no process qualified.
        ActivityManager.RunningAppProcessInfo result = null, info = null;
        if (mActivityManager == null)
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            info = i.next();
            result = info;
            if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || isRunningService(context, info.processName))
                continue;
            return result;
        }

        return null;
    }

    /**
     * Finds the top activity of the task whose base activity belongs to the given process.
     *
     * @param context The application context
     * @param target  The process info for the target application
     * @return The activity or null if it cannot be found or target is null
     */
    private ComponentName getActivityForApp(Context context, ActivityManager.RunningAppProcessInfo target) {
        // Scans up to 1000 tasks and returns the top activity of the first task whose base
        // activity's package equals the process name, so it matches only when the process name is
        // exactly the package name.
        ComponentName result = null;
        if (target == null)
            return null;

        if (mActivityManager == null)
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> l = mActivityManager.getRunningTasks(1000);
        Iterator<ActivityManager.RunningTaskInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningTaskInfo info = i.next();
            if (info.baseActivity.getPackageName().equals(target.processName)) {
                result = info.topActivity;
                break;
            }
        }

        return result;
    }

    private boolean isStillActive(Context context, ActivityManager.RunningAppProcessInfo process, ComponentName activity) {
        if (process == null)
            return false;

        // Takes a fresh snapshot and returns false if no foreground process is found or its name
        // differs from the given process. When an activity is given, it also returns false if the
        // current top activity differs from it. For example, caller com.a with activity X, while
        // com.a now shows Y, gives false.
        ActivityManager.RunningAppProcessInfo currentFg = getForegroundApp(context);
        ComponentName currentActivity = getActivityForApp(context, currentFg);

        // Check the process is at foreground, and make sure the process has not created new activities
        if ((currentFg == null) || (!currentFg.processName.equals(process.processName))
                || ((activity != null) && (currentActivity.compareTo(activity) != 0))) {

            Logger.info(
                    activity.getPackageName(),
                    "isStillActive returns false - " +
                            "CallerProcess: " + process.processName +
                            " CurrentProcess: " + ((currentFg == null) ? "null" :
                            currentFg.processName) +
                            " CallerActivity:" + ((activity == null) ? "null" :
                            activity.toString()) +
                            " CurrentActivity: " + ((currentActivity == null) ? "null" :
                            currentActivity.toString())
            );

            return false;
        }

        return true;
    }

    /**
     * 描述:当前服务是否运行
     *
     * @param context 上下文变量
     * @return true:运行；false:未运行
     */
    public static boolean isRunningService(Context context, String processName) {
        // Empty or null names return false early; otherwise the method returns true as soon as any
        // of up to 1000 running services reports exactly that process name.
        if (TextUtils.isEmpty(processName))
            return false;

        if (mActivityManager == null)
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningServiceInfo> l = mActivityManager.getRunningServices(1000);
        Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
        ActivityManager.RunningServiceInfo info = null;
        while (i.hasNext()) {
            info = i.next();
            if (info.process.equals(processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断最上层窗口所属应用的名称是否是目标应用名称
     *
     * @param context          上下文对象
     * @param appName        应用名称
     */
    public static boolean isActivityForeground(Context context, String appName) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager mPackageManager = context.getPackageManager();

        // Only the single most recent task is read, and its top activity's package is resolved to
        // the user-visible application label.
        String packageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

        ApplicationInfo mApplicationInfo = null;
        try {
            mApplicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // An unresolvable package yields the label (unknown). The comparison ignores case, so an
        // appName of Maps matches a label of maps.
        String tmpAppName = (String) (mApplicationInfo != null ?
                mPackageManager.getApplicationLabel(mApplicationInfo) : "(unknown)");
        return tmpAppName.equalsIgnoreCase(appName);
    }

    /**
     * 描述:判断字符串是否为空(值为"null"的字符串也视为空)
     */
    public static final boolean isEmptyString(String str) {
        // isEmptyString("null") and isEmptyString("") are true, but isEmptyString(" ") is false
        // because whitespace is not stripped.
        if (TextUtils.isEmpty(str) || str.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 描述:判断字符串是否不为空(值为"null"的字符串视为空)
     */
    public static final boolean isNotEmptyString(String str) {
        // This is the exact negation of isEmptyString, so the two must change together.
        if (TextUtils.isEmpty(str) || str.equals("null")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 描述:隐藏软键盘
     *
     * @param v 被输入焦点的view
     */
    public static void hideSoftKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user forced it open; the window token ties
        // the request to the window that holds v.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 描述:显示软键盘
     */
    public static void showSoftKeyboard(EditText v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than only showing it; v is used
        // only to reach the input method service.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
