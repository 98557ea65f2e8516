/*
 * Lists group-buying offers in a vertical list, split by two tabs into running and upcoming
 * offers. A tab's tag minus one becomes type, and getDiscountCommodity requests the first 10
 * offers of that type, discarding any response whose type no longer matches the selected tab. Each
 * row, built by an inline adapter item, shows the image, name, original and current price,
 * popularity and a bar for the share of stock left. Tapping a row records group popularity and
 * opens the group-buying detail page.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.GroupInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.GetCommodityGroupList;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.recyclerviewhelper.RVHItemClickListener;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.NumericUtils;
import cn.mm.utils.ViewFinder;

import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class GroupBuyingListActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private RecyclerView goodsRecylerView;
    /**
     * offset and limit never change here, so each request covers only the first 10 offers.
     */
    private int offset=0;
    private int limit=10;
    /**
     * Holds the list from the latest accepted response; it has not been assigned yet when the
     * adapter is built in onCreate.
     */
    private List<GroupInfo> mGroupInfos;
    private CommonRcvAdapter<GroupInfo> mAdapter;
    private Activity mActivity;
    private TabLayout mTabLayout;
    /**
     * 0 for the running tab and 1 for the upcoming tab; getDiscountCommodity reads it both when it
     * builds a request and when it checks a reply.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        setContentView(R.layout.activity_limited_time_offers);
        goodsRecylerView = (RecyclerView) findViewById(R.id.rv_goods_limited_time_offers);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsRecylerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration.Builder decoration=new HorizontalDividerItemDecoration.Builder(this);
        decoration.color(ContextCompat.getColor(this,R.color.grey_line_bg));
        decoration.size(1);
        goodsRecylerView.addItemDecoration(decoration.build());

        mTabLayout= (TabLayout) findViewById(R.id.tab_layout);
        // The listener is added before the tabs, so adding the first tab, which TabLayout selects
        // automatically, already calls onTabSelected and starts a fetch for type 0; onResume
        // fetches again afterwards.
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.addTab(mTabLayout.newTab().setText("正在进行").setTag(1));
        mTabLayout.addTab(mTabLayout.newTab().setText("即将开始").setTag(2));

        mAdapter=new CommonRcvAdapter<GroupInfo>(mGroupInfos) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                // Each row gets its own item object holding its bound views; handleData refills
                // them for every GroupInfo bound to the row.
                return new AdapterItem<GroupInfo>() {

                    private ImageView mImageView;
                    private TextView originPriceView;
                    private TextView nameView;
                    private TextView progressText;
                    private ProgressBar mProgressBar;
                    private TextView priceView;
                    private TextView favorView;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_group_list_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        ViewFinder viewFinder=new ViewFinder(root);
                        mImageView=viewFinder.imageView(R.id.imageView2);
                        nameView=viewFinder.textView(R.id.textView);
                        originPriceView=viewFinder.textView(R.id.textView2);
                        favorView=viewFinder.textView(R.id.textView4);
                        priceView=viewFinder.textView(R.id.textView9);
                        progressText=viewFinder.textView(R.id.textView5);
                        mProgressBar= (ProgressBar) viewFinder.find(R.id.progressBar);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(GroupInfo groupInfo, int position) {
                        GlideUtils.loadImage(GroupBuyingListActivity.this, groupInfo.getIconId(), mImageView);
                        nameView.setText(groupInfo.getCommodityName());
                        originPriceView.setText("原价￥"+groupInfo.getPrice());
                        priceView.setText("￥"+groupInfo.getCurPrice());
                        favorView.setText(groupInfo.getPopularity()+"");
                        // Stock plus sale is the total; when it is zero or less,
                        // NumericUtils.percent is not called and the row shows 0% left.
                        if (groupInfo.getStock()+groupInfo.getSale()<=0){
                            progressText.setText("剩余:0%");
                            mProgressBar.setProgress(0);
                        }else {
                            // The result is used on a 0 to 100 scale: the share left below is 100
                            // minus it.
                            float percent= NumericUtils.percent(groupInfo.getSale(),(groupInfo.getStock()+groupInfo.getSale()));
                            // Keep tiny or near-complete sales from showing as exactly 0% or 100%
                            if (percent>0 && percent<=1){
                                percent=1;
                            }else if (percent>=99 && percent<100){
                                percent=99;
                            }
                            // Example: 0.4 is raised to 1, giving 99% left; 99.6 is lowered to 99,
                            // giving 1% left; 37.5 gives 62.5, which the int cast truncates to 62.
                            int p= (int) (100-percent);
                            progressText.setText("剩余:"+p+"%");
                            // The bar gets the same value that the label shows.
                            mProgressBar.setProgress(p);
                        }
                    }
                };
            }
        };
        goodsRecylerView.setAdapter(mAdapter);
        goodsRecylerView.addOnItemTouchListener(new RVHItemClickListener(this, new RVHItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is resolved against the adapter's current list at tap time.
                GroupInfo groupInfo=mAdapter.getData().get(position);
                StatisticsManager.addGroupPopularity(GroupBuyingListActivity.this,groupInfo.getId());
                GroupBuyingDetailActivity.startActivity(mActivity,groupInfo.getId());
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDiscountCommodity();
    }

    private void getDiscountCommodity(){
        // Captures the tab type when the request is sent. Example: a type 0 request is pending and
        // the user switches to the upcoming tab (type 1); when the type 0 reply arrives, 0 != 1
        // and it is ignored. Replies are matched by type only, so two overlapping requests for the
        // same tab both apply.
        final int requestType=type;
        GetCommodityGroupList getCommodityGroupList=new GetCommodityGroupList(offset,limit,type,0);
        HttpEngine.invoke(this, getCommodityGroupList, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                if (requestType!=type){
                    return;
                }
                mGroupInfos=myResponse.getGroups();
                mAdapter.setData(mGroupInfos);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar commonToolbar= (CommonToolbar) toolbar;
        commonToolbar.setTitle("团购列表");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isAlive stays false on every path, so no key is reported as handled and super is never
        // called; back finishes the screen with the left-push transition.
        boolean isAlive = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isAlive = false;
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        return isAlive;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Example: tag 1 gives type 0 and tag 2 gives type 1; any reply still pending for the old
        // type is then dropped by the check in getDiscountCommodity.
        type= ((int) tab.getTag())-1;
        getDiscountCommodity();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does not refetch.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
