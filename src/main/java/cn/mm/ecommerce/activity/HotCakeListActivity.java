/*
 * Shows a vertical list of hot commodities fetched from the server and refreshes it each time the
 * screen resumes. onCreate sets up a RecyclerView with a divider and a CommonRcvAdapter; each row
 * item binds its views once and fills them from a CommodityInfo on every bind. onResume sends
 * GetHotCommodityList and replaces the adapter's data with the returned list. Tapping a row
 * records popularity for that commodity and opens its detail screen.
 */
package cn.mm.ecommerce.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.requestItem.GetHotCommodityList;
import cn.mm.ecommerce.tools.StatisticsManager;
import cn.mm.external.adapter.CommonRcvAdapter;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

public class HotCakeListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private CommonRcvAdapter<CommodityInfo> mRcvAdapter;
    /**
     * Initial empty backing list handed to the adapter, so the list shows nothing until the first
     * response arrives.
     */
    private List<CommodityInfo> mData = new ArrayList<CommodityInfo>();

    @Override
    public void initToolbar(Toolbar toolbar) {
        // The cast assumes BaseActivity supplies a CommonToolbar for this screen.
        CommonToolbar commonToolbar = (CommonToolbar)toolbar;
        commonToolbar.setTitle("爆款榜单");
        commonToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotCakeListActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_hot_cake_list_activity);

        mRecyclerView = (RecyclerView) findViewById(R.id.hot_cake_list_view);
        // Divider built in the grey_line_bg color with size 1 between rows.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.color(ContextCompat.getColor(this, R.color.grey_line_bg));
        builder.size(1);
        mRecyclerView.addItemDecoration(builder.build());


        mRcvAdapter = new CommonRcvAdapter<CommodityInfo>(mData) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new AdapterItem<CommodityInfo>(){
                    private ImageView iconView;
                    private TextView nameView;
                    private TextView infoView;
                    private TextView priceView;
                    private TextView favorView;
                    // Kept from bindViews so handleData can attach the row's click listener.
                    private View rootView;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.layout_hot_cake_list_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        // Views are looked up once per created item; handleData only fills them,
                        // which keeps per-bind work small.
                        rootView = root;
                        ViewFinder finder = new ViewFinder(root);
                        iconView = finder.imageView(R.id.icon_view);
                        nameView = finder.textView(R.id.name_view);
                        infoView = finder.textView(R.id.info_view);
                        priceView = finder.textView(R.id.price_view);
                        favorView = finder.textView(R.id.favor_view);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(final CommodityInfo commodityInfo, int position) {
                        // A default drawable is passed along with the icon id for the image load.
                        GlideUtils.loadImage(HotCakeListActivity.this, commodityInfo.getIconId(),
                                iconView, R.drawable.default_image_300_220);
                        // The full name goes into info_view and the short name into name_view.
                        infoView.setText(commodityInfo.getName());
                        nameView.setText(commodityInfo.getShortName());
                        priceView.setText("￥" + commodityInfo.getCurPrice());
                        // Appending an empty string ensures setText receives text rather than a
                        // numeric value.
                        favorView.setText(commodityInfo.getPopularity() + "");

                        // The listener is replaced on every bind so a reused row always captures
                        // the commodity it currently shows.
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // raise commodity popularity
                                StatisticsManager.addPopularity(HotCakeListActivity.this, commodityInfo.getId());
                                // Popularity is recorded before navigating, for every tap.
                                CommodityDetailActivity.startActivity(HotCakeListActivity.this, commodityInfo.getId());
                            }
                        });
                    }
                };
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRcvAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen becomes visible again, including
        // on return from a detail screen.
        getHotCommodityList();
    }

    private void getHotCommodityList() {
        GetHotCommodityList req = new GetHotCommodityList(0, 50);
        HttpEngine.invoke(this, req, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                // The response code is not checked; whatever list comes back replaces the adapter
                // data in full.
                List<CommodityInfo> data = myResponse.getCommodities();
                mRcvAdapter.setData(data);
                mRcvAdapter.notifyDataSetChanged();
            }
        });
    }
}
