/*
 * A full-width popup offering three choices, CENTER, JINTING and KING; which rows appear depends
 * on the current choice and on a user-type string. The constructor stores both before initView
 * builds the layout, because initView reads them, and a tap on any row reports its constant to the
 * optional listener and then closes the popup.
 */
package cn.mm.external.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.mm.external.R;

/**
 * 金港中心 、金汀新街 、King空间选择弹框
 */
public class SelectProjectPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    public static final int CENTER = 1;
    public static final int JINTING = 2;
    public static final int KING = 3;

    private int mCurrent = KING;

    private String mStrUserType = "";


    private OnSelectedListener onSelectedListener;

    public SelectProjectPopup(Context context, String strUserType, int current) {
        this.mStrUserType = strUserType;
        mCurrent = current;
        this.mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // where a null background ignores them.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        initView();
    }

    public void initView() {
        View rootView = View.inflate(mContext, R.layout.layout_popup_select_project, null);
        setContentView(rootView);
        View centerView = rootView.findViewById(R.id.rl_select_center);
        View jinTingView = rootView.findViewById(R.id.rl_select_jinting);
        View kingView = rootView.findViewById(R.id.rl_select_king);

        // The row for the current choice is hidden, so the popup offers a switch to another choice
        // rather than the same one.
        if (mCurrent == KING) {
            kingView.setVisibility(View.GONE);
        } else {
            kingView.setVisibility(View.VISIBLE);
        }

        // Comparisons are written as literal.equals, so a null user type simply fails them and
        // hides the row. Example: type "0001" with current KING shows only the JINTING row.
        if ("0010".equals(mStrUserType) || "0011".equals(mStrUserType)) {
            if (mCurrent == CENTER) {
                centerView.setVisibility(View.GONE);
            } else {
                centerView.setVisibility(View.VISIBLE);
            }
        }else{
            centerView.setVisibility(View.GONE);
        }


        if ("0011".equals(mStrUserType) || "0001".equals(mStrUserType)) {
            if (mCurrent == JINTING) {
                jinTingView.setVisibility(View.GONE);
            } else {
                jinTingView.setVisibility(View.VISIBLE);
            }
        }else{
            jinTingView.setVisibility(View.GONE);
        }

        centerView.setOnClickListener(this);
        jinTingView.setOnClickListener(this);
        kingView.setOnClickListener(this);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (R.id.rl_select_center == v.getId()) {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(CENTER);
            }
        } else if (R.id.rl_select_jinting == v.getId()) {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(JINTING);
            }

        } else if (R.id.rl_select_king == v.getId()) {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(KING);
            }
        }

        // Dismissal happens for every click, even when no listener is set.
        dismiss();
    }


    public interface OnSelectedListener {
        void onSelected(int selected);
    }
}
