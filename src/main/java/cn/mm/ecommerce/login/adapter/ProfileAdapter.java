/*
 * Adapts a list of UserInfoWrapper items into a RecyclerView with three row kinds: an index label,
 * a community membership and a company membership. Each wrapper's getType chooses the row layout,
 * and its getT payload is cast to String, CommunityInfo or CompanyInfo to match the holder built
 * for that type. setData copies the caller's list into the adapter's own list, which feeds
 * getItemCount, getItemViewType and onBindViewHolder.
 */
package cn.mm.ecommerce.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mm.ecommerce.login.datamodel.CommunityInfo;
import cn.mm.ecommerce.login.datamodel.CompanyInfo;
import cn.mm.ecommerce.login.datamodel.UserInfoWrapper;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getType must return one of these values; for any other value onCreateViewHolder returns a
     * null holder.
     */
    public static final int ITEM_TYPE_INDEX = 1;
    public static final int ITEM_TYPE_COMMUNITY = 2;
    public static final int ITEM_TYPE_COMPANY = 3;

    private List<UserInfoWrapper> mData = new ArrayList<>();
    private Context mContext;

    public ProfileAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the contents instead of keeping the caller's list; the RecyclerView is not notified
     * here, so a refresh must be triggered by the caller. A null argument makes addAll throw
     * NullPointerException.
     */
    public void setData(List<UserInfoWrapper> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_INDEX) {

            // Each row layout is inflated with no parent view.
            final View indexView = View.inflate(mContext, R.layout.layout_profile_index_item, null);
            viewHolder = new IndexViewHolder(indexView);
        } else if (viewType == ITEM_TYPE_COMMUNITY) {

            final View communityView = View.inflate(mContext, R.layout.layout_profile_community_item, null);
            viewHolder = new CommunityViewHolder(communityView);
        } else if (viewType == ITEM_TYPE_COMPANY) {

            final View companyView = View.inflate(mContext, R.layout.layout_profile_company_item, null);
            viewHolder = new CompanyViewHolder(companyView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The branch is chosen by holder class, which follows getType, so a wrapper whose payload
        // does not match its type throws ClassCastException at the cast.
        final UserInfoWrapper userInfoWrapper = mData.get(position);
        if (viewHolder instanceof IndexViewHolder) {
            final String index = (String) userInfoWrapper.getT();
            final IndexViewHolder indexViewHolder = (IndexViewHolder) viewHolder;
            // nullToEmpty turns a null value into an empty string, so a missing field shows as a
            // blank line. The same holds for every text set below.
            indexViewHolder.indexTv.setText(Strings.nullToEmpty(index));
        } else if (viewHolder instanceof CommunityViewHolder) {
            final CommunityInfo communityInfo = (CommunityInfo) userInfoWrapper.getT();
            final CommunityViewHolder communityViewHolder = (CommunityViewHolder) viewHolder;
            communityViewHolder.userNameTv.setText(Strings.nullToEmpty(communityInfo.getRealName()));
            communityViewHolder.communityNameTv.setText(Strings.nullToEmpty(communityInfo.getProjectName()));
            // Building and room are joined with no separator, e.g. "B3" and "201" show as "B3201".
            communityViewHolder.roomNameTv.setText(Strings.nullToEmpty(communityInfo.getBuildingName()) + Strings.nullToEmpty(communityInfo.getRoomName()));
            communityViewHolder.identityTv.setText(Strings.nullToEmpty(communityInfo.getUserTypeName()));
        } else if (viewHolder instanceof CompanyViewHolder) {
            final CompanyInfo companyInfo = (CompanyInfo) userInfoWrapper.getT();
            final CompanyViewHolder companyViewHolder = (CompanyViewHolder) viewHolder;
            companyViewHolder.userNameTv.setText(Strings.nullToEmpty(companyInfo.getRealName()));
            companyViewHolder.companyNameTv.setText(Strings.nullToEmpty(companyInfo.getCompanyName()));
            companyViewHolder.sectionNameTv.setText(Strings.nullToEmpty(companyInfo.getSection()));
            companyViewHolder.positionNameTv.setText(Strings.nullToEmpty(companyInfo.getPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The wrapper's type value is passed straight through as the view type that onCreateViewHolder
     * switches on.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    /**
     * Inner, non-static holders; the outer adapter reads their private TextView fields directly
     * when binding.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        private TextView indexTv;

        public IndexViewHolder(View itemView) {
            super(itemView);
            final ViewFinder finder= new ViewFinder(itemView);
            indexTv = (TextView) finder.find(R.id.tv_index);
        }
    }

    /**
     * Uses ViewFinder.textView for its lookups, while the other two holders cast the result of
     * find.
     */
    public class CommunityViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameTv;
        public TextView communityNameTv;
        public TextView roomNameTv;
        public TextView identityTv;

        public CommunityViewHolder(View itemView) {
            super(itemView);
            final ViewFinder finder = new ViewFinder(itemView);
            userNameTv = finder.textView(R.id.tv_user_name);
            communityNameTv = finder.textView(R.id.tv_community_name);
            roomNameTv = finder.textView(R.id.tv_room_name);
            identityTv = finder.textView(R.id.tv_identity);
        }
    }

    /**
     * Reuses tv_user_name from the community row and adds company, section and position fields.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        private TextView userNameTv;
        private TextView companyNameTv;
        private TextView sectionNameTv;
        private TextView positionNameTv;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            final ViewFinder finder = new ViewFinder(itemView);
            userNameTv = (TextView) finder.find(R.id.tv_user_name);
            companyNameTv = (TextView) finder.find(R.id.tv_company_name);
            sectionNameTv = (TextView) finder.find(R.id.tv_section_name);
            positionNameTv = (TextView) finder.find(R.id.tv_position_name);
        }
    }
}
