/*
 * Lists the images of an enterprise show detail in a RecyclerView, one image per row. setData
 * copies image ids into the adapter's own list. onCreateViewHolder inflates a row whose holder
 * keeps its ImageView, and onBindViewHolder hands the id for that position to
 * GlideUtils.loadBossImage to load into that view.
 */
package cn.mm.ecommerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mm.external.image.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import mm.cn.ecommerce.R;

public class EnterpriseShowDetailImageAdapter extends RecyclerView.Adapter<EnterpriseShowDetailImageAdapter.ImageViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> mImageIds = new ArrayList<>();

    public EnterpriseShowDetailImageAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears and then copies, so the previous ids are dropped and the caller's list is not kept.
     */
    public void setData(List<String> imageIds) {
        mImageIds.clear();
        mImageIds.addAll(imageIds);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_enterprise_show_detail_image_item, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String imageId = mImageIds.get(position);
        // The id is passed to GlideUtils unchanged, with zero for both size arguments, the same
        // call EnterpriseShowAdapter uses for logos.
        GlideUtils.loadBossImage(mContext, imageId, 0, 0, holder.iv);
    }

    @Override
    public int getItemCount() {
        return mImageIds.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_enterprise_show);
        }
    }
}
