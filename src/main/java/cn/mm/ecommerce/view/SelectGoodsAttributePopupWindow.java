/*
 * Popup window whose content is a vertical LinearLayout holding one inflated GoodsAttributeItem.
 * It is 70% of the screen height and full width, takes focus, and has a translucent dark
 * background and a custom animation.
 */
package cn.mm.ecommerce.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.mm.external.widget.picker.DisplayUtils;

import mm.cn.ecommerce.R;

public class SelectGoodsAttributePopupWindow extends PopupWindow {

    private Context mContext;

    /**
     * The context must be an Activity, because initView casts it to one to read the screen height.
     */
    SelectGoodsAttributePopupWindow(Context ct) {
        super();
        this.mContext = ct;
        initView();
    }

    private void initView() {

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        GoodsAttributeItem item = (GoodsAttributeItem) View.inflate(mContext, R.layout.layout_goods_attribute_item, null);
        ll.addView(item);
        setContentView(ll);

        // With a 1920-pixel screen height, the popup height is truncated to 1344.
        int mHeight = (int) (DisplayUtils.getScreenH((Activity) mContext) * 0.7);
        this.setHeight(mHeight);
        this.setWidth(RadioGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.select_goods_attribute_pop_up_anim);
    }

    public void showPopFormBottom(View view) {

    }
}
