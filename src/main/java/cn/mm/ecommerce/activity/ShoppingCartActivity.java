/*
 * Shows the user's shopping cart grouped by store, keeps the price summary and the select-all
 * checkbox in sync with each row's selection, and sends add, modify and delete edits for cart rows
 * to the server. Each resume reloads the cart through getShoppingCartList into
 * mStoreShoppingCartInfos, and refreshAdapter then hands that list to one of two adapters. The
 * adapter is chosen by the normal/edit mode, which the navigation-bar item toggles. Row callbacks
 * from both adapters go through the four listener fields, which lead to server edits; a successful
 * edit either patches the local list (removeAndUpdateView) or reloads it. When opened for "buy
 * now", the matching cart row is pre-selected, and the bill request collects every selected row id
 * before opening the order confirmation screen.
 */
package cn.mm.ecommerce.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.mm.ecommerce.adapter.GuessLikeAdapter;
import cn.mm.ecommerce.adapter.ShoppingCartAdapter;
import cn.mm.ecommerce.adapter.ShoppingCartEditAdapter;
import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.CommodityAttr;
import cn.mm.ecommerce.datamodel.CommodityDetail;
import cn.mm.ecommerce.datamodel.CommodityInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.login.LoginActivity;
import cn.mm.ecommerce.requestItem.EditShoppingCart;
import cn.mm.ecommerce.requestItem.GetCommodityDetail;
import cn.mm.ecommerce.requestItem.GetRecommendCommodity;
import cn.mm.ecommerce.requestItem.GetShoppingCart;
import cn.mm.ecommerce.requestItem.ShoppingCartBill;
import cn.mm.ecommerce.tools.OnCommodityNumChangedListener;
import cn.mm.ecommerce.tools.OnCommoditySelectListener;
import cn.mm.ecommerce.tools.OnDelBtnClickedListener;
import cn.mm.ecommerce.tools.OnShowBottomSheetViewListener;
import cn.mm.external.bar.NavigationBar;
import cn.mm.external.divider.HorizontalDividerItemDecoration;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.widget.HorizontalNumberPicker;
import cn.mm.external.widget.IconButton;
import cn.mm.external.widget.MGridView;
import cn.mm.external.widget.SmoothCheckBox;
import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;
import cn.mm.utils.ViewFinder;

import com.zhy.view.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

import org.zenlatec.dialog.ios.StyledDialog;

public class ShoppingCartActivity extends BaseActivity {
    /**
     * Latest cart from the server, one entry per store, each holding its cart rows; null until the
     * first load callback arrives, and replaced on every reload.
     */
    private List<StoreShoppingCartInfo> mStoreShoppingCartInfos;
    private NavigationBar mNavigationBar;
    /**
     * Current display mode; it decides which adapter refreshAdapter installs and which label the
     * menu item shows.
     */
    private Model mModel = Model.normal;
    /**
     * Id of the single navigation-bar item whose label flips between "编辑" and "确定" as the mode
     * toggles.
     */
    private static final int EDIT = 123;

    private RecyclerView mLinearListView;
    // 按钮1、2用于选中效果
    private Button mSelectedColorButton, mSelectedSpecButton;

    private View emptyView;
    // 购物车的Adapter
    private ShoppingCartAdapter mAdapter;
    private ShoppingCartEditAdapter mEditAdapter;
    private CartEntity mCartEntity;// 从商品详情直接进入购物车，拿到参数立即购买
    private Dialog mBottomDialog;
    private IconButton payBtn;
    private TextView mTotalTv, mRealTv;
    private SmoothCheckBox mCheckBox;
    private MGridView mMGridView;

    private GuessLikeAdapter mGuessLikeAdapter;
    /**
     * True when the launching intent asked to pre-select mCartEntity's product in the loaded cart.
     */
    private boolean isBuyNow;
    private String mUserName;
    private String mTicket;
    private Activity mActivity;

    /**
     * Two modes: normal shows mAdapter, and edit shows mEditAdapter, which also offers the
     * attribute bottom sheet.
     */
    private enum Model {
        edit, normal
    }

    @Override
    public void initToolbar(Toolbar toolbar) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout brings its own NavigationBar, so the base toolbar is turned off before
        // setContentView.
        setHaveToolbar(false);
        setContentView(R.layout.layout_shopping_cart_activity);
        mNavigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavigationBar.setDisplayBackButton(true)
                .setBackButtonImageResource(R.drawable.back_selector)
                .setOnBackButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                })
                .setTitle("购物车")
                .addItem(EDIT, "编辑", null)
                .setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int id) {
                        // The item is removed and added again under the same id to change its
                        // label, then refreshAdapter swaps the adapter to match the new mode.
                        switch (mModel) {
                            case normal:
                                mModel = Model.edit;
                                mNavigationBar.removeMenu(EDIT);
                                mNavigationBar.addItem(EDIT, "确定", null);
                                break;
                            case edit:
                                mModel = Model.normal;
                                mNavigationBar.removeMenu(EDIT);
                                mNavigationBar.addItem(EDIT, "编辑", null);
                                break;
                            default:
                                break;
                        }
                        refreshAdapter();
                    }
                });
        payBtn = (IconButton) findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payCommodityBill();
            }
        });
        mCheckBox = (SmoothCheckBox) findViewById(R.id.scb);
        // The select-all checkbox starts cleared; refreshTotalPrice later re-syncs it from the row
        // selections.
        mCheckBox.setChecked(false, true);
        findViewById(R.id.checkbox_view_footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footer row toggles the checkbox by hand and pushes the new state to every
                // store and row; if no cart has loaded yet, only the checkbox changes.
                boolean isChecked = mCheckBox.isChecked();
                mCheckBox.setChecked(!isChecked, true);
                setCommoditySelect(!isChecked);
            }
        });
        emptyView = findViewById(R.id.list_empty_view);
        mRealTv = (TextView) findViewById(R.id.price_real_total_tv);
        mTotalTv = (TextView) findViewById(R.id.price_total_tv);
        mLinearListView = (RecyclerView) findViewById(R.id.products_list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        layoutManager.setSmoothScrollbarEnabled(true);

        layoutManager.setAutoMeasureEnabled(true);
        mLinearListView.setLayoutManager(layoutManager);
        // Set again after the adapter is attached below; both calls pass the same value.
        mLinearListView.setHasFixedSize(true);
        mLinearListView.setNestedScrollingEnabled(false);
        HorizontalDividerItemDecoration.Builder dividerDecoration =
                new HorizontalDividerItemDecoration.Builder(this);
        dividerDecoration.colorResId(R.color.grey_line_bg)
                .size(1);
        mLinearListView.addItemDecoration(dividerDecoration.build());
        mMGridView = (MGridView) findViewById(R.id.guess_like_view);

        // Both adapters share the same delete, select and quantity listeners, so row actions
        // behave the same in either mode; only the edit adapter can open the attribute sheet.
        mAdapter = new ShoppingCartAdapter(this);
        mEditAdapter = new ShoppingCartEditAdapter(this);
        mLinearListView.setAdapter(mAdapter);
        mLinearListView.setHasFixedSize(true);
        mAdapter.setOnDelBtnClickedListener(delBtnClicked);
        mAdapter.setOnCommoditySelectListener(mCommoditySelect);
        mAdapter.setOnCommodityNumChangedListener(commodityNumChanged);
        mEditAdapter.setOnDelBtnClickedListener(delBtnClicked);
        mEditAdapter.setOnShowBottomSheetViewListener(showBottomSheetView);
        mEditAdapter.setOnCommoditySelectListener(mCommoditySelect);
        mEditAdapter.setOnCommodityNumChangedListener(commodityNumChanged);

        // Recommendations load once per creation, while the cart itself reloads on every resume.
        mGuessLikeAdapter = new GuessLikeAdapter(this);
        mMGridView.setAdapter(mGuessLikeAdapter);
        mMGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CommodityInfo commodityInfo = (CommodityInfo) adapterView.getAdapter().getItem(position);
                CommodityDetailActivity.startActivity(ShoppingCartActivity.this, commodityInfo.getId());
            }
        });
        // The recommendation request is built without user name or ticket, so it can run before
        // those are read from Prefs below.
        getGuessLikes();

        // mCartEntity is only read by doWithBuyNow, and only when isBuyNow is true, so a buy-now
        // launch must supply the "CartEntity" extra.
        mCartEntity = (CartEntity) getIntent().getSerializableExtra("CartEntity");
        isBuyNow = getIntent().getBooleanExtra("isBuyNow", false);
        // Credentials come from Prefs on each creation; an empty ticket later sends the user to
        // LoginActivity instead of opening the attribute sheet.
        mUserName = Prefs.with(this).read("mobileNum");
        mTicket = Prefs.with(this).read("ticket");
    }

    @Override
    protected void onResume() {
        // Reloading here picks up edits made on other screens, such as a cart addition from the
        // detail page, each time the activity returns to the foreground.
        super.onResume();
        getShoppingCartList();
    }

    /**
     * Sends the ids of all selected cart rows as a bill request, and on success opens
     * OrderConfirmActivity with the server's returned store list.
     */
    private void payCommodityBill() {
        List<Integer> list = new ArrayList<>();

        // Selection is read from the normal adapter's data, flattened across stores; for example,
        // two stores with one selected row each give a list of two ids.
        List<StoreShoppingCartInfo> data = mAdapter.getData();
        for (StoreShoppingCartInfo storeShoppingCartInfo : data) {
            List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
            for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                if (shoppingCartInfo.isSelected()) {
                    list.add(shoppingCartInfo.getId());
                }
            }
        }
        // Nothing selected means no request is sent, only a prompt.
        if (ObjectUtils.isEmpty(list)) {
            Toaster.toast("请选择商品");
            return;
        }
        ShoppingCartBill shoppingCartBill = new ShoppingCartBill(mUserName,
                mTicket, list);
        // The returned store list is put into the bundle only when non-null; otherwise the
        // confirmation screen starts with no "storeShoppingCartInfo" extra.
        HttpEngine.invoke(this, shoppingCartBill, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                if (code == 0) {
                    ArrayList<StoreShoppingCartInfo> list = (ArrayList<StoreShoppingCartInfo>)
                            myResponse.getStoreShoppingCartInfo();
                    Bundle bundle = new Bundle();
                    if (list != null) {
                        bundle.putSerializable("storeShoppingCartInfo", list);
                    }
                    Intent intent = new Intent(ShoppingCartActivity.this,
                            OrderConfirmActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else Toaster.toast(myResponse.getError());
            }
        });
    }

    /**
     * Applies one selection state to every store header and row, recomputes the footer totals, and
     * redraws the list.
     */
    private void setCommoditySelect(boolean isSelected) {
        // With no cart loaded the whole call is skipped, so totals and adapters stay as they were.
        if (mStoreShoppingCartInfos != null) {
            // Sums are built only while selecting; clearing everything leaves them at 0, so the
            // footer reads zero and "结算(0)".
            float total = 0, real = 0;
            float count = 0;

            for (StoreShoppingCartInfo storeShoppingCartInfo : mStoreShoppingCartInfos) {
                storeShoppingCartInfo.setSelected(isSelected);
                List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
                for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                    shoppingCartInfo.setSelected(isSelected);
                    // Example: rows (price 12, priceActual 10, qty 2) and (price 5, priceActual 5,
                    // qty 1) give total 25, real 29, a discount of 4.0 and count 3.
                    if (isSelected) {
                        int qty = shoppingCartInfo.getQty();
                        count += qty;
                        total += shoppingCartInfo.getPriceActual() * qty;
                        real += shoppingCartInfo.getPrice() * qty;
                    }
                }
            }
            // Unlike refreshTotalPrice, the discount here is printed without formatFloat, and
            // count is a float cast to int for the button.
            mTotalTv.setText("合计: ￥" + total);
            mRealTv.setText("已优惠￥" + (real - total));
            payBtn.setText("结算(" + (int) count + ")");
            refreshAdapter();
        }
    }

    /**
     * Loads the cart for the stored user and ticket; the cached and the network response are
     * handled the same way, and each replaces the list and redraws.
     */
    private void getShoppingCartList() { // 获取购物车列表
        GetShoppingCart getShoppingCart = new GetShoppingCart(mUserName, mTicket);
        HttpEngine.invoke(this, getShoppingCart, new MyJsonCallback() {
            // A cached copy can arrive first, so the list may be drawn twice: once from cache and
            // once from the network; only the network path shows an error toast.
            @Override
            public void onCacheSuccess(MyResponse myResponse, Call call) {
                super.onCacheSuccess(myResponse, call);
                int code = myResponse.getCode();
                if (code == 0) {
                    mStoreShoppingCartInfos = myResponse.getStoreShoppingCartInfo();
                    doWithBuyNow();// 对立即购买的商品做操作
                    refreshAdapter();
                    // Totals and the select-all box are refreshed here only for buy-now, because
                    // doWithBuyNow may have changed the selection; other loads keep the footer as
                    // it was.
                    if (isBuyNow) refreshTotalPrice(true);
                }
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                if (code == 0) {
                    mStoreShoppingCartInfos = myResponse.getStoreShoppingCartInfo();
                    doWithBuyNow();// 对立即购买的商品做操作
                    refreshAdapter();
                    if (isBuyNow) refreshTotalPrice(true);
                } else Toaster.toast(myResponse.getError());
            }
        });
    }

    /**
     * 立即购买的商品在购物车列表中自动选中，其他不动，需确定是同一商品（商品ID及颜色、规格相同）
     */
    private void doWithBuyNow() {
        // Runs after every load because each load replaces the list with fresh objects and loses
        // the previous selection.
        if (mStoreShoppingCartInfos != null) {
            if (isBuyNow) {
                int count = mStoreShoppingCartInfos.size();
                for (int i = 0; i < count; i++) {
                    StoreShoppingCartInfo storeShoppingCartInfo =
                            mStoreShoppingCartInfos.get(i);
                    List<ShoppingCartInfo> shoppingCartInfos =
                            storeShoppingCartInfo.getShoppingCartInfos();
                    for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                        // 两个for循环嵌套找到商品ID相同的商品集合中属性相同的一个
                        if (mCartEntity.getCommodity_id() == shoppingCartInfo.getCommodityId()) {
                            // A color or spec takes part in matching only when the row has choices
                            // for it; a row without colors matches on spec alone, and one with
                            // neither matches on commodity id alone.
                            boolean isColorCanModify = false;
                            if (ObjectUtils.isNotEmpty(shoppingCartInfo.getColors())) {
                                if (mCartEntity.getColor() == shoppingCartInfo.getColorId()) {
                                    isColorCanModify = true;
                                }
                            } else isColorCanModify = true;
                            boolean isSpecCanModify = false;
                            if (ObjectUtils.isNotEmpty(shoppingCartInfo.getSpecs())) {
                                if (mCartEntity.getSpec() == shoppingCartInfo.getSpecId()) {
                                    isSpecCanModify = true;
                                }
                            } else isSpecCanModify = true;
                            // Every row that matches is selected, not only the first, so duplicate
                            // rows of the same product and attributes are all selected.
                            if (isColorCanModify && isSpecCanModify) {
                                shoppingCartInfo.setSelected(true);
                                // The store header is selected only when the matched row is the
                                // store's only row; a store with more rows keeps its header state.
                                if (shoppingCartInfos.size() == 1) {
                                    storeShoppingCartInfo.setSelected(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the recommendation grid with the commodities from the response; there is no code check
     * or error toast here.
     */
    private void getGuessLikes() {
        GetRecommendCommodity getRecommendCommodity = new GetRecommendCommodity();
        HttpEngine.invoke(this, getRecommendCommodity, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                List<CommodityInfo> commodityInfos = myResponse.getCommodities();
                mGuessLikeAdapter.setData(commodityInfos);
            }
        });
    }

    /**
     * Forwards a row's delete button, with the row's store index and position, to the server
     * delete.
     */
    private OnDelBtnClickedListener delBtnClicked = new OnDelBtnClickedListener() {
        @Override
        public void onDelBtnClicked(ShoppingCartInfo cartInfo, int section, int position) {
            delShoppingCartInfo(cartInfo, section, position);
        }
    };

    /**
     * The edit adapter's request to change a row's attributes first fetches fresh product details,
     * then opens the bottom sheet.
     */
    private OnShowBottomSheetViewListener showBottomSheetView = new OnShowBottomSheetViewListener() {
        @Override
        public void onBottomSheetShown(View v, ShoppingCartInfo info) {
            getCommodityDetail(info);
        }
    };


    /**
     * Any row or header tick recomputes totals and lets refreshTotalPrice update the select-all
     * checkbox.
     */
    private OnCommoditySelectListener mCommoditySelect = new OnCommoditySelectListener() {
        @Override
        public void onCommoditySelected() {
            refreshTotalPrice(true);
        }
    };

    /**
     * A quantity change from either adapter is sent to the server through updateBuyCount.
     */
    private OnCommodityNumChangedListener commodityNumChanged = new OnCommodityNumChangedListener() {


        @Override
        public void onCommodityNumChanged(HorizontalNumberPicker h,
                                          int type, ShoppingCartInfo shoppingCartInfo, int section, int position) {
            updateBuyCount(h, type, shoppingCartInfo, section, position);
        }
    };

    /**
     * Sends a "del" edit for one cart row; only a code 0 response removes it locally, and other
     * codes change nothing and show no message.
     */
    private void delShoppingCartInfo(ShoppingCartInfo cartInfo, final int section, final int position) {
        final CartEntity cartEntity = new CartEntity();
        cartEntity.setAction("del");
        cartEntity.setCommodity_id(cartInfo.getCommodityId());
        cartEntity.setShopping_cart_id(cartInfo.getId());
        EditShoppingCart editShoppingCart = new EditShoppingCart(cartEntity);
        HttpEngine.invoke(ShoppingCartActivity.class, editShoppingCart, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                if (code == 0) {
                    removeAndUpdateView(section, position);
                }
            }
        });
    }

    /**
     * Removes one row from the normal adapter's data by store index and position, fixes that
     * store's header state, drops the store if it is now empty, and redraws.
     */
    private void removeAndUpdateView(int section, int position) {
        List<StoreShoppingCartInfo> data = mAdapter.getData();
        StoreShoppingCartInfo storeShoppingCartInfo = data.get(section);
        List<ShoppingCartInfo> infos = storeShoppingCartInfo.getShoppingCartInfos();
        infos.remove(position);

        // The header stays selected only if every remaining row is selected; with no rows left,
        // the loop never runs and it stays true just before the store itself is removed.
        boolean isHeaderSelected = true;
        for (ShoppingCartInfo shoppingCartInfo : infos) {
            if (!shoppingCartInfo.isSelected()) {
                isHeaderSelected = false;
                break;
            }
        }
        storeShoppingCartInfo.setSelected(isHeaderSelected);
        // Removing the store shifts later store indexes down by one, so positions held for later
        // stores refer to the new order.
        if (infos.isEmpty()) data.remove(section);
        if (ObjectUtils.isEmpty(data)) {
            emptyView.setVisibility(View.VISIBLE);
            mNavigationBar.removeMenu(EDIT);
        } else {
            emptyView.setVisibility(View.GONE);
            if (mNavigationBar.isContainMenu(EDIT)) {
                mNavigationBar.addItem(EDIT, mModel == Model.normal ? "编辑" : "确定", null);
            }
        }
        // A fresh list copy is passed to whichever adapter matches the current mode, then totals
        // and the checkbox are recomputed.
        if (mModel == Model.normal) {
            List<StoreShoppingCartInfo> list = new ArrayList<>();
            list.addAll(data);
            mAdapter.setData(list);
        } else {
            List<StoreShoppingCartInfo> list = new ArrayList<>();
            list.addAll(data);
            mEditAdapter.setData(list);
        }
        refreshTotalPrice(true);
    }


    /**
     * Shows the empty view and removes the menu item for an empty or null cart; otherwise it hides
     * the empty view and, if the item exists, adds it again with the label for the mode.
     */
    private void refreshAdapter() {
        if (ObjectUtils.isEmpty(mStoreShoppingCartInfos)) {
            emptyView.setVisibility(View.VISIBLE);
            mNavigationBar.removeMenu(EDIT);
        } else {
            emptyView.setVisibility(View.GONE);
            if (mNavigationBar.isContainMenu(EDIT)) {
                mNavigationBar.addItem(EDIT, mModel == Model.normal ? "编辑" : "确定", null);
            }
        }
        // Setting the adapter again each time is what moves the list between the normal and edit
        // layouts after a mode toggle.
        if (mModel == Model.normal) {
            mLinearListView.setAdapter(mAdapter);
            mAdapter.setData(mStoreShoppingCartInfos);
        } else {
            mLinearListView.setAdapter(mEditAdapter);
            mEditAdapter.setData(mStoreShoppingCartInfos);
        }
    }

    /**
     * 购物界面刷新总价格和已优惠价
     */
    private void refreshTotalPrice(boolean isCareAll) {
        // Sums price times quantity over selected rows: total uses the actual price, real the list
        // price, and their difference is shown as the discount.
        float total = 0, real = 0;
        int count = 0;
        boolean isAll = true;
        // An empty or null cart counts as not all selected, so the select-all box is cleared when
        // isCareAll is true.
        if (ObjectUtils.isEmpty(mStoreShoppingCartInfos)) {
            isAll = false;
        } else {
            for (StoreShoppingCartInfo storeShoppingCartInfo : mStoreShoppingCartInfos) {
                List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
                for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                    boolean isSelected = shoppingCartInfo.isSelected();
                    int qty = shoppingCartInfo.getQty();
                    if (isSelected) {
                        total += shoppingCartInfo.getPriceActual() * qty;
                        real += shoppingCartInfo.getPrice() * qty;
                        count += qty; // 计算总商品个数
                    } else isAll = false; // 如果前面有一个没选中，那就不全选了
                }
            }
        }
        mTotalTv.setText("合计: ￥" + total);
        mRealTv.setText("已优惠￥" + formatFloat(real - total));
        payBtn.setText("结算(" + count + ")");
        // With isCareAll false the checkbox is left alone; the change is made only when its state
        // differs from isAll.
        if (isCareAll && isAll != mCheckBox.isChecked()) {
            mCheckBox.setChecked(isAll, true);
        }
    }

    /**
     * Rounds to one decimal through text and back; for example, 12.34 formats as "12.3" and parses
     * to 12.3f.
     */
    private float formatFloat(float f) {
        DecimalFormat decimalFormat = new DecimalFormat(".#");
        return Float.parseFloat(decimalFormat.format(f));
    }

    /**
     * Fetches the product's full details so the sheet can list every color and spec it offers; a
     * non-zero code shows the server error instead.
     */
    private void getCommodityDetail(final ShoppingCartInfo info) {
        GetCommodityDetail getCommodityDetail = new GetCommodityDetail(info.getCommodityId());
        HttpEngine.invoke(this, getCommodityDetail, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                if (code == 0) {
                    final CommodityDetail commodityDetail = myResponse.getCommodityDetail();
                    showBottomSheetView(info, commodityDetail);
                } else Toaster.toast(myResponse.getError());
            }
        });
    }

    /**
     * Opens a bottom sheet with color, spec and quantity choices for one cart row, and on submit
     * sends a "modify" edit for that row.
     */
    private void showBottomSheetView(final ShoppingCartInfo info, final CommodityDetail commodityDetail) {
        // Without a ticket, the user goes to login instead of seeing the sheet.
        if (TextUtils.isEmpty(mTicket)) {
            Intent intent = new Intent(ShoppingCartActivity.this,
                    LoginActivity.class);
            startActivity(intent);
        } else {
            final int dip10 = DisplayUtils.dip2px(this, 10);
            View view = getLayoutInflater().inflate(R.layout.layout_bottom_model_sheet, null);
            // The dialog is kept in a field so editCommodityCart can close it after the server
            // responds.
            mBottomDialog = StyledDialog.buildCustomBottomSheet(this, view).show();
            final ViewFinder viewfinder = new ViewFinder(view);
            final FlowLayout colorsLayout = (FlowLayout) viewfinder.find(R.id.bottom_sheet_colors);
            final FlowLayout sizeLayout = (FlowLayout) viewfinder.find(R.id.bottom_sheet_size);
            final HorizontalNumberPicker numPicker = (HorizontalNumberPicker) viewfinder.find(R.id.bottom_sheet_num);
            final Button submitBtn = (Button) viewfinder.find(R.id.bottom_sheet_submit);
            submitBtn.setText("确定");

            final CartEntity cartEntity = new CartEntity();
            List<CommodityAttr> colors = commodityDetail.getColors();
            // A product with no colors hides the whole color block; the same holds for specs
            // below.
            if (colors.isEmpty())
                viewfinder.find(R.id.color_container).setVisibility(android.view.View.GONE);
            else {
                for (CommodityAttr commodityAttr : colors) {
                    Button button = new Button(this);
                    button.setText(commodityAttr.getAttrName());
                    button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                    button.setPadding(dip10, 0, dip10, 0);
                    button.setTextSize(14);
                    colorsLayout.addView(button);
                    // The params come from colorsLayout after addView, so the 35dp height and
                    // margins are set on the params that layout assigned.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                    params.height = DisplayUtils.dip2px(this, 35);
                    params.setMargins(0, dip10, dip10, 0);
                    int colorId = info.getColorId();
                    // The tag stores the attribute id that a tap later copies into cartEntity.
                    button.setTag(commodityAttr.getId());
                    if (colorId == commodityAttr.getId()) {
                        button.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                        button.setTextColor(ContextCompat.getColor(this, R.color.gold));
                        // mSelectedColorButton holds the currently highlighted colour button, so the next tap
                        // can reset it to the normal style. It starts as the button matching the
                        // item's current colour id. mSelectedSpecButton does the same for specs.
                        mSelectedColorButton = button;
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Button b = ((Button) view);
                            b.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                            b.setTextColor(ContextCompat.getColor(ShoppingCartActivity.this, R.color.gold));
                            int tag = (int) view.getTag();
                            // Color and spec are set on cartEntity only when a button is tapped;
                            // if the user submits without tapping, setColor and setSpec are never
                            // called.
                            cartEntity.setColor(tag);
                            if (mSelectedColorButton != null) {
                                mSelectedColorButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                                mSelectedColorButton.setTextColor(ContextCompat.getColor(ShoppingCartActivity.this,
                                        R.color.black));
                            }
                            mSelectedColorButton = b;
                        }
                    });
                }
            }
            List<CommodityAttr> specs = commodityDetail.getSpecs();
            if (specs.isEmpty())
                viewfinder.find(R.id.size_container).setVisibility(android.view.View.GONE);
            else {
                for (CommodityAttr commodityAttr : specs) {
                    Button button = new Button(this);
                    button.setText(commodityAttr.getAttrName());
                    button.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                    button.setPadding(dip10, 0, dip10, 0);
                    button.setTextSize(14);
                    sizeLayout.addView(button);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                    params.setMargins(0, dip10, dip10, 0);
                    params.height = DisplayUtils.dip2px(this, 35);

                    int specId = info.getSpecId();
                    button.setTag(commodityAttr.getId());
                    if (specId == commodityAttr.getId()) {
                        button.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                        button.setTextColor(ContextCompat.getColor(this, R.color.gold));
                        mSelectedSpecButton = button;
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Button b = ((Button) view);
                            b.setBackgroundResource(R.drawable.bottom_sheet_item_pressed);
                            b.setTextColor(ContextCompat.getColor(ShoppingCartActivity.this, R.color.gold));
                            int tag = (int) view.getTag();
                            cartEntity.setSpec(tag);
                            if (mSelectedSpecButton != null) {
                                mSelectedSpecButton.setBackgroundResource(R.drawable.bottom_sheet_item_bg);
                                mSelectedSpecButton.setTextColor(ContextCompat.getColor(ShoppingCartActivity.this,
                                        R.color.black));
                            }
                            mSelectedSpecButton = b;
                        }
                    });
                }
            }
            // Submit rechecks both ticket and user name, because the sheet only checked the ticket
            // before opening.
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login starts for a result with request code 1008; the sheet stays open and
                    // nothing is sent.
                    if (TextUtils.isEmpty(mTicket) || TextUtils.isEmpty(mUserName)) {
                        Intent intent = new Intent(ShoppingCartActivity.this, LoginActivity.class);
                        ShoppingCartActivity.this.startActivityForResult(intent, 1008);
                    } else {
                        cartEntity.setAction("modify"); // 修改
                        cartEntity.setCommodity_id(commodityDetail.getId());
                        // The quantity comes from the sheet's picker, while the prices, row id and
                        // type are copied from the existing row.
                        cartEntity.setQty(numPicker.getValue());
                        cartEntity.setPrice(info.getPrice());
                        cartEntity.setPrice_actual(info.getPriceActual());
                        cartEntity.setShopping_cart_id(info.getId());
                        cartEntity.setType(info.getType());
                        editCommodityCart(cartEntity);
                    }
                }
            });
        }
    }

    /**
     * Sends an attribute or quantity change and reloads the whole cart on success, since changed
     * attributes may change the row's details.
     */
    private void editCommodityCart(CartEntity cartEntity) {
        EditShoppingCart editShoppingCart = new EditShoppingCart(cartEntity);
        HttpEngine.invoke(this, editShoppingCart, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                int code = myResponse.getCode();
                // The sheet closes on any parsed response, success or not; only code 0 triggers
                // the reload.
                StyledDialog.dismiss(mBottomDialog);
                if (code == 0) {
                    getShoppingCartList();
                } else Toaster.toast(myResponse.getError());
            }
        });
    }

    /**
     * Sends a row's new quantity to the server; a quantity of 0 becomes a delete.
     */
    private void updateBuyCount(HorizontalNumberPicker h, int type,
                                ShoppingCartInfo shoppingCartInfo, final int section, final int position) {
        CartEntity cartEntity = new CartEntity();
        // The row's quantity has already been changed by the caller; for example, 0 sends "del"
        // and 3 sends "modify" with qty 3.
        final boolean isDel = shoppingCartInfo.getQty() == 0;
        cartEntity.setAction(isDel ? "del" : "modify");
        cartEntity.setQty(shoppingCartInfo.getQty());
        cartEntity.setColor(shoppingCartInfo.getColorId());
        cartEntity.setSpec(shoppingCartInfo.getSpecId());
        cartEntity.setCommodity_id(shoppingCartInfo.getCommodityId());
        cartEntity.setShopping_cart_id(shoppingCartInfo.getId());
        cartEntity.setType(shoppingCartInfo.getType());

        // A single loading view is shown and reused for rapid quantity taps; both callbacks
        // dismiss it.
        if (!LoadViewUtils.isShowing())
            LoadViewUtils.show(mActivity, R.string.loading_view_normal_msg);
        EditShoppingCart editShoppingCart = new EditShoppingCart(cartEntity);
        HttpEngine.invoke(this, editShoppingCart, new MyJsonCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                Toaster.toast("修改失败");
            }

            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                LoadViewUtils.dismiss();
                int code = myResponse.getCode();
                if (code == 0) {
                    // A delete removes the row locally; a modify only recomputes totals without
                    // touching the select-all checkbox, because the selection has not changed.
                    if (isDel) { // 如果是删除
                        removeAndUpdateView(section, position);
                    } else refreshTotalPrice(false);
                }
            }
        });
    }
}
