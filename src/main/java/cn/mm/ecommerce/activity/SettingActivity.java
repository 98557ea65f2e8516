/*
 * Runs the settings screen, which shows the size of the app cache, clears it after the user
 * confirms, opens the about, feedback, password and login screens, and logs the user out. The
 * "ticket" preference decides at startup whether the logged-in controls are shown, and
 * onActivityResult shows them again after a login started from here succeeds. Logging out clears
 * the stored user preferences, stops the application's BLE scan, returns RESULT_OK and finishes.
 * For a Taobao login, an AlibcLogin sign-out must succeed before that local logout runs.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mm.cache.CacheManager;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.login.ModifyPasswordActivity;
import cn.mm.external.utils.PrefsConstants;
import cn.mm.framework.BaseApplication;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DataCleanManager;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;

import java.io.File;

import mm.cn.ecommerce.R;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout wipeCacheLayout, feedbackLayout, resetLayout;

    /**
     * Holds this activity so anonymous dialog and callback listeners can pass it as a Context.
     */
    private Activity mActivity;
    private Button mLoginBtn, mLogoutBtn;
    private TextView wipeCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mActivity = this;
        initView();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = ((CommonToolbar) toolbar);
        commonToolbar.setTitle(R.string.setting);
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the rows and buttons and makes this activity their shared click listener. It then sets
     * visibility by login state and finally fills in the cache size label.
     */
    private void initView() {
        wipeCacheLayout = (RelativeLayout) findViewById(R.id.rl_wipe_cache);
        wipeCacheLayout.setOnClickListener(this);
        wipeCache = (TextView) findViewById(R.id.wipe_cache);


        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
        feedbackLayout.setOnClickListener(this);
        resetLayout = (RelativeLayout) findViewById(R.id.reset_password_container);
        resetLayout.setOnClickListener(this);

        findViewById(R.id.about_us).setOnClickListener(this);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        mLogoutBtn = (Button) findViewById(R.id.log_out);
        mLogoutBtn.setOnClickListener(this);

        // An empty or absent "ticket" preference counts as logged out, which hides the logout
        // button, the divider line and the password reset row.
        if (TextUtils.isEmpty(Prefs.with(this).read("ticket"))) {
            mLogoutBtn.setVisibility(View.GONE);
            findViewById(R.id.line_setting).setVisibility(View.GONE);
            resetLayout.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.GONE);
        } else {
            mLogoutBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.line_setting).setVisibility(View.VISIBLE);
            resetLayout.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.GONE);
        }

        // With no scheduler given, this chain runs synchronously on the calling thread, so the
        // size label is set before initView returns. An exception from getDirSize is printed and
        // the size falls back to 0, which is then formatted by DataCleanManager.
        Observable.just(getCacheDir())
                .map(new Func1<File, Long>() {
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
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long size) {
                        wipeCache.setText(DataCleanManager.getFormatSize(size));
                    }
                });
    }

    /**
     * One listener serves every row and button, so the action is chosen by comparing the clicked
     * view's id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.about_us) {
            // A tap that CommonUtils.isFastDoubleClick flags as a fast repeat is ignored, so About
            // is not opened twice.
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
            }

        } else if (i == R.id.rl_wipe_cache) {
            //清除缓存
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) means the dialog can only be closed with OK or Cancel, not with
            // back or an outside tap.
            builder.setMessage(R.string.prompt_wipe_cache)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            // The loading view is shown before cleanup starts, and the subscriber
                            // below dismisses it. Because cleanDir exceptions are printed and
                            // swallowed inside map, the subscriber still runs after a failed
                            // clean.
                            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);

                            Observable.just(getCacheDir())
                                    .map(new Func1<File, Void>() {
                                        @Override
                                        public Void call(File file) {
                                            try {
                                                CacheManager.cleanDir(file);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return null;
                                        }
                                    })
                                    .subscribe(new Action1<Void>() {
                                        @Override
                                        public void call(Void aVoid) {
                                            // The label is set to a fixed zero value instead of
                                            // measuring the directory again.
                                            wipeCache.setText("0.0B");
                                            LoadViewUtils.dismiss();
                                            dialog.dismiss();
                                            Toaster.toast(R.string.finish_wipe_cache);
                                        }
                                    });
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else if (i == R.id.feedback) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        } else if (i == R.id.reset_password_container) {
            //重置密码
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            startActivity(intent);
        } else if (i == R.id.log_out) {
            //退出登录
            if (Prefs.with(mActivity).readInt("loginType") == PrefsConstants.PREFS_LOGIN_TYPE_TAOBAO) {
                // The isShowing check avoids opening a second loading view when one is already
                // visible.
                if (!LoadViewUtils.isShowing()) {
                    LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
                }
                AlibcLogin alibcLogin = AlibcLogin.getInstance();
                alibcLogin.logout(mActivity, new LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        LoadViewUtils.dismiss();
                        logout();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoadViewUtils.dismiss();
                        Toaster.toast(R.string.network_error);
                    }
                });
            } else {
                logout();
            }
        } else if (i == R.id.login_btn) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 1009 is the one onActivityResult checks before it shows the logged-in
            // controls.
            startActivityForResult(intent, 1009);
        }
    }

    /**
     * Writes null over each stored user field and sets isKing88 to false. It stops the BLE scan
     * through the application object, which therefore must be a BaseApplication for the cast to
     * work, then reports RESULT_OK to the caller and closes the screen.
     */
    private void logout() {
        Prefs.with(this).write("userName", null);
        Prefs.with(this).write("strUserType", null);
        Prefs.with(this).write("ticket", null);
        Prefs.with(this).write("user_code", null);
        Prefs.with(this).write("cardNumber", null);
        Prefs.with(this).write("CardType", null);
        Prefs.with(this).write("CardCode", null);
        Prefs.with(this).writeBoolean("isKing88", false);
        BaseApplication baseApplication = (BaseApplication) getApplication();
        baseApplication.stopBleScan();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * A successful login from request 1009 gives the same control visibility as the
     * non-empty-ticket branch of initView. Any other result leaves the screen as it is, and the
     * cache label is not recomputed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1009) {
                mLogoutBtn.setVisibility(View.VISIBLE);
                findViewById(R.id.line_setting).setVisibility(View.VISIBLE);
                resetLayout.setVisibility(View.VISIBLE);
                mLoginBtn.setVisibility(View.GONE);
            }
        }
    }
}
