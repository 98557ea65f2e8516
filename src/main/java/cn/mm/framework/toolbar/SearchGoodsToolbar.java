/*
 * Toolbar for searching goods, inflated from layout_search_goods_title with a back icon and a text
 * field. Callers read the search text themselves through the returned EditText.
 * getSearchContentEditText and getSearchContentEt return the same field.
 */
package cn.mm.framework.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import mm.cn.framework.R;

/**
 * 搜索商品的toolbar
 */
public class SearchGoodsToolbar extends Toolbar {

    private View rootView;
    private ImageView backIv;
    private EditText searchContentEt;

    private Context mContext;

    public SearchGoodsToolbar(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // With a null parent, the root is not attached until a caller adds getView() to a layout.
        rootView = View.inflate(mContext, R.layout.layout_search_goods_title, null);
        backIv = (ImageView) rootView.findViewById(R.id.iv_search_goods_back);
        searchContentEt = (EditText) rootView.findViewById(R.id.et_search_goods_content);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so any earlier listener stays set.
        if (onClickListener != null) {
            backIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * 获取搜索内容输入框
     *
     * @return
     */
    public EditText getSearchContentEditText() {
        return searchContentEt;
    }

    public ImageView getBackIv() {
        return backIv;
    }

    public EditText getSearchContentEt() {
        return searchContentEt;
    }
}
