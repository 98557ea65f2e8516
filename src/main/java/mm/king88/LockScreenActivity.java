/*
 * Shows a full-screen list of door keys above the lock screen, wakes and vibrates the device when
 * created, and shows one banner fetched from the server. onCreate sets the window flags and
 * inflates the layout. initView then binds the views, attaches a LockScreenAdapter and starts both
 * the key load and the banner request. While the activity is resumed, it listens for key-update
 * notifications and reloads the list on the main thread. A tapped key opens the unlocking screen
 * when its model or its active state allows it.
 */
package mm.king88;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.utils.Global;
import cn.mm.utils.ObjectUtils;

import com.peldetec.goldpalace.activity.UnlockingActivity;
import com.peldetec.goldpalace.datamodel.NotifyBanner;
import com.peldetec.goldpalace.invokeItem.GetLockTopPageBanner;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import cn.mm.external.utils.NotificationCenter;

import tools.BeaconKey;

/**
 * Receives key taps from the adapter and key-update notifications from the shared notification
 * center.
 */
public class LockScreenActivity extends Activity implements LockScreenAdapter.onUnlockingKeyClickListener
        , NotificationCenter.NotificationCenterDelegate{

    private Activity mActivity;
    private Context mContext;
    private TextView hintTv;
    private ImageView closeIv;
    private ListView mListView;
    private LinearLayout lockLl;
    private View adsVies;
    private ImageView adsImage;
    private TextView adsTitle, adsContent;
    private LockScreenAdapter mAdapter;
    private List<BeaconKey> keyArrayList;
    /**
     * First banner from the last successful ad request; it stays null until then, so tapping the
     * ad area does nothing before a banner arrives.
     */
    private NotifyBanner mBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and before the layout, so the activity
        // can show above the keyguard and turn the screen on from its first frame.
        initLockScreenActivity();
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_lock_screen_layout);
        mActivity = this;
        mContext = this;

        // Pattern in milliseconds: wait 100, vibrate 500, pause 100, vibrate 500; the repeat index
        // -1 plays it once.
        long[] patter = {100, 500, 100, 500};

        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        vibrator.vibrate(patter, -1);

        initView();
    }


    private void initLockScreenActivity() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void initView() {
        hintTv = (TextView) findViewById(R.id.tv_open_lock_hint);
        closeIv = (ImageView) findViewById(R.id.iv_lock_screen_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lockLl = (LinearLayout) findViewById(R.id.ll_lock);
        adsImage = (ImageView) findViewById(R.id.iv);
        adsTitle = (TextView) findViewById(R.id.ads_title);
        adsContent = (TextView) findViewById(R.id.ads_content);
        adsVies = findViewById(R.id.ads_view);
        adsVies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is passed under the "url" extra, and only after a banner has been
                // received.
                if(mBanner!=null) {
                    String url = mBanner.getCircularsUri();
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        mListView = (ListView) findViewById(R.id.key_list);

        mAdapter = new LockScreenAdapter(this);

        mListView.setAdapter(mAdapter);

        mAdapter.setOnUnlockingKeyClickListener(this);

        // Both loads are asynchronous, so the list and the banner fill in when their results
        // arrive.
        didEnterRegion();
        requestAds();
    }

    private void didEnterRegion() {
        // Asks the adapter to reload and re-sort every stored key; this runs at start-up and again
        // on each key-update notification.
        mAdapter.setData(keyArrayList);
    }

    private void requestAds() {
        // The ad area stays hidden unless the request returns at least one banner, so an error or
        // an empty list leaves it hidden.
        adsVies.setVisibility(View.GONE);
        GetLockTopPageBanner getLockTopPageBanner = new GetLockTopPageBanner();

        HttpEngine.boss(this,getLockTopPageBanner, new JsonBossCallback<List<NotifyBanner>>() {
            @Override
            public void onSuccess(List<NotifyBanner> result, Call call, Response response) {
                if(ObjectUtils.isNotEmpty(result)){
                    // Only the first banner is shown; any further entries are ignored.
                    mBanner = result.get(0);
                    adsVies.setVisibility(View.VISIBLE);
                    adsTitle.setText(mBanner.getCircularsTitle());
                    adsContent.setText(mBanner.getCircularsContent());
                    GlideUtils.loadBossImage(LockScreenActivity.this, mBanner.getCircularsImageId(),
                            300,150,adsImage,R.mipmap.t1);
                }

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed through onBackPressed, the same path the close icon uses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Keep-screen-on is dropped once the activity is no longer visible, so the screen can time
        // out again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onKeyClicked(View v, BeaconKey key) {
        //这两种型号的钥匙不依赖触发状态，其余钥匙需处于可用状态才能开门
        if("sciener".equals(key.getModel())|| "Geacon_kjx".equals(key.getModel())) {
            UnlockingActivity.showUnlockingActivity(mContext, key);
        }else if(key.isActive()){
            UnlockingActivity.showUnlockingActivity(mContext, key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause, so the notification center holds
        // this activity only while it is in the foreground.
        NotificationCenter.getInstance().addObservers(this,NotificationCenter.keysUpdate);

    }

    @Override
    public void onPause() {
        super.onPause();
        NotificationCenter.getInstance().removeObserver(this,NotificationCenter.keysUpdate);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if(NotificationCenter.keysUpdate==id){
            // Posting to the UI handler runs the reload on the main thread, whatever thread sent
            // the notification.
            Global.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    didEnterRegion();
                }
            });
        }
    }
}
