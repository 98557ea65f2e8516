/*
 * Lists the user's own comments, each showing the commodity, the score, the text, the date and a
 * grid of attached images. onCreate builds a custom navigation bar, a RecyclerView backed by an
 * initially empty adapter with an empty-state view, then starts a single getMyComments request.
 * When that request succeeds, the comments it returns replace the adapter's data. Each row is
 * drawn by the inner CommentsItem, which gives its image grid a fresh adapter on every bind, and
 * tapping an image opens it in the picture viewer.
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
import cn.mm.ecommerce.requestItem.GetMyComments;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.MGridView;
import cn.mm.external.widget.emptyview.TViewUtil;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.activity.PictureViewerActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ViewFinder;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class MyCommentsActivity extends BaseActivity {

    private NavigationBar mNavigationBar;
    private RecyclerView mRecyclerView;
    /**
     * Keeps a reference to this screen for the row items, which use it as the context for image
     * loading and for starting the picture viewer.
     */
    private Activity mActivity;
    private CommonRcvAdapter<CommentsInfo> mCommentsRcvAdapter;

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Turns off the base toolbar before the layout is set. That is why initToolbar is empty:
        // the navigation bar in this layout supplies the title and back button instead.
        setHaveToolbar(false);
        setContentView(R.layout.layout_my_comments_activity);

        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavigationBar.setDisplayBackButton(true)
                .setBackButtonImageResource(R.drawable.back_selector)
                .setOnBackButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }).setTitle("我的评论");

        mRecyclerView = (RecyclerView) findViewById(R.id.comments_list_view);

        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.grey_line_bg)
                .size(DisplayUtils.dip2px(this,10)).build());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts from an empty list rather than null, so the adapter and the bound empty view have
        // valid data before the request returns.
        List<CommentsInfo> data = new ArrayList<>();
        mCommentsRcvAdapter = new CommonRcvAdapter<CommentsInfo>(data) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new CommentsItem();
            }
        };

        mRecyclerView.setAdapter(mCommentsRcvAdapter);
        // Binds an empty-state view with the given text to the list, for when it has no comments.
        TViewUtil.EmptyViewBuilder.getInstance(this)
                .setEmptyText("暂无内容").bindView(mRecyclerView);

        getMyComments();
    }

    private void getMyComments() {
        GetMyComments getComments = new GetMyComments(10, 0, 100);
        HttpEngine.invoke(this, getComments, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommentsInfo> commentsInfos = myResponse.getComments();
                // A null comment list leaves the current rows, which is the empty list on first
                // load. An empty list replaces them.
                if (commentsInfos != null) {
                    mCommentsRcvAdapter.setData(commentsInfos);
                    mCommentsRcvAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Row binder for one comment. bindViews looks the views up once per row view, and handleData
     * fills them for each comment bound to that row.
     */
    private class CommentsItem implements AdapterItem<CommentsInfo> {

        private ImageView commodityIconIv;
        private SimpleRatingBar ratingBar;
        private TextView commodityNameView;
        private TextView contentView;
        private TextView dateView;
        private MGridView mMGridView;

        @Override
        public int getLayoutResId() {
            return R.layout.layout_my_comments_list_item;
        }

        @Override
        public void bindViews(View root) {
            ViewFinder finder = new ViewFinder(root);
            commodityIconIv = (ImageView) finder.find(R.id.iv_commodity_icon);
            ratingBar = (SimpleRatingBar) finder.find(R.id.rating_bar);
            commodityNameView = finder.textView(R.id.tv_commodity_name);
            contentView = finder.textView(R.id.content_view);
            dateView = finder.textView(R.id.comment_date_view);
            mMGridView = (MGridView) finder.find(R.id.grid_view);
        }

        @Override
        public void setViews() {

        }

        @Override
        public void handleData(CommentsInfo commentsInfo, int position) {
            GlideUtils.loadImage(mActivity, commentsInfo.getCommodityIcon(), commodityIconIv);
            commodityNameView.setText(commentsInfo.getCommodityName());
            ratingBar.setRating(commentsInfo.getScore());
            contentView.setText(commentsInfo.getContent());
            // The comment date goes through DateTimeUtility.getDateTimeString to become display
            // text.
            dateView.setText(DateTimeUtility.getDateTimeString(commentsInfo.getDate()));

            // A new QuickAdapter is built on every bind, so a recycled row's grid always shows
            // only the current comment's icons.
            QuickAdapter<Integer> quickAdapter = new QuickAdapter<Integer>(MyCommentsActivity.this, R.layout.layout_comments_image_item, commentsInfo.getIcons()) {
                @Override
                protected void convert(BaseAdapterHelper helper, final Integer item) {

                    ImageView imageView = helper.getView(R.id.image_comments);
                    GlideUtils.loadImage(MyCommentsActivity.this, item, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isFastDoubleClick filters out rapid repeat taps so one tap opens the
                            // picture viewer only once.
                            if (!CommonUtils.isFastDoubleClick()) {
                                PictureViewerActivity.startActivityFromMM(mActivity, item);
                            }
                        }
                    });
                }
            };
            mMGridView.setAdapter(quickAdapter);
        }


    }

}
