/*
 * Toolbar whose view is inflated from layout_common_toolbar in the constructor, with a back icon,
 * a title and right-side text. The setters write straight to those views, which works because
 * initView runs in the constructor. The listener setters ignore null, so an earlier listener stays
 * in place.
 */
package cn.mm.framework.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mm.cn.framework.R;

/**
 * 普通样式的toolbar
 */
public class CommonToolbar extends Toolbar {

    private View rootView;

    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;

    private Context mContext;

    public CommonToolbar(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the caller must add getView() to a container itself.
        rootView = View.inflate(mContext, R.layout.layout_common_toolbar, null);
        backIv = (ImageView) rootView.findViewById(R.id.iv_back);
        titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        rightTv = (TextView) rootView.findViewById(R.id.tv_right_text);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void setTitle(int title) {
        titleTv.setText(title);
    }

    public void setRightText(int text) {
        rightTv.setText(text);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    /**
     * Colours the whole inflated root, not only the title.
     */
    public void setBackgroundColor(int color){
        rootView.setBackgroundColor(color);
    }

    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            backIv.setOnClickListener(onClickListener);
        }
    }

    public void setRightTextViewOnClickListener(View.OnClickListener onClickListener) {
        if(onClickListener != null){
            rightTv.setOnClickListener(onClickListener);
        }
    }
}
