/*
 * Runnable base for use cases. run() calls the subclass's perform() on whichever thread runs it,
 * then posts the result to callback.onSuccess on the Android main thread. If perform() throws, the
 * exception message replaces errorReason and onError() posts callback.onError with that text on
 * the main thread. The Handler is bound to the main looper in the constructor, so callbacks arrive
 * on the UI thread whatever thread ran the task.
 */
package milatro.core.mvp.domain;

import android.os.Handler;
import android.os.Looper;

/**
 * 描述：UseCase基类
 */
public abstract class BaseUseCase<T> implements UseCase<T>, Runnable {

    protected String errorReason = "Something wrong happened";

    public Callback<T> callback;

    protected Handler mainThread;

    public BaseUseCase(Callback<T> callback) {
        this.mainThread = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final T result = perform();
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        } catch (Exception e) {
            // getMessage() may return null, and in that case null, not the default text, reaches
            // the callback.
            errorReason = e.getMessage();
            onError();
        }
    }

    @Override
    public void onError() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorReason);
            }
        });
    }
}
