package cn.mm.external.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.external.R;

/**
 * Title bar of a screen: an optional back button on the left, the title in the middle and menu
 * items (text buttons, each with an id) on the right. A tap on a menu item calls
 * onMenuItemClick(id).
 */
public class NavigationBar extends RelativeLayout {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }

    private final ImageView mBackButton;
    private final TextView mTitleView;
    private final LinearLayout mMenuContainer;
    private OnMenuItemClickListener mMenuListener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_bar, this, true);
        mBackButton = (ImageView) findViewById(R.id.nav_back);
        mTitleView = (TextView) findViewById(R.id.nav_title);
        mMenuContainer = (LinearLayout) findViewById(R.id.nav_menu);
        mBackButton.setVisibility(GONE);
        if (getBackground() == null) {
            setBackgroundResource(R.color.ui_toolbar_bg);
        }
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public NavigationBar setDisplayBackButton(boolean display) {
        mBackButton.setVisibility(display ? VISIBLE : GONE);
        return this;
    }

    public NavigationBar setBackButtonImageResource(int resId) {
        mBackButton.setImageResource(resId);
        return this;
    }

    public NavigationBar setOnBackButtonClickListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
        return this;
    }

    public NavigationBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public NavigationBar setTitle(int resId) {
        mTitleView.setText(resId);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    /**
     * Adds a menu item at the right end; an icon, when given, shows left of the text. An id the bar
     * already holds keeps its item and gets the new text and icon.
     */
    public NavigationBar addItem(final int id, CharSequence title, Drawable icon) {
        Button held = (Button) findMenu(id);
        if (held != null) {
            held.setText(title);
            held.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            return this;
        }
        Button item = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        item.setId(id);
        item.setText(title);
        item.setTextColor(getResources().getColor(R.color.ui_toolbar_text));
        item.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuListener != null) {
                    mMenuListener.onMenuItemClick(id);
                }
            }
        });
        mMenuContainer.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    public NavigationBar removeMenu(int id) {
        View item = findMenu(id);
        if (item != null) {
            mMenuContainer.removeView(item);
        }
        return this;
    }

    public boolean isContainMenu(int id) {
        return findMenu(id) != null;
    }

    private View findMenu(int id) {
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            if (mMenuContainer.getChildAt(i).getId() == id) {
                return mMenuContainer.getChildAt(i);
            }
        }
        return null;
    }

    public NavigationBar setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
        return this;
    }
}
