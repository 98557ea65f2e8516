package mvp;

/**
 * MvpPresenter--- analog Controller
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Set or pass the View
     *
     * @param view View
     */
    void attachView(V view);

    /**
     * Will be called if the view in Activity is destroyed.
     *
     * @param retainInstance True if the presenter should live throughout the process’s lifetime. usually equals "retain instance" from
     *                       the view (activity).
     */
    void detachView(boolean retainInstance);
}
