/*
 * Custom LinearLayout used as one goods-attribute row, holding a name label and a TagFlowLayout of
 * tags. When inflated from XML it finds both children and fills the flow layout with three fixed
 * colour labels, each shown as a plain TextView.
 */
package cn.mm.ecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class GoodsAttributeItem extends LinearLayout{

    private Context mContext;

    private TextView name;
    private TagFlowLayout tagFlowLayout;

    /**
     * The two-argument constructor is the one used when this view is built from an XML layout. The
     * context is kept so the adapter can create tag views later.
     */
    public GoodsAttributeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Runs from onFinishInflate, after the children are inflated into this view, so both lookups
     * find them here.
     */
    private void initView() {

        name = (TextView) findViewById(R.id.tv_goods_attribute_name);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tv_goods_attribute_flow_layout);

        List<String> data = new ArrayList<>();
        data.add("黑色");
        data.add("白色");
        data.add("红色");

        // The adapter is asked for one view per list element. Each tag is a new, unstyled TextView
        // that shows only the string.
        TagAdapter<String> adapter = new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = new TextView(mContext);
                textView.setText(s);

                return textView;
            }
        };

        tagFlowLayout.setAdapter(adapter);
    }
}
