/*
 * Shows a list of orders in a sectioned RecyclerView. Each order is one section: the header shows
 * store, order number, creation time and status, the items are its commodities, and the footer
 * shows the total and a button that depends on the status. setData copies the orders and sorts
 * them newest first, and every bind method reads mData by section index, so section numbers are
 * positions in that sorted list. Footer and item buttons call the listener given to
 * setOnOrderButtonClickListener, so it must be set before they can be clicked. The header's detail
 * button opens OrderDetailActivity itself.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.activity.OrderDetailActivity;
import cn.mm.ecommerce.datamodel.OrderDetailInfo;
import cn.mm.ecommerce.datamodel.OrderInfo;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.sectionrecyclerview.SectionedRecyclerViewAdapter;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mm.cn.ecommerce.R;

/**
 * 订单adapter
 */
public class OrdersAdapter extends SectionedRecyclerViewAdapter<OrdersAdapter.OrderHeaderHolder,
        OrdersAdapter.OrderContentItemHolder, OrdersAdapter.OrderFooterHolder> {
    /**
     * Used for inflating, loading images and starting the detail activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter's own list, filled in place by setData. getData returns this same list, so
     * changes made through it need a notify call from the caller before they show.
     */
    private List<OrderInfo> mData = new ArrayList<OrderInfo>();
    /**
     * Receives clicks from footer and item buttons. It is null until setOnOrderButtonClickListener
     * is called.
     */
    private OnOrderButtonClickListener mOnOrderButtonClickListener;

    public OrdersAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears and then copies, so a null or empty argument leaves the adapter empty. Later changes
     * to the caller's list are not seen.
     */
    public void setData(List<OrderInfo> data) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(data)) {
            mData.addAll(data);
        }
        // Sorts in descending order because o2 is compared to o1. For example, an order created at
        // 200 comes before one created at 100.
        Collections.sort(mData, new Comparator<OrderInfo>() {
            @Override
            public int compare(OrderInfo o1, OrderInfo o2) {
                return o2.getCreationTime().compareTo(o1.getCreationTime());
            }
        });

        // Called after sorting, so sections are rebuilt in the new order.
        notifyDataSetChanged();
    }

    public List<OrderInfo> getData() {
        return mData;
    }

    @Override
    protected int getSectionCount() {
        // One section per order.
        return mData.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // 获取第section对应的订单信息
        OrderInfo orderInfo = mData.get(section);
        // A null commodities list gives zero item rows, but the section still gets its header and
        // footer.
        List<OrderDetailInfo> detailInfos = orderInfo.getCommodities();

        return detailInfos == null ? 0 : detailInfos.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every order gets a footer, which holds its total and action button.
        return true;
    }

    @Override
    protected OrderHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_order_header, parent, false);
        return new OrderHeaderHolder(view);
    }

    @Override
    protected OrderFooterHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_order_footer, parent, false);
        return new OrderFooterHolder(view);
    }

    @Override
    protected OrderContentItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_order_content_item, parent, false);
        return new OrderContentItemHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(OrderHeaderHolder holder, final int section) {
        final OrderInfo orderInfo = mData.get(section);

        String storeName = orderInfo.getStoreName();
        if (TextUtils.isEmpty(storeName)) {
            // A null or empty store name falls back to the placeholder label "sample store".
            storeName = "示例店铺";
        }
        holder.storeNameTv.setText(storeName);
        holder.orderNo.setText(orderInfo.getOrderNo());
        holder.createTime.setText(DateTimeUtility.getDateTimeString(orderInfo.getCreationTime()));
        // The listener is set again on each bind because holders are reused. The final orderInfo
        // it captures makes the click open the order this header was last bound to, passed as the
        // "OrderInfo" extra.
        holder.orderDetailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new IntentBuilder()
                        .extra("OrderInfo", orderInfo)
                        .context(mContext)
                        .activity(OrderDetailActivity.class)
                        .build());
            }

        });
        // Maps status codes 0 to 6 to labels: awaiting payment, awaiting shipment, awaiting
        // receipt, awaiting review, closed, under audit and completed. Any other code leaves the
        // text empty, which also clears a label left on a reused holder.
        String status = "";
        switch (orderInfo.getStatus()) {
            case 0:
                status = "待支付";
                break;
            case 1:
                status = "待发货";
                break;
            case 2:
                status = "待收货";
                break;
            case 3:
                status = "待评价";
                break;
            case 4:
                status = "交易关闭";
                break;
            case 5:
                status = "待审核";
                break;
            case 6:
                status = "交易成功";
                break;
            default:
                break;
        }
        holder.orderStatus.setText(status);
    }

    public void setOnOrderButtonClickListener(OnOrderButtonClickListener l) {
        mOnOrderButtonClickListener = l;
    }

    /**
     * Shows the total and at most one visible action button: "pay" for status 0 and "buy again"
     * for status 6. Visibility is set in every branch so reused holders never keep an old state.
     */
    @Override
    protected void onBindSectionFooterViewHolder(OrderFooterHolder holder, int section) {
        final OrderInfo orderInfo = mData.get(section);


        // Unboxed when the switch reads it.
        Integer status = orderInfo.getStatus();
        holder.totalPriceTv.setText("总价 ¥" + orderInfo.getPriceTotal());
        // The detail text is always hidden and given a listener that does nothing.
        holder.detailTv.setVisibility(View.INVISIBLE);
        holder.detailTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Codes 2 and unknown values hide the button.
        switch (status) {
            case 0:
                holder.orderBtn.setVisibility(View.VISIBLE);
                holder.orderBtn.setText("支付");
                holder.orderBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked view and this section's order to the listener.
                        mOnOrderButtonClickListener.onPayThisOrder(v, orderInfo);
                    }
                });
                break;
            case 1:
                // The button stays hidden for status 1. The reminder label and listener set here
                // only matter if the button is later made visible, since a GONE view gets no
                // clicks.
                holder.orderBtn.setVisibility(View.GONE);
                holder.orderBtn.setText("提醒发货");
                holder.orderBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnOrderButtonClickListener.onNotifySendCommodity(v, orderInfo);
                    }
                });
                break;
            case 2:
                holder.orderBtn.setVisibility(View.GONE);
                break;
            case 3:
                holder.orderBtn.setVisibility(View.GONE);

                break;
            case 4:
                holder.orderBtn.setVisibility(View.GONE);
                break;
            // Case order has no effect in a switch, so 6 before 5 changes nothing.
            case 6:
                holder.orderBtn.setVisibility(View.VISIBLE);
                holder.orderBtn.setText("再来一单");
                holder.orderBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnOrderButtonClickListener.onBuyThisAgain(v, orderInfo);
                    }
                });
                break;
            case 5:
                holder.orderBtn.setVisibility(View.GONE);
                break;
            default:
                holder.orderBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onBindItemViewHolder(OrderContentItemHolder holder, int section, int position) {
        final OrderInfo orderInfo = mData.get(section);
        // position indexes this section's commodities. The list is non-null here, because a null
        // list gives a count of zero and this method is then never called for that section.
        final OrderDetailInfo detailInfo = orderInfo.getCommodities().get(position);

        GlideUtils.loadImage(mContext, detailInfo.getCommodityIcon(), holder.iconIv);
        holder.nameTv.setText(detailInfo.getCommodityName());
        // Shows the actual amount paid, not a list price.
        holder.priceTv.setText("￥" + detailInfo.getAmountActual());
        holder.amountTv.setText("x " + detailInfo.getQuantity());

        // A null or empty spec hides the row and clears its text, so a reused holder does not show
        // the previous spec.
        if (!Strings.isNullOrEmpty(detailInfo.getSpec())) {
            holder.specTv.setVisibility(View.VISIBLE);
            holder.specTv.setText("规格：" + detailInfo.getSpec());
        } else {
            holder.specTv.setVisibility(View.GONE);
            holder.specTv.setText("");
        }

        Integer status = orderInfo.getStatus();

        // The comment button shows only for status 3 (awaiting review).
        if (status == 3) {
            holder.addCommentsBtn.setVisibility(View.VISIBLE);
        } else {
            holder.addCommentsBtn.setVisibility(View.GONE);
        }
        // Attached whatever the status. It passes both the order and the commodity so the listener
        // knows which item is being reviewed.
        holder.addCommentsBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnOrderButtonClickListener.onAddComments(v, orderInfo, detailInfo);
            }
        });
    }

    /**
     * Holder for one commodity row. Its views are looked up once, at construction.
     */
    public class OrderContentItemHolder extends RecyclerView.ViewHolder {
        private ImageView iconIv;
        private TextView specTv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView amountTv;
        private Button addCommentsBtn;

        public OrderContentItemHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            iconIv = finder.imageView(R.id.iv_order_commodity_icon);
            nameTv = finder.textView(R.id.tv_order_commodity_name);
            priceTv = finder.textView(R.id.tv_order_commodity_amount_actual);
            amountTv = finder.textView(R.id.tv_order_commdity_quantity);
            addCommentsBtn = (Button) finder.find(R.id.order_add_comment_btn);
            specTv = (TextView) finder.find(R.id.tv_spec);
        }
    }

    /**
     * Holder for an order header. The detail control is a TextView that is used as a button.
     */
    public class OrderHeaderHolder extends RecyclerView.ViewHolder {
        private TextView storeNameTv;
        private TextView orderStatus;
        private TextView orderNo;
        private TextView createTime;
        private TextView orderDetailBtn;

        public OrderHeaderHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            storeNameTv = (TextView) finder.find(R.id.tv_order_header_store_name);
            orderStatus = (TextView) finder.find(R.id.tv_order_header_order_status);
            orderNo = (TextView) finder.find(R.id.tv_order_header_order_no);
            createTime = (TextView) finder.find(R.id.tv_order_header_create_time);
            orderDetailBtn = finder.textView(R.id.order_detail_btn);
        }
    }

    /**
     * Holder for an order footer, with the total, the action button and the hidden detail text.
     */
    public class OrderFooterHolder extends RecyclerView.ViewHolder {
        private TextView totalPriceTv;
        private Button orderBtn;
        private TextView detailTv;

        public OrderFooterHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            orderBtn = (Button) finder.find(R.id.tv_order_footer_right);
            totalPriceTv = (TextView) finder.find(R.id.tv_total_price);
            detailTv = (TextView) finder.find(R.id.order_detail_tv);
        }
    }

    /**
     * Callbacks for the order action buttons
     */
    public interface OnOrderButtonClickListener {
        /**
         * Called from a commodity row's comment button, with both the order and that commodity.
         */
        void onAddComments(View v, OrderInfo orderInfo, OrderDetailInfo detailInfo);

        /**
         * 取消订单
         */
        void onCancelThisOrder(View v, OrderInfo orderInfo);

        /**
         * 再来一单
         */
        void onBuyThisAgain(View v, OrderInfo orderInfo);

        /**
         * 提醒发货
         */
        void onNotifySendCommodity(View v, OrderInfo orderInfo);

        /**
         * 支付订单
         */
        void onPayThisOrder(View v, OrderInfo orderInfo);
    }
}
