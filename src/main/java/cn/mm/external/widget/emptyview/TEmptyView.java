package cn.mm.external.widget.emptyview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.external.R;

/**
 * The view a list shows while it has no rows: an icon, a text and a button, each shown as its
 * EmptyViewBuilder says. init() sets the app-wide defaults that every new builder starts from.
 */
public class TEmptyView extends LinearLayout {

    private static TViewUtil.EmptyViewBuilder sDefaults;

    private final ImageView iconView;
    private final TextView textView;
    private final Button button;

    public static void init(TViewUtil.EmptyViewBuilder defaults) {
        sDefaults = defaults;
    }

    static TViewUtil.EmptyViewBuilder getDefaults() {
        return sDefaults;
    }

    public TEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        View.inflate(context, R.layout.layout_empty_view, this);
        iconView = (ImageView) findViewById(R.id.iv_empty_icon);
        textView = (TextView) findViewById(R.id.tv_empty_text);
        button = (Button) findViewById(R.id.btn_empty);
    }

    void apply(TViewUtil.EmptyViewBuilder builder) {
        iconView.setVisibility(builder.isShowIcon() ? VISIBLE : GONE);
        textView.setVisibility(builder.isShowText() ? VISIBLE : GONE);
        textView.setText(builder.getEmptyText());
        button.setVisibility(builder.isShowButton() ? VISIBLE : GONE);
        button.setText(builder.getButtonText());
        button.setOnClickListener(builder.getButtonClickListener());
    }

    public TextView getTextView() {
        return textView;
    }
}
