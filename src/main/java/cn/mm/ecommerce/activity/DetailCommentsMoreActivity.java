/*
 * Lists the comments for one commodity on a full screen. A caller opens it through the static
 * startActivity helper, which packs commodityId, type and relativeId into the intent; onCreate
 * reads them back (0 when missing), prepares the RecyclerView with 1-pixel dividers and an empty
 * view, and requests the comments once. A successful reply replaces the adapter's data, and each
 * row is drawn by CommentsItem, which fills the avatar, rating, name, text, purchase date, model
 * and a grid of attached images.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.GetComments;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.external.widget.CustomRatingBar;
import cn.mm.external.widget.MGridView;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class DetailCommentsMoreActivity extends BaseActivity {
    /**
     * Holds this activity so the row holder can use it as the context for image loading and dp
     * conversion.
     */
    private Activity mActivity;
    private CommonRcvAdapter<CommentsInfo> mCommentsAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar = (CommonToolbar)toolbar;
        commonToolbar.setTitle("更多评论");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     *
     * @param commodityId 商品Id
     */
    public static void startActivity(Activity activity, int commodityId, int type, int relativeId) {
        // The extra names must match the keys onCreate reads; type and relativeId are passed
        // through unchanged to GetComments.
        activity.startActivity(new IntentBuilder().context(activity)
                .activity(DetailCommentsMoreActivity.class)
                .extra("commodityId", commodityId)
                .extra("type", type)
                .extra("relativeId", relativeId)
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    mActivity = this;
        setContentView(R.layout.layout_my_comments_activity);
        // The layout brings its own navigation bar; it is hidden because the title and back button
        // come from initToolbar.
        findViewById(R.id.navigation_bar).setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) findViewById(R.id.comments_list_view);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.grey_line_bg)
                .size(1)
                .build());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list rather than null, so the empty view can show "暂无内容" until the
        // request returns.
        List<CommentsInfo> data = new ArrayList<>();
        mCommentsAdapter = new CommonRcvAdapter<CommentsInfo>(data) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new CommentsItem();
            }
        };
        mRecyclerView.setAdapter(mCommentsAdapter);

        TViewUtil.EmptyViewBuilder.getInstance(this)
                .setEmptyText("暂无内容")
                .bindView(mRecyclerView);

        int commodityId = getIntent().getIntExtra("commodityId", 0);
        int type = getIntent().getIntExtra("type", 0);
        int relativeId = getIntent().getIntExtra("relativeId", 0);

        getComments(commodityId, type, relativeId);
    }

    private void getComments(int commodityId, int type, int relativeId) {
        // Only this one request is made when the screen opens; nothing here pages or refreshes the
        // list.
        GetComments getComments = new GetComments(commodityId, type, relativeId, 0, 100);
        HttpEngine.invoke(this, getComments, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myresponse, Call call, Response response) {
                List<CommentsInfo> commentsInfos = myresponse.getComments();
                // A reply without comments leaves the current list untouched, and no error
                // callback is overridden, so a failed request shows nothing extra here.
                if(commentsInfos != null) {
                    mCommentsAdapter.setData(commentsInfos);
                    mCommentsAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Row holder: bindViews caches the child views once per row view, and handleData fills them
     * each time the row is bound to a CommentsInfo.
     */
    private class CommentsItem implements AdapterItem<CommentsInfo> {
        ImageView profileIconView;
        TextView contentView;
        TextView timeView;
        TextView userNameView;
        TextView modelView;
        CustomRatingBar mRatingBar;
        MGridView contentImagesView;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_detail_more_comments_list_item;
        }

        @Override
        public void bindViews(View root) {
            ViewFinder viewFinder = new ViewFinder(root);
            profileIconView = viewFinder.imageView(R.id.profile_image);
            mRatingBar = (CustomRatingBar) viewFinder.find(R.id.rating_bar);
            userNameView = viewFinder.textView(R.id.user_name_view);
            contentView = viewFinder.textView(R.id.comment_content_view);
            contentImagesView = (MGridView) viewFinder.find(R.id.comment_content_image);
            timeView = viewFinder.textView(R.id.time_view);
            modelView = viewFinder.textView(R.id.commodity_model_view);
        }

        @Override
        public void setViews() {

        }

        @Override
        public void handleData(final CommentsInfo item, final int position) {
            // A new image adapter is built on every bind because addAll appends; a shared one
            // would keep images from comments shown earlier in a recycled row.
            final QuickAdapter<Integer> mAdapter = new QuickAdapter<Integer>(DetailCommentsMoreActivity.this, R.layout.layout_commtents_content_images) {
                @Override
                protected void convert(BaseAdapterHelper helper, Integer item) {
                    ImageView imageView = helper.getView(R.id.content_images);
                    // Each item is an Integer passed straight to GlideUtils.loadImage, with a
                    // default picture as placeholder.
                    GlideUtils.loadImage(DetailCommentsMoreActivity.this, item, imageView, R.drawable.default_image_300_220);
                }
            };

            // With no avatar the default icon is set explicitly, so a recycled row never keeps a
            // previous user's picture.
            if(!Strings.isNullOrEmpty(item.getAvatar())) {
                // The avatar is requested at 50dp converted to pixels, e.g. 100px on a screen
                // whose density is 2.
                int imageHeight = DisplayUtils.dip2px(mActivity, 50);
                GlideUtils.loadBossImage(mActivity,item.getAvatar(), imageHeight, imageHeight, profileIconView, R.drawable.icon_default_avatar);
            } else {
                profileIconView.setImageResource(R.drawable.icon_default_avatar);
            }
            List<Integer> images = item.getIcons();
            // Rows without images hide the grid so it takes no space.
            if(ObjectUtils.isNotEmpty(images)) {
                contentImagesView.setVisibility(View.VISIBLE);
                contentImagesView.setAdapter(mAdapter);
                mAdapter.addAll(images);
            } else {
                contentImagesView.setVisibility(View.GONE);
            }
            // Indicator mode makes the stars read-only; they only display the score.
            mRatingBar.setIsIndicator(true);
            mRatingBar.setRating(item.getScore());
            userNameView.setText(item.getName());
            contentView.setText(item.getContent());
            timeView.setText("购买日期：" + DateTimeUtility.getDateTimeString(item.getDate()));
            // The model is hidden when it is null, empty or the literal text "null" in any case,
            // e.g. "NULL"; the text is also cleared so nothing stale remains.
            if(!Strings.isNullOrEmpty(item.getModel()) && !item.getModel().toLowerCase().equals("null")) {
                modelView.setVisibility(View.VISIBLE);
                modelView.setText(item.getModel());
            } else {
                modelView.setVisibility(View.GONE);
                modelView.setText("");
            }
        }
    }
}
