/*
 * A checkable button that draws itself as a rounded pill whose look follows the checked state.
 * setStateListDrawable builds both looks from two colors: unchecked is white with a 1 dp border
 * and text in the normal color, checked is filled with the second color and has white text. The
 * background and the text colors are switched by matching the same checked and unchecked states.
 */
package cn.mm.hkairport.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import cn.mm.lib.DensityUtils;

public class FavoriteView extends CompoundButton {

    /**
     * 状态列表的图像
     */
    private StateListDrawable stateListDrawable = new StateListDrawable();

    public FavoriteView(Context context) {
        this(context, null);
    }

    public FavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置TextView状态列表
     */
    public void setStateListDrawable(int normalStateTextColor, int pressedStateTextColor) {

        //背景
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(getResources().getColor(android.R.color.white));
        //正常状态的边框
        normalDrawable.setStroke(DensityUtils.dp2px(1), normalStateTextColor);
        normalDrawable.setCornerRadius(DensityUtils.dp2px(20));
        // The minus sign makes this entry match while the button is not checked.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, normalDrawable);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedStateTextColor);
        pressedDrawable.setCornerRadius(DensityUtils.dp2px(20));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        this.setBackground(stateListDrawable);
        // Makes the new background pick the entry for the current checked state straight away.
        refreshDrawableState();
        setTextColor(createColorStateList(normalStateTextColor, getResources().getColor(android.R.color.white)));
    }

    /**
     * Index 0 of states pairs with index 0 of colors: unchecked gets normal, checked gets
     * selected.
     */
    private ColorStateList createColorStateList(int normal, int selected) {
        int[] colors = new int[]{normal, selected};
        int[][] states = new int[2][];
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Only delegates, so a click flips the checked state exactly as CompoundButton does.
     */
    @Override
    public void toggle() {
        super.toggle();
    }
}
