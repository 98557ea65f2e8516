package cn.mm.framework.mvp;

import android.content.Context;

/**
 * Base interface for the views controlled by the presenters.
 *
 */
public interface MvpView {

    /**
     * Returns the real view context for our view interface
     *
     * @return The context associated with view
     */
    Context getContext();
}
