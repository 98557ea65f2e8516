/*
 * Lets the user move and scale an image loaded from a file path, crops it to a JPEG in the cache
 * directory, uploads that file, and returns the server's image id to the screen that started it
 * for a result. The static crop and takePhoto helpers start it with the path under PHOTO_FROM, and
 * onCreate loads that file into the CropView. Tapping menu item 1 crops on an io thread and then
 * uploads on the main thread, and the upload callback sets the result and finishes. The
 * crop-then-upload subscription is held in a CompositeSubscription that onDestroy cancels.
 */
package cn.mm.external.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.mm.external.R;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CropViewActivity extends FragmentActivity {
    public static final int CROP_FROM_TAKE_PHOTO = 0x01;

    public static final int CROP_FROM_PICK_PHOTO = 0x02;

    /**
     * Intent extra key holding the image's file path; onCreate reads it back to load the image.
     */
    public static final String PHOTO_FROM = "photo_from";

    private NavigationBar mNavigationBar;

    private CropView mCropView;

    private Uri mUri;

    private int type = -1;

    /**
     * 裁剪框的宽度和高度
     */
    private int viewportWidth;

    private int viewportHeight;

    /**
     * Starts the screen from a fragment, so the result is delivered to that fragment's
     * onActivityResult under takePhotoCode; path is the image file to crop.
     */
    public static void crop(Fragment fragment, int takePhotoCode, String path){
        Intent intent = new Intent(fragment.getActivity(), CropViewActivity.class);
        intent.putExtra(PHOTO_FROM,path);
        fragment.startActivityForResult(intent, takePhotoCode);
    }

    /**
     * Works like crop, but the calling activity receives the result; only the path extra is sent,
     * so the name does not change what the screen does.
     */
    public static void takePhoto(Activity activity, int takePhotoCode, String path){
        Intent intent = new Intent(activity, CropViewActivity.class);
        intent.putExtra(PHOTO_FROM,path);
        activity.startActivityForResult(intent, takePhotoCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_crop_view_activity);
        initAppBar();
        mCropView = (CropView) findViewById(R.id.crop_view);

        // The crop frame size comes from optional Width and Height extras and is -1 when the
        // caller put none.
        viewportWidth = getIntent().getIntExtra("Width", -1);
        viewportHeight = getIntent().getIntExtra("Height", -1);

        // The path must be present, because new File(null) throws NullPointerException before
        // anything is loaded.
        String path = getIntent().getStringExtra(PHOTO_FROM);

        mCropView.extensions()
                .load(Uri.fromFile(new File(path)));
    }

    protected void initAppBar() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavigationBar.setDisplayBackButton(true)
                .setBackButtonImageResource(R.drawable.back_normal)
                .setOnBackButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setTitle("移动和缩放")
                .addItem(1, "选取", null);
        mNavigationBar.setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                if (id == 1) {
                    // A fixed name in the cache directory, so each crop overwrites the previous
                    // result.
                    final File croppedFile = new File(getCacheDir(), "cropped.jpg");

                    // The crop result is wrapped as an Observable, waited for off the UI thread, so
                    // the upload starts on the UI thread only once the file is written.
                    Observable<Void> onSave=Observable.from(mCropView.extensions()
                            .crop()
                            .quality(100)
                            .format(Bitmap.CompressFormat.JPEG)
                            .into(croppedFile), Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    // Kept in the composite so onDestroy can cancel it; the emitted value carries
                    // nothing and only signals that the file has been written.
                    subscriptions.add(onSave.subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            upload(croppedFile);
                        }
                    }));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(resultCode);
            finish();
        } else {
            //相册获取图片
            if (requestCode == RequestCodes.PICK_IMAGE_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                mCropView.extensions()
                        .load(selectedImage);
            } else {
                if (mUri != null) {
                    mCropView.extensions()
                            .load(mUri);
                }
            }
        }
    }

    /**
     * Sends the single cropped file through HttpEngine.uploadBossImage and parses the JSON reply
     * into BossResponse. Both branches set a result and finish, so the caller gets ImageId from
     * getContext on success, or RESULT_CANCELED plus a toast otherwise.
     */
    private void upload(File croppedFile) {
        List<File> files = new ArrayList<>();
        files.add(croppedFile);
        HttpEngine.uploadBossImage(this, files, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("uploadFIle", s);
                BossResponse bossResponse = Convert.fromJson(s, BossResponse.class);
                if (bossResponse.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("ImageId", bossResponse.getContext());
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    Toast.makeText(CropViewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    private CompositeSubscription subscriptions=new CompositeSubscription();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
