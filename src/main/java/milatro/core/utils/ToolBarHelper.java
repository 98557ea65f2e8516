/*
 * Builds a content tree: a full-size FrameLayout holds the caller's layout, and a shared toolbar
 * layout is inflated on top of it; the helper then exposes those views. The constructor order
 * matters. The frame must exist before the user view is added, and the toolbar is inflated last so
 * it is drawn above the user view. The user view is pushed down by the theme's action bar height
 * unless the theme's overlay flag is set.
 */
package milatro.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import milatro.core.R;

/**
 * 描述：ActionBar 视图初始化
 */
public class ToolBarHelper {

    /**
     * Theme attributes read in initUserView; index 0 is the overlay flag and index 1 the bar
     * height, matching the getBoolean(0) and getDimension(1) calls.
     */
    private static int[] ATTRS = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };

    private Context mContext;
    private FrameLayout mContentView;
    private LayoutInflater mInflater;
    private View mUserView;

    private Toolbar mToolBar;
    private TextView toolbarTitle;
    private TextView toolbarSubTitle;

    private TextView rightTv;
    private ImageView leftIv;
    private TextView cancelView;
    private MarqueeView marqueeView;

    public ToolBarHelper(Context context, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId);
        initToolBar();
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        // Passing mContentView as root attaches the inflated layout to the frame and returns the
        // frame itself, so the lookups below search the user view too, which was added first; a
        // matching id there would be found instead.
        View commonView = mInflater.inflate(R.layout.layout_base_actionbar, mContentView);
        mToolBar = (Toolbar) commonView.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) commonView.findViewById(R.id.toolbar_title);
        toolbarSubTitle = (TextView) commonView.findViewById(R.id.toolbar_sub_title);
        cancelView = (TextView) commonView.findViewById(R.id.cancel_view);
        marqueeView = (MarqueeView) commonView.findViewById(R.id.toolbar_marquee_view);

        leftIv = (ImageView) commonView.findViewById(R.id.iv_left);
        rightTv = (TextView) commonView.findViewById(R.id.tv_right);
    }

    /**
     * 初始化ContentView
     */
    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    /**
     * 初始化UserView
     */
    private void initUserView(int layoutId) {
        // Inflated without a parent, so the root layout params of that file are ignored and the
        // MATCH_PARENT params below apply.
        mUserView = mInflater.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overLay = typedArray.getBoolean(0, false);
        // Falls back to the material default bar height when the theme lacks actionBarSize;
        // getDimension yields pixels, truncated to int.
        int actionBarSize = (int) typedArray.getDimension(1, (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        typedArray.recycle();
        // Example: overlay false with a 56dp bar at density 2 gives a 112px top margin; overlay
        // true gives 0, so the toolbar covers the content.
        params.topMargin = overLay ? 0 : actionBarSize;
        mContentView.addView(mUserView, params);
    }

    /**
     * Root container holding both the user view and the toolbar layout.
     */
    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public View getUserView() {
        return mUserView;
    }

    public TextView getToolbarTitleView() {
        return toolbarTitle;
    }

    public TextView getToolbarSubTitleView() {
        return toolbarSubTitle;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public MarqueeView getMarqueeView() {
        return marqueeView;
    }

    public ImageView getLeftImageView() {
        return leftIv;
    }

    public TextView getRightTextView() {
        return rightTv;
    }

}
