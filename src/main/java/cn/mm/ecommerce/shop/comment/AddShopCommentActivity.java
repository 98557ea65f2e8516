/*
 * Lets a user write a comment on a shop, attach up to nine pictures and post both to the server.
 * onCreate reads the shop id from the intent and sets up the navigation bar, whose menu item calls
 * addComment. It also fills a three-column grid from the shared PrefsConstants.images list
 * followed by a "+" cell. Tapping "+" opens the multi-image picker, and onActivityResult replaces
 * both the shared list and the grid data with the picked paths. addComment compresses each picked
 * file and uploads the files with a SubmitShopComment, clearing the shared list and closing the
 * screen only on the expected response code.
 */
package cn.mm.ecommerce.shop.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.external.utils.PrefsConstants;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.lib.DensityUtils;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class AddShopCommentActivity extends BaseActivity {
    private NavigationBar mNavigationBar;
    private static final int REQUEST_IMAGE = 1;//image selector request code
    private RecyclerView mImagesView;
    /**
     * Image paths shown in the grid; onCreate and onActivityResult each build it with the "+"
     * placeholder as the last element and hand it to the adapter.
     */
    private List<String> mData = new ArrayList<>(9);
    private CommonRcvAdapter<String> mCommonRcvAdapter;
    private EditText inputView;
    private String shopId;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity= this;
        setHaveToolbar(false);
        shopId=getIntent().getStringExtra("SHOP_ID");
        setContentView(R.layout.activity_add_shop_comment);
        ViewFinder viewFinder = new ViewFinder(this);
        mNavigationBar = (NavigationBar) viewFinder.find(R.id.navigation_bar);
        mNavigationBar.setDisplayBackButton(true)
            .setBackButtonImageResource(R.drawable.back_selector)
            .setOnBackButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            })
            .setTitle("发表评论")
            .addItem(123, "发布", null)
            .setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int menuId) {
                    // onMenuItemClick ignores menuId, so any menu item submits; the fast double
                    // click check keeps one tap from posting the comment twice.
                    if(!CommonUtils.isFastDoubleClick()) {
                        addComment();
                    }
                }
            });
        //images
        mImagesView = viewFinder.find(R.id.images_view);
        // Three columns: nine picked images plus the "+" cell make ten cells, laid out in four
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mImagesView.setLayoutManager(layoutManager);
        //init data
        if (PrefsConstants.images.isEmpty()) {
            mData.add("+");
        } else {
            mData = new ArrayList<>();
            mData.addAll(PrefsConstants.images);
            mData.add("+");
        }
        //init adapter
        mCommonRcvAdapter = new CommonRcvAdapter<String>(mData) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<String>() {
                    ImageView mImageView;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_comments_image_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        mImageView = (ImageView) root.findViewById(R.id.image_comments);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(final String imageId, int position) {
                        // The "+" placeholder shows the add-image icon; every other entry is
                        // treated as a local file path.
                        if (imageId.equals("+")) {
                            mImageView.setImageResource(R.drawable.ic_add_image);
                        } else {
                            File file = new File(imageId);
                            GlideUtils.loadImage(file, mImageView, new GlideUtils.ImageLoadListener() {
                                @Override
                                public <T, K> void onLoadingComplete(T imageUri, ImageView view, K loadedImage) {
                                    // The loaded result is cast to GlideBitmapDrawable before it
                                    // is set; on a load error the view is left as it was.
                                    GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable) loadedImage;
                                    view.setImageDrawable(glideBitmapDrawable);
                                }

                                @Override
                                public <K> void onLoadingError(K imageUri, Exception error) {

                                }
                            });
                        }
                    }
                };
            }
        };
        mImagesView.setAdapter(mCommonRcvAdapter);
        //add item click listener
        mImagesView.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the "+" cell reacts; taps on picked images do nothing.
                if (mData.get(position).equals("+")) {
                    //对已选择的图片进行封装
                    ArrayList<String> selected = new ArrayList<>();
                    selected.addAll(mCommonRcvAdapter.getData());
                    // The adapter data ends with "+", so the last element is dropped and only real
                    // paths go to the picker as its preselection, e.g. [a.jpg, b.jpg, +] becomes
                    // [a.jpg, b.jpg].
                    if (!selected.isEmpty()) {
                        //"+"中减去
                        selected.remove(selected.size() - 1);
                    }
                    //show
                    MultiImageSelector.create()
                        .showCamera(true)
                        .count(9)
                        .origin(selected)
                        .start(AddShopCommentActivity.this, REQUEST_IMAGE);
                }
            }
        }));
        //init widgets
        inputView = (EditText) viewFinder.find(R.id.edit_view);
    }

    /**
     * Paths come from the adapter's current data, skipping "+". Each file is compressed before the
     * request is sent, to fit within 70% of the screen size: on a 1080 by 1920 screen that is at
     * most 756 by 1344 pixels.
     */
    private void addComment() {
        List<String> imageList = mCommonRcvAdapter.getData();
        final Compressor compressor = new Compressor.Builder(this)
            .setMaxWidth(DensityUtils.getScreenWidth(this) * 0.7f)
            .setMaxHeight(DensityUtils.getScreenHeight(this) * 0.7f)
            .build();
        List<File> files = new ArrayList<>();
        for (String path : imageList) {
            if (!path.equals("+")) {
                files.add(compressor.compressToFile(new File(path)));
            }
        }
        // Falls back to an empty string when the input has no text, so a content value is still
        // written into the request body.
        String comment = "";
        if(inputView.getText()!=null){
            comment=inputView.getText().toString();
        }
        // Shows the loading view only if it is not already up; both callbacks dismiss it.
        if(!LoadViewUtils.isShowing()){
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        }
        SubmitShopComment item = new SubmitShopComment(shopId,comment);
        HttpEngine.bossShopComment(this, item, files, new JsonBossCallback<String>() {
          @Override
          public void onSuccess(String result, Call call, Response response) {
              LoadViewUtils.dismiss();
              // Success is judged by the response code from getBossResponse, not by the callback
              // alone. On success the shared image list is cleared so the next comment starts
              // empty; any other code keeps the screen open with its images.
              if("SHOPI302".equals(getBossResponse().getReCode())){
                  PrefsConstants.images.clear();
                  Toaster.toast("评论成功");
                  finish();
              }else{
                  Toaster.toast("评论失败");
              }
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
              super.onError(call, response, e);
              LoadViewUtils.dismiss();
              Toaster.toast("发表评论失败");
          }
      });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both the shared list and the grid unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            List<String> path = data.getStringArrayListExtra("select_result");
            //清除历史记录
            PrefsConstants.images.clear();
            // The picked list replaces the stored paths rather than adding to them, so images the
            // user deselected are dropped.
            PrefsConstants.images.addAll(path);

            // The fresh list with "+" appended is also assigned to mData, keeping the click
            // listener's lookup in step with what the grid shows.
            mData = new ArrayList<>();
            mData.addAll(path);
            mData.add("+");

            //将路径传到adpater中
            mCommonRcvAdapter.setData(mData);
            mCommonRcvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty because onCreate turns the base toolbar off with setHaveToolbar(false) and uses
     * the NavigationBar instead.
     */
    @Override
    public void initToolbar(Toolbar toolbar) {
    }
}
