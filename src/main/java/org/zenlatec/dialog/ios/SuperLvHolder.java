package org.zenlatec.dialog.ios;

import android.content.Context;
import android.view.View;

/**
 * View holder of a list row: inflates the layout the subclass names into rootView and binds one
 * data item to it.
 */
public abstract class SuperLvHolder<T> {

    public View rootView;

    public SuperLvHolder(Context context) {
        rootView = View.inflate(context, setLayoutRes(), null);
        rootView.setTag(this);
    }

    protected abstract int setLayoutRes();

    public abstract void assingDatasAndEvents(Context context, T data);
}
