package cn.mm.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 在一个 View（或 Activity 的内容）中按 id 查找子 View。
 */
public class ViewFinder {

    private final View mView;
    private final Activity mActivity;

    public ViewFinder(View view) {
        mView = view;
        mActivity = null;
    }

    public ViewFinder(Activity activity) {
        mView = null;
        mActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) (mView != null ? mView.findViewById(id) : mActivity.findViewById(id));
    }

    public TextView textView(int id) {
        return find(id);
    }

    public ImageView imageView(int id) {
        return find(id);
    }

    /** 给 id 对应的 View 设置点击监听，返回该 View */
    public View onClick(int id, View.OnClickListener listener) {
        View view = find(id);
        view.setOnClickListener(listener);
        return view;
    }
}
