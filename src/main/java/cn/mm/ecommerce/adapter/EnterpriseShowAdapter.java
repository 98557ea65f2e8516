/*
 * Shows enterprise entries in a RecyclerView, each row with a company logo and name, and opens
 * EnterpriseShowDetailActivity for the tapped company. Callers fill the adapter through setData,
 * which copies the entries into the adapter's own list. onCreateViewHolder inflates a row, and
 * EnterpriseViewHolder looks up its two views once. onBindViewHolder then fills those views for
 * each position and attaches the click handler.
 */
package cn.mm.ecommerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.activity.EnterpriseShowDetailActivity;
import cn.mm.ecommerce.datamodel.EnterpriseShow;
import cn.mm.external.image.GlideUtils;
import cn.mm.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class EnterpriseShowAdapter extends RecyclerView.Adapter<EnterpriseShowAdapter.EnterpriseViewHolder> {

    private Context mActivity;
    private LayoutInflater mLayoutInflater;
    private List<EnterpriseShow> data = new ArrayList<>();

    public EnterpriseShowAdapter(Activity activity) {
        this.mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Clears first and then copies, so the caller's list is not kept and later changes to it do
     * not reach the adapter.
     */
    public void setData(List<EnterpriseShow> enterpriseShowList) {
        data.clear();
        data.addAll(enterpriseShowList);
    }

    @Override
    public EnterpriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.layout_enterprise_show_item, parent, false);
        EnterpriseViewHolder viewHolder = new EnterpriseViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EnterpriseViewHolder holder, int position) {
        final EnterpriseShow enterpriseShow = data.get(position);

        String name = enterpriseShow.getCompanyName();
        // A null or empty name is shown as an empty string.
        holder.nameTv.setText(TextUtils.isEmpty(name) ? "" : name);
        GlideUtils.loadBossImage(mActivity, enterpriseShow.getLogo(), 0, 0, holder.enterpriseIv);
        // A new listener is set on each bind, so a recycled row always opens the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a company id do nothing when tapped; otherwise the id goes to
                // the detail screen under the key companyId.
                if (TextUtils.isEmpty(enterpriseShow.getCompanyId())) return;
                Intent intent = new Intent(mActivity, EnterpriseShowDetailActivity.class);
                intent.putExtra("companyId", enterpriseShow.getCompanyId());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class EnterpriseViewHolder extends RecyclerView.ViewHolder {

        public ImageView enterpriseIv;
        public TextView nameTv;

        public EnterpriseViewHolder(View itemView) {
            super(itemView);
            ViewFinder finder = new ViewFinder(itemView);
            enterpriseIv = finder.imageView(R.id.iv_enterprise);
            nameTv = finder.textView(R.id.tv_enterprise_name);
        }
    }
}
