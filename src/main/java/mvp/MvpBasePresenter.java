package mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter that holds its view weakly between attachView and detachView, so a destroyed
 * Activity is not kept alive by it.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * The attached view, or null when none is attached (or it was collected).
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
