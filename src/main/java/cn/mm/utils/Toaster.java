/*
 * Lets any caller show a Toast by posting a message to one static handler. ThreadUtils builds that
 * handler from Global's UI handler, with a Toaster instance as its callback. Each public method
 * first resolves its text, then sendMessage puts the text in obj and the duration in what.
 * handleMessage reads both back and shows the Toast with Global's context.
 */
package cn.mm.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public final class Toaster implements Handler.Callback {

    /**
     * Built once when the class loads; this is the only Toaster instance, and it serves as the
     * callback.
     */
    private static final Handler sHandler = ThreadUtils
            .newHandler(Global.getUiHandler(), new Toaster());

    @Override
    public boolean handleMessage(Message message) {
        // The duration travels in message.what, which is why sendMessage puts it there.
        Toast.makeText(Global.getContext(),
                (CharSequence) message.obj, message.what)
                .show();
        // Returning true marks the message handled.
        return true;
    }

    private static void sendMessage(CharSequence text, int duration) {
        // obtain takes a message from Android's pool; sendToTarget posts it to sHandler.
        Message.obtain(sHandler, duration, text).sendToTarget();
    }

    private Toaster() {

    }

    public static void toast(int resId) {
        sendMessage(Global.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void toastLong(int resId) {
        sendMessage(Global.getContext().getText(resId), Toast.LENGTH_LONG);
    }

    /**
     * The resource text is formatted with the arguments before it is posted.
     */
    public static void toast(int resId, Object... formatArgs) {
        sendMessage(Global.getContext().getString(resId, formatArgs), Toast.LENGTH_SHORT);
    }

    public static void toastLong(int resId, Object... formatArgs) {
        sendMessage(Global.getContext().getString(resId, formatArgs), Toast.LENGTH_LONG);
    }

    /**
     * A call such as toast("50%") with no extra arguments matches this overload, not the varargs
     * one, so the text is shown as is with no formatting.
     */
    public static void toast(CharSequence text) {
        sendMessage(text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(CharSequence text) {
        sendMessage(text, Toast.LENGTH_LONG);
    }

    /**
     * String.format uses the default locale and throws IllegalFormatException on bad arguments,
     * before any message is sent.
     */
    public static void toast(String text, Object... formatArgs) {
        sendMessage(String.format(text, formatArgs), Toast.LENGTH_SHORT);
    }

    public static void toastLong(String text, Object... formatArgs) {
        sendMessage(String.format(text, formatArgs), Toast.LENGTH_LONG);
    }

}
