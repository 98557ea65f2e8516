/*
 * Lists the Activity lifecycle callbacks that an MVP delegate receives, each meant to be called
 * from the matching Activity callback. The two non-configuration methods keep the delegate's
 * retained state apart from the Activity's own retained object.
 */
package mvp.delegate;

import android.os.Bundle;

import mvp.MvpPresenter;
import mvp.MvpView;

/***
 * Activity's Delegate.
 */
public interface ActivityMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onRestart();

    void onContentChanged();

    void onPostCreate(Bundle savedInstanceState);

    Object onRetainCustomNonConfigurationInstance();

    /**
     * @return the Activity's own retained non-configuration instance, not the presenter.
     */
    Object getNonMosbyLastCustomNonConfigurationInstance();

    void onSaveInstanceState(Bundle outState);

}
