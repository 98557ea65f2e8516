/*
 * A full-screen image viewer opened through one of two static starters: an int id loads with
 * Glide, a string id with Picasso. onCreate sets the layout and finds the image view before
 * getData reads the intent, since both loaders draw into that view.
 */
package cn.mm.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.TouchImageView;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import mm.cn.framework.R;

/**
 * 图片查看界面
 */

public class PictureViewerActivity extends BaseActivity {



    private Activity mActiovity;
    private TouchImageView iv;
    private String imageIdStr;
    private int imageId;

    private int type = 0;

    public static void startActivityFromMM(Activity act, int id){
        Intent intent = new Intent(act, PictureViewerActivity.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("ID",id);
        act.startActivity(intent);
    }

    public static void startActivityFromBoss(Activity act, String id){
        Intent intent = new Intent(act, PictureViewerActivity.class);
        intent.putExtra("TYPE", 2);
        intent.putExtra("ID_STR",id);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActiovity = this;
        setContentView(R.layout.activity_picture_viewer);
        iv = (TouchImageView) findViewById(R.id.iv);
        getData();
    }


    private void getData(){
        // TYPE defaults to 0 when absent, and then neither branch runs and only the layout shows;
        // a missing int ID for TYPE 1 loads id 0.
        this.type = getIntent().getIntExtra("TYPE",0);
        if (type == 1){
            imageId = getIntent().getIntExtra("ID",0);
            initViewMM();
        }else if (type == 2) {
            imageIdStr = getIntent().getStringExtra("ID_STR");
            // A null or empty string id skips loading, leaving the view blank.
            if(!Strings.isNullOrEmpty(imageIdStr)) {
                initViewBoss();
            }
        }
    }


    private void initViewMM(){
        // Glide ties this request to the activity's lifecycle, so it needs no explicit cancel in
        // onDestroy.
        Glide.with(mActiovity).load(GlideUtils.getMMImageUrl(imageId))
                .placeholder(R.drawable.default_image_300_220).into(iv);
    }


    private void initViewBoss() {
        Picasso.with(mActiovity).load(GlideUtils.getImageUrl(imageIdStr,0,0)).placeholder(R.drawable.default_image_200_200).into(iv);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        // The cast expects a CommonToolbar here; any other Toolbar type throws ClassCastException.
        CommonToolbar commonToolbar = (CommonToolbar) toolbar;
        commonToolbar.setTitle("图片预览");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any Picasso load still pending for the image view so it does not complete after
        // the activity is gone.
        Picasso.with(mActiovity).cancelRequest(iv);
    }

}
