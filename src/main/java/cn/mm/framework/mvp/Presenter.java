package cn.mm.framework.mvp;

/**
 * Base interface for every presenter involved in the MVP structure.
 *
 * @param <V> View
 */
public interface Presenter<V extends MvpView> {

    /**
     * Attaches the view to this presenter.
     */
    void attachView(V view);

    /**
     * Detaches the view from this presenter.
     */
    void detachView();
}
