/*
 * Delegate for views, driven by window attach and detach events.
 */
package mvp.delegate;

import mvp.MvpPresenter;
import mvp.MvpView;

public interface ViewGroupMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
