package org.zenlatec.dialog.ios;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.zenlatec.dialog.R;
import org.zenlatec.dialog.base.SimpleDialog;

import java.util.List;

/**
 * Builders of the app's styled dialogs: an iOS-like alert with two buttons, a bottom sheet that
 * holds a given view, and a bottom list of words with a button under it.
 */
public class StyledDialog {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Alert with a title, a message and two buttons ("确定" calls onFirst, "取消" onSecond); either
     * button dismisses the dialog first.
     */
    public static ConfigBean buildIosAlert(Activity activity, CharSequence title, CharSequence msg,
                                           final MyDialogListener listener) {
        final StyledSimpleDialog dialog = new StyledSimpleDialog(activity);
        View root = View.inflate(activity, R.layout.dialog_ios_alert, null);
        TextView titleView = (TextView) root.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) root.findViewById(R.id.tv_msg)).setText(msg);
        root.findViewById(R.id.btn_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
                if (listener != null) {
                    listener.onFirst();
                }
            }
        });
        root.findViewById(R.id.btn_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
                if (listener != null) {
                    listener.onSecond();
                }
            }
        });
        dialog.setContentView(root);
        dialog.setGravity(Gravity.CENTER);
        return new ConfigBean(dialog);
    }

    /**
     * Bottom sheet of the full width that shows the caller's view.
     */
    public static ConfigBean buildCustomBottomSheet(Activity activity, View customView) {
        StyledSimpleDialog dialog = new StyledSimpleDialog(activity);
        if (customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        dialog.setContentView(customView);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.fillWidth();
        return new ConfigBean(dialog);
    }

    /**
     * Bottom list of words; a tap on one calls onItemClick(text, position), the button under the
     * list (bottomTxt, "取消" when empty) dismisses and calls onBottomBtnClick.
     */
    public static ConfigBean buildBottomItemDialog(final Activity activity, final List<? extends CharSequence> words,
                                                   CharSequence bottomTxt, final MyItemDialogListener listener) {
        final StyledSimpleDialog dialog = new StyledSimpleDialog(activity);
        View root = View.inflate(activity, R.layout.dialog_bottom_items, null);
        ListView listView = (ListView) root.findViewById(R.id.lv_items);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return words.size();
            }

            @Override
            public Object getItem(int position) {
                return words.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BsLvHolder holder = convertView == null ? new BsLvHolder(activity) : (BsLvHolder) convertView.getTag();
                holder.assingDatasAndEvents(activity, new BottomSheetBean(0, words.get(position)));
                return holder.rootView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(words.get(position), position);
            }
        });
        Button bottomBtn = (Button) root.findViewById(R.id.btn_bottom);
        bottomBtn.setText(TextUtils.isEmpty(bottomTxt) ? "取消" : bottomTxt);
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
                listener.onBottomBtnClick();
            }
        });
        dialog.setContentView(root);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.fillWidth();
        return new ConfigBean(dialog);
    }

    /**
     * Dismisses each given dialog that is showing; null entries are skipped.
     */
    public static void dismiss(Dialog... dialogs) {
        if (dialogs == null) {
            return;
        }
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private static class StyledSimpleDialog extends SimpleDialog<StyledSimpleDialog> {

        StyledSimpleDialog(Context context) {
            super(context);
        }

        void fillWidth() {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }
}
