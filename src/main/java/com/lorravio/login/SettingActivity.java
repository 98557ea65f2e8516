/*
 * Runs the settings screen. It measures the app cache directory and shows its size, clears that
 * directory after a confirmation dialog, opens the about, feedback and modify-password screens,
 * and handles log-out through the push receiver. Both cache jobs use
 * Observable.just(...).map(...).subscribe with no scheduler, so the measuring or deleting runs on
 * the thread that subscribes. Here that is the UI thread, inside onCreate or the dialog's button
 * callback.
 */
package com.lorravio.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.common.utils.CacheManager;
import android.common.xutlis.CommonUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.eltevia.PushMessageReceiver;

import com.lorravio.R;
import com.lorravio.activity.ApplicationLoader;
import com.lorravio.login.utils.DataCleanManager;

import java.io.File;

import mm.core.BaseActivity;
import mm.core.config.NPDirectoryConfiguration;
import mm.core.widget.LoadViewUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private final int ACTIVITY_REQUEST = 1950;
    /**
     * Holds this activity so that the anonymous dialog listener can pass it to LoadViewUtils.
     */
    private Activity mActivity;
    private TextView wipeCache;
    private RelativeLayout wipeCacheLayout;
    private RelativeLayout feedbackLayout;
    private Button logOutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mActivity = this;
        setTitleBar();
        initView();
    }

    public void setTitleBar() {
        setMyTitle(R.string.setting);
    }

    private void initView() {
        wipeCacheLayout = (RelativeLayout) findViewById(R.id.rl_wipe_cache);
        wipeCacheLayout.setOnClickListener(this);
        wipeCache = (TextView) findViewById(R.id.wipe_cache);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
        feedbackLayout.setOnClickListener(this);

        findViewById(R.id.reset_password_container).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
        logOutBtn = (Button) findViewById(R.id.log_out);
        logOutBtn.setOnClickListener(this);
        // If getDirSize throws, the exception is printed and size stays 0, so the label shows a
        // formatted zero instead of the screen failing.
        Observable.just(getCacheDir()).map(new Func1<File, Long>() {
            @Override
            public Long call(File file) {
                long size = 0;
                try {
                    size = CacheManager.getDirSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return size;
            }
        }).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The label shows the byte count in whatever form DataCleanManager.getFormatSize
                // returns.
                wipeCache.setText(DataCleanManager.getFormatSize(aLong));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.about_us) {
            // Only the about entry is guarded against rapid double taps; the feedback and password
            // entries open on every tap.
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_wipe_cache) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog is made non-cancelable further down, so the user has to pick OK or Cancel
            // to close it.
            builder.setMessage(R.string.prompt_wipe_cache).setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(final DialogInterface dialog, int which) {
                            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
                            // Any exception from cleanDir is printed and swallowed, so the
                            // subscriber below still runs and reports success.
                            Observable.just(getCacheDir()).map(new Func1<File, Void>() {
                                @Override
                                public Void call(File file) {
                                    try {
                                        CacheManager.cleanDir(file);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            }).subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    // The label is set to a fixed zero text instead of measuring
                                    // the directory again.
                                    wipeCache.setText("0.0B");
                                    LoadViewUtils.dismiss();
                                    dialog.dismiss();
                                    ApplicationLoader.showToast(R.string.finish_wipe_cache);
                                }
                            });
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).create().show();
        } else if (id == R.id.feedback) {
            Intent intent1 = new Intent(this, FeedbackActivity.class);
            startActivity(intent1);
        } else if (id == R.id.reset_password_container) {
            Intent intent2 = new Intent(this, ModifyPasswordActivity.class);
            startActivity(intent2);
        } else if (id == R.id.log_out) {
            //退出登录
            PushMessageReceiver.sendClientId(this, "");
            // The client id is first passed to PushMessageReceiver.sendClientId as an empty
            // string, then stored as empty through NPDirectoryConfiguration, and only after that
            // is PushMessageReceiver.logout called.
            NPDirectoryConfiguration.setCId(this, "");
            PushMessageReceiver.logout(this);
        }
    }
}
