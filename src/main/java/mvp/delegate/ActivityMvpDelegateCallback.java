package mvp.delegate;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * The interface in which the {@link ActivityMvpDelegate} can call an {@link Activity}.
 * Used for delegate pattern.
 */
public interface ActivityMvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseMvpDelegateCallback<V, P> {

    /**
     * Supplies the Activity's own retained object, kept apart from the presenter's.
     */
    Object onRetainNonMosbyCustomNonConfigurationInstance();

    /**
     * @return the Activity's own retained non-configuration instance, not the presenter.
     */
    Object getNonMosbyLastCustomNonConfigurationInstance();

    /**
     * Gives back what was retained before the configuration change.
     */
    Object getLastCustomNonConfigurationInstance();
}
