package cn.mm.lib;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Styled text built piece by piece, each piece with its own span.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text == null ? "" : text);
    }

    /**
     * Appends the text with the span over just that text.
     */
    public Spanny append(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Marks every occurrence of the text (ignoring case) with a new span from getSpan.
     */
    public Spanny findAndSpan(CharSequence textToSpan, GetSpan getSpan) {
        if (textToSpan == null || textToSpan.length() == 0) {
            return this;
        }
        String content = toString();
        String wanted = textToSpan.toString();
        for (int i = 0; i + wanted.length() <= content.length(); i++) {
            if (content.regionMatches(true, i, wanted, 0, wanted.length())) {
                setSpan(getSpan.getSpan(), i, i + wanted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += wanted.length() - 1;
            }
        }
        return this;
    }

    /**
     * Makes one span for each range marked by findAndSpan, since one span marks one range.
     */
    public interface GetSpan {
        Object getSpan();
    }
}
