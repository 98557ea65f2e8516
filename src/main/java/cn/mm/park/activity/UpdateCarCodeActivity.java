/*
 * Lets the user type a plate number and returns it to the calling activity as the carCode extra
 * with RESULT_OK. The current code arrives as the carCode extra and is shown only as a hint. The
 * field therefore starts empty and must be filled before the toolbar's confirm text accepts it.
 */
package cn.mm.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.park.R;
import cn.mm.utils.Toaster;

public class UpdateCarCodeActivity extends BaseActivity{

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_car_code);
        mEditText = (EditText) findViewById(R.id.car_id_edit_view);

        Intent intent = getIntent();
        String carCode = intent.getStringExtra("carCode");
        if (!TextUtils.isEmpty(carCode)) {
            // Because the value is set as a hint rather than as text, an unchanged value cannot be
            // confirmed without retyping it.
            mEditText.setHint(carCode);
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar mCommonToolbar = (CommonToolbar) toolbar;
        mCommonToolbar.setBackgroundColor(Color.parseColor("#F3F2F1"));
        mCommonToolbar.setTitle("车牌号");
        mCommonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCommonToolbar.setRightText("确认");
        mCommonToolbar.setRightTextViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String carCode = mEditText.getText().toString();
                if (TextUtils.isEmpty(carCode)) {
                    Toaster.toast("请输入车牌号");
                    return;
                }

                // A fresh Intent carries only the new code back. Leaving with the back button sets
                // no result, so the caller gets Activity.RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putExtra("carCode", carCode);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
