/*
 * Dialog base that picks a window animation from its gravity before showing. show() maps bottom
 * gravity to type 2 and top gravity to type 3, and uses the stored animType when the gravity is
 * centered; any other gravity shows without changes. show(int) sets the gravity and the matching
 * animation style, then shows the dialog. The gravity, animType and setGravity members come from
 * BaseDialog.
 */
package org.zenlatec.dialog.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import org.zenlatec.dialog.R;

/**
 * 描述：自定义简单布局Dialog
 */
public abstract class SimpleDialog<D extends SimpleDialog> extends BaseDialog<D> implements
        View.OnClickListener {

    public SimpleDialog(Context context, int style) {
        super(context, style);
    }

    public SimpleDialog(Context context) {
        this(context, R.style.alex_dialog_base_light_style);
    }

    @Override
    public void show() {
        if (Gravity.BOTTOM == gravity) {
            show(2);
        } else if (Gravity.TOP == gravity) {
            show(3);
        } else if (Gravity.CENTER == gravity) {
            show(animType);
        } else {
            super.show();
        }
    }

    /**
     * 动画类型：2 底部弹出，3 顶部弹出，1 居中缩放，0 居中渐变
     */
    public void show(int animType) {
        // An animType outside 0–3 sets neither gravity nor animation; the dialog is just shown.
        Window window = getWindow();
        if (2 == animType) {
            setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.alex_dialog_anim_bottom2top);
        } else if (3 == animType) {
            setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.alex_dialog_anim_top2bottom);
        } else if (1 == animType) {
            setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.alex_dialog_anim_scale);
        } else if (0 == animType) {
            setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.alex_dialog_anim_alpha);
        }
        super.show();
    }

}
