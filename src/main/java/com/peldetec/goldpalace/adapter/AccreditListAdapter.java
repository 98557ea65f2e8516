/*
 * Binds authorization records (BeaconKey) to rows that show the address, the receiver's name and
 * avatar, and the authorization date. Each bind first shows the receiver's mobile number and a
 * default avatar, then requests the receiver's user info. The receiver's user code is kept as the
 * name view's tag, and a response updates the row only if that tag still matches. This stops a
 * late reply from writing over a row that has been recycled for another item.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.ecommerce.login.invokeitem.GetUserInfo;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.image.GlideUtils;
import cn.mm.time.DateTimeUtility;
import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.lzy.okgo.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tools.BeaconKey;

public class AccreditListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<BeaconKey> mData = new ArrayList<>();
    private Context mContext;

    public AccreditListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Replaces the contents with a copy of the given list, and a null or empty list clears it.
     */
    public void setData(List<BeaconKey> list) {
        mData.clear();
        if (ObjectUtils.isNotEmpty(list)) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        ViewHolder viewHolder = null;
        // The holder is stored in the row's tag so recycled rows skip findViewById.
        if (retView == null) {
            retView = mInflater.inflate(R.layout.layout_accredit_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (CircleImageView) retView.findViewById(R.id.accredit_list_avatar_view);
            viewHolder.nameView = (TextView) retView.findViewById(R.id.accredit_list_name_view);
            viewHolder.phoneView = (TextView) retView.findViewById(R.id.accredit_list_phone_view);
            viewHolder.extraView = (TextView) retView.findViewById(R.id.accredit_list_extra_view);

            retView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) retView.getTag();
        }

        BeaconKey vo = mData.get(position);

        String projectName = vo.getProjectName();
        String buildingName = vo.getBuildingName();
        String roomName = vo.getRoomName();
        // The address is the project, building and room names joined with no separator.
        viewHolder.phoneView.setText(projectName + buildingName + roomName);
        viewHolder.avatarView.setImageResource(R.mipmap.avatar_man);
        showUserInfo(vo, viewHolder);

        String dateStr = vo.getAuthorizedDate();

        // The date is parsed and shown as year and month only when an authorization date is
        // present.
        if (!TextUtils.isEmpty(dateStr)) {
            Date date = DateTimeUtility.covertStringToDate(dateStr);
            String dateStr2 = DateTimeUtility.getYearMonthString(date);
            viewHolder.extraView.setText(dateStr2);
        }

        return retView;
    }

    //获取用户账户名
    private void showUserInfo(final BeaconKey mData, final ViewHolder viewHolder) {
        final String userCode = mData.getReceiverUserCode();
        // This tag is what the response compares against, so it must be set before the request is
        // sent.
        viewHolder.nameView.setTag(userCode);
        viewHolder.avatarView.setImageResource(R.mipmap.avatar_man);
        viewHolder.nameView.setText(mData.getReceiverUserMobile());

        // With no user code, no request is made and the mobile number stays as the name.
        if (!TextUtils.isEmpty(userCode)) {
            // The request carries the user code as its own tag, which the response check compares
            // with both the returned user and the row.
            final GetUserInfo invokeItem = new GetUserInfo(userCode, false);
            invokeItem.setTag(userCode);
            HttpEngine.boss(AccreditListAdapter.this, invokeItem, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    BossResponse response1 = Convert.fromJson(s, BossResponse.class);
                    if (response1.isSuccess()) {
                        UserInfo msg = Convert.fromJson(response1.getContext(), UserInfo.class);
                        // A body that cannot be parsed into a UserInfo leaves the placeholders in
                        // place.
                        if (msg == null) return;
                        msg.getUserAlias();
                        // The fetched user code must match the requested one and the row's current
                        // one before the views are updated.
                        if (invokeItem.getTag().equals(msg.getUserCode())
                                && invokeItem.getTag().equals(viewHolder.nameView.getTag())) {

                            viewHolder.nameView.setText("" + msg.getUserAlias());
                            String imageId = msg.getImageId();
                            // A user without an image gets the default avatar. Otherwise the image
                            // is loaded at 50 by 50 with the same default as the fallback.
                            if (TextUtils.isEmpty(imageId)) {
                                viewHolder.avatarView.setImageResource(R.drawable.icon_default_avatar);
                            } else {
                                GlideUtils.loadBossImage(mContext, imageId, 50, 50, viewHolder.avatarView, R.drawable.icon_default_avatar);
                            }
                        }
                    }
                }
            });
        }

    }

    private class ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView phoneView;
        TextView extraView;
    }
}
