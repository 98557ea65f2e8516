package cn.mm.ecommerce.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown on the top-right corner of another view (unread messages on the "my" page).
 * setTargetView puts it over its target, in the target's FrameLayout parent or in a FrameLayout
 * that takes the target's place; with hideOnNull a count of 0 hides it.
 */
public class BadgeView extends TextView {

    private boolean mHideOnNull = true;

    public BadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.TOP);
        setLayoutParams(params);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(9 * getResources().getDisplayMetrics().density);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setBadgeCount(0);
    }

    public void setHideOnNull(boolean hideOnNull) {
        mHideOnNull = hideOnNull;
        setBadgeCount(getBadgeCount());
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count == 0 && mHideOnNull ? View.GONE : View.VISIBLE);
    }

    public int getBadgeCount() {
        CharSequence text = getText();
        return text == null || text.length() == 0 ? 0 : Integer.parseInt(text.toString());
    }

    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target);
        container.addView(this);
    }
}
