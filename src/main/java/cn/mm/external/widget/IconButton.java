package cn.mm.external.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shows an icon beside its text (set through its compound drawables).
 */
public class IconButton extends Button {

    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
