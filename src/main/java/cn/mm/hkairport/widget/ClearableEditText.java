package cn.mm.hkairport.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.mm.widget.CleanableEditText;

/**
 * The clearable input of the map's route search (start / end): cn.mm.widget.CleanableEditText
 * that can be filled in from code with the caret put after the text.
 */
public class ClearableEditText extends CleanableEditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextString(String text) {
        setText(text);
        if (text != null) {
            setSelection(text.length());
        }
    }
}
