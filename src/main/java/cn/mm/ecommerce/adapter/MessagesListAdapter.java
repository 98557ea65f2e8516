/*
 * Lists messages in a RecyclerView, showing each message's title, body and send date. setData
 * replaces the list reference directly and sends no notification, so the caller must refresh the
 * adapter after calling it.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.datamodel.Message;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.cn.ecommerce.R;

public class MessagesListAdapter extends RecyclerView.Adapter<MessagesListAdapter.MessageViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced, not copied, by setData, and it must be non-null because getItemCount calls size on
     * it.
     */
    private List<Message> mData = new ArrayList<Message>();

    public MessagesListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<Message> messageList) {
        // The adapter shares the caller's list, so later edits to it show up in the next count or
        // bind.
        mData = messageList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.layout_message_list_item, null);
        MessageViewHolder messageViewHolder = new MessageViewHolder(rootView);
        return messageViewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = mData.get(position);
        // Guava's nullToEmpty turns a missing title or body into an empty string.
        holder.titleTv.setText(Strings.nullToEmpty(message.getTitle()));
        holder.contentTv.setText(Strings.nullToEmpty(message.getContext()));
        Date date = message.getSendDate();
        // A missing date clears the text, so a recycled row does not keep another message's date.
        if (date != null) {
            holder.dateTv.setText(DateTimeUtility.getDateTimeString(date));
        } else {
            holder.dateTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        public TextView dateTv;
        public TextView contentTv;

        public MessageViewHolder(View itemView) {
            super(itemView);

            // The lookups run once per holder, so binding only sets the text.
            ViewFinder viewFinder = new ViewFinder(itemView);
            titleTv = viewFinder.textView(R.id.tv_title);
            dateTv = viewFinder.textView(R.id.tv_date);
            contentTv = viewFinder.textView(R.id.tv_content);
        }
    }

}
