/*
 * Drives a sectioned RecyclerView for editing a cart grouped by store. Each section has a header
 * with a select-all checkbox and the store name, one row per cart item (image, spec text, quantity
 * picker, delete button, checkbox), and a footer that appears only when the store has discounts.
 * Selection and quantity are stored directly on the StoreShoppingCartInfo and ShoppingCartInfo
 * objects passed to setData. Clicks change those objects, then post notify calls through a Handler
 * so the rows redraw. Deletes, spec picking, quantity and selection changes are handed to host
 * listeners, and flat positions come from summing headers, rows and footers of earlier sections.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.mm.ecommerce.tools.OnShowBottomSheetViewListener;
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

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 购物车编辑界面列表适配器
 *
 */

public class ShoppingCartEditAdapter extends SectionedRecyclerViewAdapter<ShoppingCartEditAdapter.ShoppingCartHeaderHolder,
        ShoppingCartEditAdapter.ShoppingCartContentHolder,
        ShoppingCartEditAdapter.ShoppingCartFooterHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnDelBtnClickedListener mDelBtnClickedListener;
    private OnShowBottomSheetViewListener mOnShowBottomSheetViewListener;
    private OnCommoditySelectListener mOnCommoditySelectListener;
    private OnCommodityNumChangedListener mOnCommodityNumChangedListener;
    /**
     * Starts as an empty list, so the section count is zero until setData supplies stores.
     */
    private List<StoreShoppingCartInfo> mData = new ArrayList<>();
    /**
     * The no-argument Handler uses the Looper of the thread that builds the adapter, so posted
     * notify calls run on that thread after the current click returns.
     */
    private Handler mHandler = new Handler();

    public ShoppingCartEditAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A non-empty list is stored by reference, so the caller's objects and this adapter share
     * selection and quantity changes. A null or empty list instead clears whatever list is
     * currently held, which may be one the caller passed earlier.
     */
    public void setData(List<StoreShoppingCartInfo> storeShoppingCartInfos) {
        if (ObjectUtils.isNotEmpty(storeShoppingCartInfos)) {
            mData = storeShoppingCartInfos;
        } else {
            mData.clear();
        }

        notifyDataSetChanged();
    }

    public List<StoreShoppingCartInfo> getData() {
        return mData;
    }

    @Override
    protected int getSectionCount() {
        // Each store in mData is one section.
        return mData.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Assumes every store has a non-null item list, or this throws.
        StoreShoppingCartInfo storeInfo = mData.get(section);
        List<ShoppingCartInfo> cartInfos = storeInfo.getShoppingCartInfos();
        return cartInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // This footer rule must match the counting in getPositionForSection and
        // getPositionForItem, or computed positions drift by one per store with discounts.
        StoreShoppingCartInfo storeInfo = mData.get(section);
        List<DiscountInfo> discountInfoList = storeInfo.getDiscountInfo();
        return (discountInfoList != null) && (!discountInfoList.isEmpty());
    }

    @Override
    protected ShoppingCartEditAdapter.ShoppingCartHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_cart_type_list_item, parent, false);
        return new ShoppingCartHeaderHolder(view);
    }

    @Override
    protected ShoppingCartEditAdapter.ShoppingCartFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_cart_item_footer, parent, false);
        return new ShoppingCartFooterHolder(view);
    }

    @Override
    protected ShoppingCartEditAdapter.ShoppingCartContentHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_cart_goods_list_item_edit, parent, false);
        return new ShoppingCartContentHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ShoppingCartEditAdapter.ShoppingCartHeaderHolder holder, final int section) {
        // 店铺名称

        final StoreShoppingCartInfo storeInfo = mData.get(section);
        String storeName = storeInfo.getStoreName();
        // Shows a placeholder when the store has no name; the network lookup below may overwrite
        // it.
        if (TextUtils.isEmpty(storeName)) {
            storeName ="示例店铺";
        }
        holder.storeNameView.setText(storeName);

        // Computed at bind time and captured by the click listener below, so it reflects the data
        // as it was when this header was last bound.
        final int startPostion = getPositionForSection(section);
        holder.headerCheckBox.setChecked(storeInfo.isSelected());
        // The click area stores the checkbox in its tag so the handler can read its current state
        // without holding the holder.
        holder.headerCk.setTag(holder.headerCheckBox);
        holder.headerCk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothCheckBox cb = (SmoothCheckBox) v.getTag();
                boolean isChecked = cb.isChecked();
                // The store and all of its items take the opposite of the checkbox's current
                // state. The checkbox itself is not toggled here; it follows from the rebind that
                // specialUpdate posts.
                storeInfo.setSelected(!isChecked);
                List<ShoppingCartInfo> cartInfos = storeInfo.getShoppingCartInfos();
                for (ShoppingCartInfo cartInfo : cartInfos) {
                    cartInfo.setSelected(!isChecked);
                }

                Logger.error("onCheckedChanged", "isChecked : " + isChecked);
                // Refreshes the header plus its item rows but not the footer. For example, a
                // header at position 5 with 3 items refreshes positions 5 to 8.
                specialUpdate(startPostion, cartInfos.size() + 1);

                if (mOnCommoditySelectListener != null) {
                    mOnCommoditySelectListener.onCommoditySelected();
                }

            }
        });

        // The name is fetched again on every bind. The callback writes only if this TextView is
        // still bound to the same store, and leaves the local or placeholder name when there are
        // no stores.
        final TextView nameView = holder.storeNameView;
        nameView.setTag(storeInfo);
        GetShopInfo getShopInfo = new GetShopInfo(storeInfo.getStoreId());
        HttpEngine.invoke(mContext, getShopInfo, new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse response, Call call, Response response1) {

                ShopInfo shopInfo = response.getShopInfo();
                if (shopInfo != null) {
                    StoreInfo[] stores = shopInfo.getStoreInfo();
                    if (stores != null && stores.length > 0 && nameView.getTag() == storeInfo) {
                        nameView.setText(stores[0].getName());
                    }
                }
            }
        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(ShoppingCartEditAdapter.ShoppingCartFooterHolder holder, int section) {
        // 优惠信息列表
        holder.footerListView.setAdapter(new QuickAdapter<DiscountInfo>(mContext, R.layout.layout_cart_discount_item, mData.get(section).getDiscountInfo()) {
            @Override
            protected void convert(BaseAdapterHelper helper, DiscountInfo item) {
                TextView nameView = (TextView) helper.getView(R.id.discount_name_view);
                nameView.setText(item.getName());
                TextView view = (TextView) helper.getView(R.id.discount_value_view);
            }
        });
    }

    @Override
    protected void onBindItemViewHolder(ShoppingCartEditAdapter.ShoppingCartContentHolder holder, final int section, final int position) {
        // 商品信息列表
        final StoreShoppingCartInfo storeShoppingCartInfo = mData.get(section);

        final List<ShoppingCartInfo> cartInfos = storeShoppingCartInfo.getShoppingCartInfos();

        final ShoppingCartInfo cartInfo = cartInfos.get(position);

        // With rate 1 the image box is 300 by 220 pixels; changing rate scales both sides
        // together.
        float rate = 1f;
        int w = (int) (300 * rate);
        int h = (int) (220 * rate);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        imageParams.width = w;
        imageParams.height = h;
        holder.iconView.setLayoutParams(imageParams);

        // The same w and h are used for the layout size and the load request, with a placeholder
        // drawable shown until the image arrives.
        GlideUtils.loadImage(mContext, cartInfo.getIconId(), holder.iconView, w, h, R.drawable.default_image_300_220);

        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelBtnClickedListener != null) {
                    // Passes the section and position captured when this row was bound. The
                    // adapter does not remove the item itself; the listener decides what happens.
                    mDelBtnClickedListener.onDelBtnClicked(cartInfo, section, position);
                }
            }
        });

        String model = getModelString(cartInfo);

        holder.modelTextView.setText(model);

        // Visibility is based on the color and spec lists, while the text above comes from the
        // single chosen color and spec.
        boolean colorEmpty = ObjectUtils.isEmpty(cartInfo.getColors());
        boolean modelEmpty = ObjectUtils.isEmpty(cartInfo.getSpecs());

        if (colorEmpty && modelEmpty) {
            // INVISIBLE keeps the row's layout space, so rows with and without specs stay aligned.
            holder.modelTypeView.setVisibility(View.INVISIBLE);
        } else {
            holder.modelTypeView.setVisibility(View.VISIBLE);
        }

        holder.modelTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnShowBottomSheetViewListener.onBottomSheetShown(v, cartInfo);
            }
        });

        holder.mPicker.setValue(cartInfo.getQty());
        holder.mCheckBox.setChecked(cartInfo.isSelected());
        holder.contentCK.setTag(holder.mCheckBox);

        holder.contentCK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmoothCheckBox cb = (SmoothCheckBox) v.getTag();
                boolean isChecked = cb.isChecked();
                // Unlike the header, the item checkbox is toggled directly, and only the header is
                // refreshed afterwards.
                cb.setChecked(!isChecked);

                cartInfo.setSelected(!isChecked);

                // 当店铺下所有商品都选中时，店铺项应该选中
                boolean isStoreSelected = true;
                for(ShoppingCartInfo shoppingCartInfo : cartInfos) {
                    isStoreSelected = shoppingCartInfo.isSelected();
                    if (!isStoreSelected) {
                        break;
                    }
                }
                storeShoppingCartInfo.setSelected(isStoreSelected);
                int startPosition = getPositionForSection(section);
                // Only the header row is refreshed, so its checkbox follows the recomputed store
                // flag.
                specialUpdateItem(startPosition);

                if (mOnCommoditySelectListener != null) {
                    mOnCommoditySelectListener.onCommoditySelected();
                }
            }
        });

        holder.mPicker.setListener(new HorizontalNumberPickerListener() {
            @Override
            public void onHorizontalNumberPickerChangedBefore(HorizontalNumberPicker h, int num, int delta) {

            }

            @Override
            public void onHorizontalNumberPickerChanged(HorizontalNumberPicker h, int num, int delta) {
                // The new count is written to the shared cart item before the listener is told, so
                // the listener sees the updated quantity along with the delta.
                cartInfo.setQty(num);
                if (mOnCommodityNumChangedListener != null) {
                    mOnCommodityNumChangedListener.onCommodityNumChanged(h, delta, cartInfo, section, position);
                }
            }
        });
    }

    @NonNull
    private String getModelString(ShoppingCartInfo cartInfo) {
        String model = "";
        String color = cartInfo.getColor();
        String modelType = cartInfo.getSpec();

        if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(modelType)) {
            model = color + "," + modelType;
        } else if (!TextUtils.isEmpty(color)) {
            model = color;
        } else if(!TextUtils.isEmpty(modelType)){
            model = modelType;
        }
        return model;
    }

    /**
     * Each setter keeps only one listener, replacing any earlier one; passing null silences the
     * delete callback.
     */
    public void setOnDelBtnClickedListener(OnDelBtnClickedListener l) {
        this.mDelBtnClickedListener = l;
    }

    public void setOnShowBottomSheetViewListener(OnShowBottomSheetViewListener l) {
        this.mOnShowBottomSheetViewListener = l;
    }

    /**
     * Called after header or item clicks change selection, so the host can recompute totals from
     * the shared data.
     */
    public void setOnCommoditySelectListener(OnCommoditySelectListener l) {
        this.mOnCommoditySelectListener = l;
    }

    public void setOnCommodityNumChangedListener(OnCommodityNumChangedListener l) {
        this.mOnCommodityNumChangedListener = l;
    }

    public class ShoppingCartHeaderHolder extends RecyclerView.ViewHolder {
        private SmoothCheckBox headerCheckBox;
        private TextView storeNameView;
        /**
         * The wider clickable area around the header checkbox; clicks on it drive selection.
         */
        private View headerCk;

        public ShoppingCartHeaderHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            headerCheckBox = (SmoothCheckBox) finder.find(R.id.scb);
            storeNameView = (TextView) finder.find(R.id.store_name_view);
            headerCk = finder.find(R.id.checkbox_view_11);

        }
    }

    public class ShoppingCartContentHolder extends RecyclerView.ViewHolder {

        private SmoothCheckBox mCheckBox;
        private HorizontalNumberPicker mPicker;
        private Button delBtn;
        private View modelTypeView;
        private TextView modelTextView;
        private ImageView iconView;
        /**
         * Same view id as the header's click area; it is the row's clickable region around the
         * checkbox.
         */
        private View contentCK;

        public ShoppingCartContentHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            mCheckBox = (SmoothCheckBox) finder.find(R.id.scb);
            mPicker = (HorizontalNumberPicker) finder.find(R.id.horizontal_number_picker1);
            delBtn = (Button) finder.find(R.id.commodity_del_btn);
            modelTypeView = finder.find(R.id.mode_type_item);
            modelTextView = (TextView) finder.find(R.id.mode_type_view);
            iconView = (ImageView) finder.find(R.id.commodity_icon_view);
            contentCK = finder.find(R.id.checkbox_view_11);
        }
    }

    public class ShoppingCartFooterHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the discount list built fresh in onBindSectionFooterViewHolder.
         */
        private LinearLayoutForListView footerListView;

        public ShoppingCartFooterHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            footerListView = (LinearLayoutForListView) finder.find(R.id.footer_list_view);
        }
    }

    /**
     * Posts a range refresh instead of notifying at once, so the notify runs after the click
     * handler has finished.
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

    /**
     * Posts a single-row refresh for one position, used for the store header after an item click.
     */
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
     * Returns the adapter position of a section's header by walking every earlier section: its
     * header, its goods rows, and its discount footer if any. The walk is linear in the section
     * index, so it runs again on every bind and click.
     */
    public int getPositionForSection(int section) {
        // For example, with store 0 having 2 items and discounts, and store 1 having 3 items and
        // none, section 2's header is at (2+1+1) + (3+1) = 8.
        int count = 0;
        for (int i = 0 ; i < section ; i++){
            StoreShoppingCartInfo storeShoppingCartInfo = mData.get(i);
            List<ShoppingCartInfo> shoppingCartInfos = storeShoppingCartInfo.getShoppingCartInfos();
            count = count + shoppingCartInfos.size();
            //判断是否有优惠信息footer
            List<DiscountInfo> discountInfoList = storeShoppingCartInfo.getDiscountInfo();
            if (discountInfoList != null && !discountInfoList.isEmpty()) {
                count++;
            }
            //店铺header
            count ++;
        }
        return count;
    }


    /**
     * Only updates the shared flags and posts no notify, so the caller must refresh the list for
     * the checkboxes to change.
     */
    public void setAllIsSelected(boolean isSelected) {
        for (StoreShoppingCartInfo storeShoppingCartInfo : mData) {
            storeShoppingCartInfo.setSelected(isSelected);
            List<ShoppingCartInfo> shoppingCartInfoList = storeShoppingCartInfo.getShoppingCartInfos();
            for (ShoppingCartInfo shoppingCartInfo : shoppingCartInfoList) {
                shoppingCartInfo.setSelected(isSelected);
            }
        }
    }

    /**
     * Counts each earlier section's header, rows and optional footer using the same rules as the
     * section callbacks, then adds this section's header and the row index. For example, with
     * store 0 having 2 items and a footer, item 1 of section 1 is at 4 + 1 + 1 = 6.
     */
    public int getPositionForItem(int section, int position) {
        int count = 0;
        for (int i = 0 ; i < section ; i++){
            count ++;// header view type
            int itemCount = getItemCountForSection(i);
            count += itemCount;

            if (hasFooterInSection(i)) {
                count++;//footer view type
            }
        }
        count ++; // header view type
        return count + position;
    }

}
