package cn.mm.lib;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views by id inside an Activity or a view.
 */
public class ViewFinder {

    private final Activity activity;

    private final View view;

    public ViewFinder(Activity activity) {
        this.activity = activity;
        this.view = null;
    }

    public ViewFinder(View view) {
        this.activity = null;
        this.view = view;
    }

    /**
     * The view with this id, as the type the caller assigns it to; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) (activity != null ? activity.findViewById(id) : view.findViewById(id));
    }

    /**
     * Sets the click listener of the view with this id and returns that view.
     */
    public View onClick(int id, View.OnClickListener listener) {
        View target = find(id);
        target.setOnClickListener(listener);
        return target;
    }
}
