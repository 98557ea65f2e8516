/*
 * Generic single-field text entry screen that returns what the user typed to the caller. The
 * caller passes "title" for the toolbar, "textTitle" for the label, "hint", and "last" to prefill
 * the field. The toolbar's right-hand action returns the trimmed text under "inputString" with
 * RESULT_OK.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.Toaster;

import mm.cn.ecommerce.R;

public class InputActivity extends BaseActivity {
    private TextView titleView;
    private EditText inputView;

    /**
     * initToolbar reads this field, so it must be assigned from the intent before the toolbar is
     * initialised. The intent value may be null.
     */
    private String title="";

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar)toolbar;
        commonToolbar.setTitle(title);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputActivity.this.onBackPressed();
            }
        });

        commonToolbar.setRightText("确定");
        commonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputString = inputView.getText().toString();
                // Emptiness is checked before trimming, so whitespace-only input passes and
                // returns an empty string.
                if (TextUtils.isEmpty(inputString)) {
                    Toaster.toast("输入内容为空");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("inputString", inputString.trim());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String text = intent.getStringExtra("textTitle");
        String hint = intent.getStringExtra("hint");
        String last = intent.getStringExtra("last");

        setContentView(R.layout.layout_input_activity);

        titleView = (TextView) findViewById(R.id.input_title_view);
        inputView = (EditText) findViewById(R.id.edit_view);
        titleView.setText(text);
        inputView.setHint(hint);
        // The field is prefilled only when a non-empty previous value was passed.
        if (!TextUtils.isEmpty(last)) {
            inputView.setText(last);
        }
    }
}
