/*
 * Shows the shopping cart as a sectioned RecyclerView list with one section per store. Each
 * section has a header row with the store name and a select-all checkbox, one row per cart entry,
 * and a footer listing the store's discounts when it has any. Every row reads the shared mData
 * list. Selection and quantity changes are written straight into those model objects before the
 * listeners are called, so callers read the results from the same list. Header binds also fetch
 * shop info over HTTP and replace the shown store name when it arrives. Row refreshes started from
 * click handlers are posted through mHandler instead of being run inline.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mm.ecommerce.activity.CommodityDetailActivity;
import cn.mm.ecommerce.activity.DiscountCommodityDetailActivity;
import cn.mm.ecommerce.activity.TrialCommodityDetailActivity;
import cn.mm.ecommerce.datamodel.DiscountInfo;
import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.datamodel.ShopInfo;
import cn.mm.ecommerce.datamodel.ShoppingCartInfo;
import cn.mm.ecommerce.datamodel.StoreInfo;
import cn.mm.ecommerce.datamodel.StoreShoppingCartInfo;
import cn.mm.ecommerce.requestItem.GetShopInfo;
import cn.mm.ecommerce.tools.OnCommodityNumChangedListener;
import cn.mm.ecommerce.tools.OnCommoditySelectListener;
import cn.mm.ecommerce.tools.OnDelBtnClickedListener;
import cn.mm.external.LinearList.LinearLayoutForListView;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.sectionrecyclerview.SectionedRecyclerViewAdapter;
import cn.mm.external.widget.HorizontalNumberPicker;
import cn.mm.external.widget.HorizontalNumberPickerListener;
import cn.mm.external.widget.SmoothCheckBox;
import cn.mm.log.Logger;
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

public class ShoppingCartAdapter extends SectionedRecyclerViewAdapter<ShoppingCartAdapter.ShoppingCartHeaderHolder, ShoppingCartAdapter.ShoppingCartContentHolder, ShoppingCartAdapter.ShoppingCartFooterHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Starts as an empty list so the count methods work before setData is called. setData may
     * replace it with the caller's own list, so changes made here are also seen by that caller.
     */
    private List<StoreShoppingCartInfo> mData = new ArrayList<>();
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * adapter. Posted refreshes run there after the current click handler returns.
     */
    private Handler mHandler = new Handler();


    private OnCommoditySelectListener mOnCommoditySelectListener;
    private OnCommodityNumChangedListener mOnCommodityNumChangedListener;

    private OnDelBtnClickedListener mDelBtnClickedListener;
    /**
     * -1 means no id has been set. Once setWantBuyCommodityId stores 0 or more, setData stops
     * replacing the list with non-empty input.
     */
    private int mCommodityId = -1;

    public ShoppingCartAdapter(Context ctx) {
        this.mContext = ctx;
        this.mInflater = LayoutInflater.from(ctx);
    }

    /**
     * A non-empty list replaces mData only while mCommodityId is negative. Empty input clears the
     * current list in place, which also empties any list object passed in earlier.
     * notifyDataSetChanged runs in every case, even when the list is kept.
     */
    public void setData(List<StoreShoppingCartInfo> data) {
        if (ObjectUtils.isNotEmpty(data)) {
            if (mCommodityId < 0) {
                this.mData = data;
            }
        } else {
            mData.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * The id is only stored here. setData is its only reader in this class.
     */
    public void setWantBuyCommodityId(int id) {
        this.mCommodityId = id;
    }

    /**
     * Returns the live list, not a copy, so edits to it change what the adapter shows.
     */
    public List<StoreShoppingCartInfo> getData() {
        return mData;
    }

    @Override
    protected int getSectionCount() {
        return mData.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        StoreShoppingCartInfo wholeInfo = mData.get(section);
        List<ShoppingCartInfo> shoppingCartInfos = wholeInfo.getShoppingCartInfos();

        // Assumes every store returns a non-null entry list.
        return shoppingCartInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        StoreShoppingCartInfo wholeInfo = mData.get(section);
        List<DiscountInfo> discountInfo = wholeInfo.getDiscountInfo();

        // A store gets a footer row only when its discount list is non-null and non-empty.
        // getPositionForSection and getPositionForItem apply the same rule when counting rows.
        return discountInfo != null && !discountInfo.isEmpty();
    }

    @Override
    protected ShoppingCartHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View headerView = mInflater.inflate(R.layout.layout_cart_type_list_item, parent, false);
        return new ShoppingCartHeaderHolder(headerView);
    }

    @Override
    protected ShoppingCartFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View footView = mInflater.inflate(R.layout.layout_cart_item_footer, parent, false);
        return new ShoppingCartFooterHolder(footView);
    }

    @Override
    protected ShoppingCartContentHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.layout_cart_goods_list_item, parent, false);
        return new ShoppingCartContentHolder(contentView);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ShoppingCartHeaderHolder holder, final int section) {
        final StoreShoppingCartInfo cartInfo = mData.get(section);
        String storeName = cartInfo.getStoreName();
        if (TextUtils.isEmpty(storeName)) {
            // The placeholder is shown until the shop-info request below returns a real name.
            storeName = "示例店铺";
        }
        // The flat position is computed when the row is bound and captured for the click handler,
        // which uses it to refresh this header together with its entry rows.
        final int startPostion = getPositionForSection(section);

        holder.storeNameView.setText(storeName);

        Logger.error("onBindSectionHeaderViewHolder", "section : " + section);

        holder.headerCheckBox.setChecked(cartInfo.isSelected());
        // The checkbox is stored as the tag so the listener on the larger click area can read its
        // current state.
        holder.ckBoxView.setTag(holder.headerCheckBox);
        holder.ckBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothCheckBox checkBox = (SmoothCheckBox) v.getTag();
                boolean isChecked = checkBox.isChecked();

                // Toggles the opposite of what the checkbox shows now. The checkbox is not
                // animated here; it updates when the posted range refresh rebinds the rows.
                cartInfo.setSelected(!isChecked);
                List<ShoppingCartInfo> shoppingCartInfos = cartInfo.getShoppingCartInfos();
                for (ShoppingCartInfo info : shoppingCartInfos) {
                    info.setSelected(!isChecked);
                }

                // Covers the header plus every entry row. For example, a header at 4 with 3
                // entries refreshes rows 4 to 7.
                specialUpdate(startPostion, shoppingCartInfos.size() + 1);

                if (mOnCommoditySelectListener != null) {
                    mOnCommoditySelectListener.onCommoditySelected();
                }
            }
        });

        final TextView nameView = holder.storeNameView;
        int storeId = cartInfo.getStoreId();
        // Holders are recycled, so the view is tagged with the store id. The callback writes the
        // name only if the view still carries that same id (compared as a boxed Integer).
        nameView.setTag(storeId);
        GetShopInfo getShopInfo = new GetShopInfo(storeId);
        HttpEngine.invoke(mContext, getShopInfo, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                ShopInfo shopInfo = myResponse.getShopInfo();
                if (null != shopInfo) {
                    StoreInfo[] storeInfos = shopInfo.getStoreInfo();
                    if (storeInfos != null && storeInfos.length > 0) {
                        String shopName = storeInfos[0].getShopName();
                        if (Integer.valueOf(storeId).equals(nameView.getTag())) {
                            nameView.setText(shopName);
                        }
                        // The fetched name is cached on the model so later binds show it at once,
                        // but a new request is still sent on every header bind.
                        cartInfo.setStoreName(shopName);
                    }
                }
            }

        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(ShoppingCartFooterHolder holder, int section) {
        // A new QuickAdapter is built on each bind over the section's discount list, and each
        // discount row shows its name.
        final QuickAdapter<DiscountInfo> footerListAdapter = new QuickAdapter<DiscountInfo>(mContext,
                R.layout.layout_cart_discount_item, mData.get(section).getDiscountInfo()) {
            @Override
            protected void convert(BaseAdapterHelper helper, DiscountInfo item) {
                TextView nameView = helper.getView(R.id.discount_name_view);
                nameView.setText(item.getName());

                TextView view = (TextView) helper.getView(R.id.discount_value_view);
            }
        };

        holder.footerListView.setAdapter(footerListAdapter);
    }

    @Override
    protected void onBindItemViewHolder(ShoppingCartContentHolder holder, final int section, final int position) {

        final StoreShoppingCartInfo storeShoppingCartInfo = mData.get(section);
        final List<ShoppingCartInfo> cartInfos = storeShoppingCartInfo.getShoppingCartInfos();
        final ShoppingCartInfo cartInfo = cartInfos.get(position);

        holder.nameView.setText(cartInfo.getCommodityName());

        // With the factor fixed at 1, the image is sized to 300 by 220 pixels. The cast below
        // requires the icon's parent to be a LinearLayout.
        float mResolution = 1;

        int imageWidth = (int) (300 * mResolution);
        int imageHeight = (int) (220 * mResolution);

        // adjust the image view's paramater
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        holder.iconView.setLayoutParams(layoutParams);

        // The default drawable has the same 300 by 220 size as the target.
        GlideUtils.loadImage(mContext, cartInfo.getIconId(), holder.iconView, imageWidth, imageHeight, R.drawable.default_image_300_220);


        holder.priceView.setText("￥" + cartInfo.getPriceActual());

        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelBtnClickedListener != null) {
                    // Passes the entry together with its section and its index inside that
                    // section. Removing it from the data is left to the listener; removeItem
                    // expects a flat adapter position instead.
                    mDelBtnClickedListener.onDelBtnClicked(cartInfo, section, position);
                }

            }
        });

        holder.mPicker.setValue(cartInfo.getQty());
        // When the spec is null or empty, the spec row is hidden and its text cleared so a
        // recycled holder does not keep an old spec.
        if (!Strings.isNullOrEmpty(cartInfo.getSpec())) {
            holder.specTv.setVisibility(View.VISIBLE);
            holder.specTv.setText("规格：" + cartInfo.getSpec());
        } else {
            holder.specTv.setVisibility(View.GONE);
            holder.specTv.setText("");
        }
        holder.mCheckBox.setChecked(cartInfo.isSelected());

        holder.mCheckboxView.setTag(holder.mCheckBox);
        holder.mCheckboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothCheckBox checkBox = (SmoothCheckBox) v.getTag();
                boolean isChecked = checkBox.isChecked();
                // Unlike the header click, this animates the checkbox directly and then updates
                // the model.
                checkBox.setChecked(!isChecked, true);

                cartInfo.setSelected(!isChecked);

                // The store counts as selected only if every entry is selected; the loop stops at
                // the first unselected one. For example, entries true, false, true give false on
                // the second entry.
                boolean isSelected = true;
                for (ShoppingCartInfo info : cartInfos) {
                    isSelected = info.isSelected();
                    if (!isSelected) { // 只要有一个未选中，整个店铺就不算选中
                        break;
                    }
                }
                storeShoppingCartInfo.setSelected(isSelected);

                // Only the header row is refreshed so its checkbox matches the recomputed store
                // state. The entry's own checkbox was already changed above.
                int startPosition = getPositionForSection(section);
                specialUpdateItem(startPosition);

                if (mOnCommoditySelectListener != null) {
                    mOnCommoditySelectListener.onCommoditySelected();
                }
            }
        });

        holder.mPicker.setListener(new HorizontalNumberPickerListener() {
            @Override
            public void onHorizontalNumberPickerChangedBefore(HorizontalNumberPicker picker, int value, int type) {

            }

            @Override
            public void onHorizontalNumberPickerChanged(HorizontalNumberPicker picker, int value, int type) {
                // The new quantity is written to the model before the listener runs, so it reads
                // the updated value. The listener also gets the picker, the change type, and the
                // entry's section and position.
                cartInfo.setQty(value);
                if (mOnCommodityNumChangedListener != null) {
                    mOnCommodityNumChangedListener.onCommodityNumChanged(picker, type, cartInfo, section, position);
                }
            }
        });

        holder.itemViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (cartInfo.getType()) {
                    case 3: // 试用入口
                        intent = new Intent(mContext, TrialCommodityDetailActivity.class);
                    case 5: // 优惠券入口
                        intent = new Intent(mContext, DiscountCommodityDetailActivity.class);
                        break;
                    default:
                        break;
                }

                intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("commodityId", cartInfo.getCommodityId());
            }
        });
    }

    public void setOnDelBtnClickedListener(OnDelBtnClickedListener l) {
        mDelBtnClickedListener = l;
    }

    public void setOnCommoditySelectListener(OnCommoditySelectListener listener) {
        mOnCommoditySelectListener = listener;
    }

    public void setOnCommodityNumChangedListener(OnCommodityNumChangedListener listener) {
        mOnCommodityNumChangedListener = listener;
    }

    /**
     * Posting defers notifyItemRangeChanged until after the click handler that caused it has
     * finished.
     */
    private void specialUpdate(final int positionStart, final int itemCount) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notifyItemRangeChanged(positionStart, itemCount);
            }
        };

        mHandler.post(runnable);
    }

    private void specialUpdateItem(final int positionStart) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(positionStart);
            }
        };

        mHandler.post(runnable);
    }

    /**
     * The position is a flat adapter position, such as one from getPositionForItem. As with any
     * RecyclerView removal notice, the entry should already be gone from mData when this runs.
     */
    public void removeItem(final int position) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                notifyItemRemoved(position);
            }
        };

        mHandler.post(runnable);
    }

    /**
     * Counts the rows before a section's header: for each earlier section, its entries, one for
     * its discount footer if it has discounts, and one for the header. For example, stores with 2
     * entries and 1 discount, then 3 entries and none, put section 2's header at 4 + 4 = 8.
     */
    public int getPositionForSection(int sectionIndex) {
        int position = 0;

        for (int section = 0; section < sectionIndex; section++) {
            StoreShoppingCartInfo storeShoppingCartInfo = mData.get(section);
            List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
            position += shoppingCartInfos.size();

            List<DiscountInfo> discountInfos = storeShoppingCartInfo.getDiscountInfo();
            if (discountInfos != null && !discountInfos.isEmpty()) {
                position++;
            }

            position++;
        }

        return position;
    }

    /**
     * Changes only the model flags for every store and entry and sends no notification, so the
     * caller must refresh the list afterwards.
     */
    public void setAllIsSelected(boolean isSelected) {
        for (StoreShoppingCartInfo info : mData) {
            info.setSelected(isSelected);

            List<ShoppingCartInfo> shoppingCartInfos = info.getShoppingCartInfos();
            for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfos) {
                shoppingCartInfo.setSelected(isSelected);
            }
        }
    }

    /**
     * Holds the header's checkbox, its larger click area and the store-name view, looked up once
     * when the holder is created.
     */
    public class ShoppingCartHeaderHolder extends RecyclerView.ViewHolder {

        private SmoothCheckBox headerCheckBox;
        private TextView storeNameView;
        private View ckBoxView;

        public ShoppingCartHeaderHolder(View itemView) {
            super(itemView);

            ViewFinder finder = new ViewFinder(itemView);
            headerCheckBox = (SmoothCheckBox) finder.find(R.id.scb);
            storeNameView = (TextView) finder.find(R.id.store_name_view);
            ckBoxView = finder.find(R.id.checkbox_view_11);
        }
    }

    /**
     * Holds the list view that shows the section's discount names.
     */
    public class ShoppingCartFooterHolder extends RecyclerView.ViewHolder {

        private LinearLayoutForListView footerListView;

        public ShoppingCartFooterHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            footerListView = (LinearLayoutForListView) finder.find(R.id.footer_list_view);
        }
    }

    /**
     * Holds the views of one cart-entry row. The checkbox id is looked up inside this row's own
     * view, separate from the header's.
     */
    public class ShoppingCartContentHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private SmoothCheckBox mCheckBox;
        private TextView nameView;
        private HorizontalNumberPicker mPicker;
        private Button delBtn;
        private TextView priceView;
        private TextView specTv;
        private View mCheckboxView, itemViews;

        public ShoppingCartContentHolder(View itemView) {
            super(itemView);

            ViewFinder finder = new ViewFinder(itemView);
            mCheckboxView = finder.find(R.id.checkbox_view);
            mCheckBox = (SmoothCheckBox) finder.find(R.id.scb);
            mPicker = (HorizontalNumberPicker) finder.find(R.id.horizontal_number_picker1);
            delBtn = (Button) finder.find(R.id.del_btn);
            iconView = (ImageView) finder.find(R.id.commodity_icon_view);
            nameView = (TextView) finder.find(R.id.commodity_name_view);
            priceView = (TextView) finder.find(R.id.commodity_price_view);
            itemViews = finder.find(R.id.commodity_views);
            specTv = (TextView) finder.find(R.id.tv_spc);
        }
    }

    /**
     * Counts, for each earlier section, one header row, its entries and an optional footer, then
     * adds this section's header and the item index. For example, with a first store of 2 entries
     * and a discount and a second store of 3 entries and none, item (2, 1) gives 4 + 4 + 1 + 1 =
     * 10.
     */
    public int getPositionForItem(int section, int position) {
        int p = 0;
        for (int i = 0; i < section; i++){
            p += 1;
            p += getItemCountForSection(i);
            if (hasFooterInSection(i)){
                p += 1;
            }
        }
        p += 1;
        p += position;

        return p;
    }

}
