/*
 * Declares the Fragment lifecycle callbacks that a Fragment's MVP delegate receives, from onAttach
 * through onDetach, including view creation and destruction, so presenter handling can live
 * outside the Fragment.
 */
package mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * Fragment's Delegate
 * <p/>
 */
public interface FragmentMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onActivityCreated(Bundle savedInstanceState);

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroyView();

    void onDetach();

    void onSaveInstanceState(Bundle outState);
}
