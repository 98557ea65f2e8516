package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.GuessLikeAdapter;
import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.verticalslide.vertical.VerticalScrollView;
import cn.mm.external.widget.MGridView;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.time.DateTimeUtility;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

/**
 * 商品详情的基类: the screen all commodity details share. Above, the images in a pager, the
 * commodity block (name, price, stock; a subclass may swap it for its own in mCommodityContainer),
 * popularity, distribution and the store; below, three tabs: description (displayHtml(1)), comments
 * (getComments()) and purchase notes (displayHtml(3)); then "guess you like". The title bar
 * container (titleBar) floats over the images; the bottom bar holds the store, add-to-cart and
 * buy-now buttons. A subclass loads its own data from onViewCreated.
 */
public abstract class BaseCommodityDetailActivity extends BaseActivity {
    protected ViewGroup titleBar;
    protected VerticalScrollView mScrollView;
    protected ViewPager mViewPager;
    protected IconPagerAdapter mPagerAdapter;
    protected ViewGroup mCommodityContainer;
    protected TextView nameView;
    protected TextView priceView;
    protected TextView inventoryView;
    protected TextView favorNumview;
    protected TextView distributeView;
    protected ViewGroup mDistributeTypeContainer;
    protected TextView storeInfoTv;
    protected WebView mWebView1;
    protected View commentsMoreView;
    protected View commentsEmptyView;
    protected CommentsAdapter mCommentsAdapter;
    protected GuessLikeAdapter mGuessLikeAdapter;

    private View commentsContainer;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHaveToolbar(false);
        setContentView(R.layout.layout_base_commodity_detail);
        titleBar = (ViewGroup) findViewById(R.id.commodity_detail_title_bar);
        mScrollView = (VerticalScrollView) findViewById(R.id.commodity_detail_scroll_view);
        mViewPager = (ViewPager) findViewById(R.id.commodity_icon_pager);
        mPagerAdapter = new IconPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mCommodityContainer = (ViewGroup) findViewById(R.id.commodity_container);
        nameView = (TextView) findViewById(R.id.commodity_title_view);
        priceView = (TextView) findViewById(R.id.commodity_price_view);
        inventoryView = (TextView) findViewById(R.id.commodity_inventory_text_view);
        favorNumview = (TextView) findViewById(R.id.commodity_favor_num_view);
        distributeView = (TextView) findViewById(R.id.commodity_distribute_view);
        mDistributeTypeContainer = (ViewGroup) findViewById(R.id.commodity_distribute_type_container);
        storeInfoTv = (TextView) findViewById(R.id.store_info_tv);
        mWebView1 = (WebView) findViewById(R.id.detail_web_view);
        commentsContainer = findViewById(R.id.detail_comments_container);
        commentsMoreView = findViewById(R.id.detail_comments_more_view);
        commentsEmptyView = findViewById(R.id.detail_comments_empty_view);
        mCommentsAdapter = new CommentsAdapter();
        ((MGridView) findViewById(R.id.detail_comments_list_view)).setAdapter(mCommentsAdapter);

        mGuessLikeAdapter = new GuessLikeAdapter(this);
        MGridView guessLikeView = (MGridView) findViewById(R.id.detail_guess_like_view);
        guessLikeView.setAdapter(mGuessLikeAdapter);
        guessLikeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommodityInfo commodityInfo = (CommodityInfo) parent.getAdapter().getItem(position);
                CommodityDetailActivity.startActivity(BaseCommodityDetailActivity.this, commodityInfo.getId());
            }
        });

        tabs = new TextView[]{(TextView) findViewById(R.id.detail_tab_description),
                (TextView) findViewById(R.id.detail_tab_comments), (TextView) findViewById(R.id.detail_tab_notes)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i + 1;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        tabs[0].setSelected(true);
        onViewCreated();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
    }

    /** Tab 1 description, 2 comments, 3 purchase notes. */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i + 1 == index);
        if (index == 2) {
            mWebView1.setVisibility(View.GONE);
            commentsContainer.setVisibility(View.VISIBLE);
            getComments();
        } else {
            commentsContainer.setVisibility(View.GONE);
            mWebView1.setVisibility(View.VISIBLE);
            displayHtml(index);
        }
    }

    /** Sets up the subclass's part of the screen and starts loading its data. */
    protected abstract void onViewCreated();

    /** Loads the comments into mCommentsAdapter (the comments tab). */
    protected abstract void getComments();

    /** Shows the description (1) or the purchase notes (3) in mWebView1. */
    protected abstract void displayHtml(int index);

    /** The commodity's images, by image id. */
    protected class IconPagerAdapter extends PagerAdapter {
        private List<Integer> mIcons = new ArrayList<>();

        public void setData(List<Integer> icons) {
            mIcons = icons == null ? new ArrayList<Integer>() : icons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mIcons.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(container.getContext(), mIcons.get(position), imageView, R.drawable.default_image_300_220);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /** The comments of the comments tab: who, when, the score and the text. */
    protected class CommentsAdapter extends BaseAdapter {
        private List<CommentsInfo> mData = new ArrayList<>();

        public void setData(List<CommentsInfo> data) {
            mData = data == null ? new ArrayList<CommentsInfo>() : data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CommentsInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_detail_comment_item, parent, false);
            CommentsInfo info = getItem(position);
            ((TextView) view.findViewById(R.id.comment_user_view)).setText(info.getName());
            ((TextView) view.findViewById(R.id.comment_date_view)).setText(
                    info.getDate() == null ? "" : DateTimeUtility.getDateTimeString(info.getDate()));
            ((TextView) view.findViewById(R.id.comment_score_view)).setText(String.valueOf(info.getScore()));
            ((TextView) view.findViewById(R.id.comment_text_view)).setText(info.getContent());
            return view;
        }
    }
}
