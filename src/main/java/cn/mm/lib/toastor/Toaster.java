/*
 * Lets any thread show a toast by posting a message to a handler built from Global's UI handler,
 * with a Toaster as its callback. Each public overload resolves or formats its text on the calling
 * thread. sendMessage then puts the text in Message.obj and the Toast duration in Message.what,
 * and handleMessage reads both back and shows the toast with Global's Context.
 */
package cn.mm.lib.toastor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mm.lib.Global;
import cn.mm.lib.ThreadUtils;

public final class Toaster implements Handler.Callback {

    /**
     * Built when the class is first used, so Global's UI handler is read at that moment and kept
     * for every later toast.
     */
    private static final Handler sHandler = ThreadUtils.newHandler(Global.getUiHandler(), new Toaster());

    private Toaster() {
    }

    @Override
    public boolean handleMessage(Message message) {
        Toast.makeText(Global.getContext(), (CharSequence) message.obj, message.what).show();
        // Returning true marks the message as handled, so the handler does no further processing
        // of it.
        return true;
    }

    private static void sendMessage(CharSequence text, int what) {
        Message.obtain(sHandler, what, text).sendToTarget();
    }

    public static void toast(int resId) {
        sendMessage(Global.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void toastLong(int resId) {
        sendMessage(Global.getContext().getText(resId), Toast.LENGTH_LONG);
    }

    public static void toast(int resId, Object... args) {
        sendMessage(Global.getContext().getString(resId, args), Toast.LENGTH_SHORT);
    }

    public static void toastLong(int resId, Object... args) {
        sendMessage(Global.getContext().getString(resId, args), Toast.LENGTH_LONG);
    }

    public static void toast(CharSequence text) {
        sendMessage(text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(CharSequence text) {
        sendMessage(text, Toast.LENGTH_LONG);
    }

    /**
     * A String with no extra arguments selects toast(CharSequence) instead of this overload, so
     * toast("50%") shows its text unformatted, while toast("%d%%", 50) passes through
     * String.format and also shows 50%.
     */
    public static void toast(String msg, Object... args) {
        sendMessage(String.format(msg, args), Toast.LENGTH_SHORT);
    }

    public static void toastLong(String msg, Object... args) {
        sendMessage(String.format(msg, args), Toast.LENGTH_LONG);
    }

}
