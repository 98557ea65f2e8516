/*
 * Dialog that collects a recipient name, phone number and address. It prefills the fields from
 * Prefs values saved at the last successful confirmation. Confirming checks the fields in order,
 * writes all three values back, dismisses the dialog and then calls the optional listener. The
 * listener reads the entered values through the getters.
 */
package cn.mm.ecommerce.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import mm.cn.ecommerce.R;

/**
 * 积分兑换时，添加用户相关信息的Dialog
 *
 */
public class PointsUserInfoDialog extends Dialog {

    private EditText nameEt;
    private EditText phoneEt;
    private EditText addressEt;

    public PointsUserInfoDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        // requestFeature must run before setContentView further down, or Android throws at
        // runtime. Keeping window setup first in initView is required.
        if (null != window) {
            window.setWindowAnimations(R.style.AddressPicker_Animation_Popup);
            // A fully transparent window background means only the layout's own drawing is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.dialog_points_user_info);

        nameEt = (EditText) findViewById(R.id.et_name);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        addressEt = (EditText) findViewById(R.id.et_address);

        // An empty default leaves a field blank when nothing has been saved under its key.
        String name = Prefs.with(getContext()).read("POINTS_USER_INFO_NAME", "");
        String phone = Prefs.with(getContext()).read("POINTS_USER_INFO_PHONE", "");
        String address = Prefs.with(getContext()).read("POINTS_USER_INFO_ADDRESS", "");

        nameEt.setText(name);
        phoneEt.setText(phone);
        addressEt.setText(address);

        TextView cancelTv = (TextView) findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView okTv = (TextView) findViewById(R.id.tv_ok);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field produces a toast. Whitespace-only input passes,
                // because TextUtils.isEmpty checks only for null or zero length.
                if (TextUtils.isEmpty(getName())) {
                    Toaster.toast("请输入收货人姓名");
                } else if (TextUtils.isEmpty(getPhone())){
                    Toaster.toast("请输入收货人电话");
                } else if (TextUtils.isEmpty(addressEt.getText().toString())) {
                    Toaster.toast("请输入收货人详细地址");
                } else {
                    Prefs.with(getContext()).write("POINTS_USER_INFO_NAME", nameEt.getText().toString());
                    Prefs.with(getContext()).write("POINTS_USER_INFO_PHONE", phoneEt.getText().toString());
                    Prefs.with(getContext()).write("POINTS_USER_INFO_ADDRESS", addressEt.getText().toString());
                    // The dialog is dismissed before the listener runs. The EditTexts still hold
                    // their text, so the getters keep working inside the callback.
                    dismiss();

                    if (null != onOkListener) {
                        onOkListener.onOk(PointsUserInfoDialog.this);
                    }
                }
            }
        });
    }

    /**
     * Stays null until set. In that case OK only saves the values and closes the dialog.
     */
    private OnOkListener onOkListener;

    public void setOnOkListener(OnOkListener listener) {
        this.onOkListener = listener;
    }

    public String getName() {
        return nameEt.getText().toString();
    }

    public String getPhone() {
        return phoneEt.getText().toString();
    }

    /**
     * Puts a fixed province and district in front of the typed text, joined by commas. Typing
     * "Room 5" returns "上海市,浦东新区,Room 5".
     */
    public String getAddress() {
        return "上海市,浦东新区," + addressEt.getText().toString();
    }

    public interface OnOkListener {
        void onOk(PointsUserInfoDialog dialog);
    }
}
