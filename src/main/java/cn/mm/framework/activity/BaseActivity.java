package cn.mm.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import cn.mm.framework.toolbar.Toolbar;
import cn.mm.framework.toolbar.ToolbarFactory;
import cn.mm.framework.toolbar.ToolbarStyle;

/**
 * Base of the app's screens. setContentView puts the screen's layout under a title bar built by
 * ToolbarFactory for the chosen ToolbarStyle (Common unless setToolbarStyle says otherwise) and
 * hands that bar to initToolbar; a screen that calls setHaveToolbar(false) before setContentView
 * gets its layout alone. The theme's action bar is turned off: screens show this bar instead.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean haveToolbar = true;
    private ToolbarStyle toolbarStyle = ToolbarStyle.Common;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Whether setContentView adds the title bar; call before setContentView.
     */
    public void setHaveToolbar(boolean haveToolbar) {
        this.haveToolbar = haveToolbar;
    }

    /**
     * Style of the title bar; call before setContentView. ToolbarStyle.None means no bar.
     */
    public void setToolbarStyle(ToolbarStyle toolbarStyle) {
        this.toolbarStyle = toolbarStyle;
    }

    /**
     * The title bar set up by setContentView, or null when the screen has none.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Sets up the title bar (title, back button…); called from setContentView with the bar it
     * made.
     */
    public abstract void initToolbar(Toolbar toolbar);

    @Override
    public void setContentView(int layoutResID) {
        if (!haveToolbar || toolbarStyle == ToolbarStyle.None) {
            super.setContentView(layoutResID);
            return;
        }
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (!haveToolbar || toolbarStyle == ToolbarStyle.None) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = ToolbarFactory.getToolbar(toolbarStyle, this);
        root.addView(toolbar.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        initToolbar(toolbar);
    }

    /**
     * Shows the app's home page; the screen that hosts the home tabs overrides it.
     */
    public void toHomePage() {
    }

    /**
     * Starts looking for the area the user is in; the screen that hosts the home tabs overrides
     * it.
     */
    public void toScanArea() {
    }

    /**
     * Starts an activity without the window transition animation.
     */
    public void startActivityNoAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
