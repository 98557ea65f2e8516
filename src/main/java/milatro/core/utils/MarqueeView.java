/*
 * TextView that always reports itself focused, so focus-dependent behaviour such as marquee
 * scrolling runs without real focus; its Runnable run() does nothing.
 */
package milatro.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述：卡屏跑马灯
 */
public class MarqueeView extends TextView implements Runnable {
    @Override public boolean isFocused() { return true;}
    public MarqueeView(Context context, AttributeSet attrs) { super(context,attrs);}
    @Override public void run() { }
}
