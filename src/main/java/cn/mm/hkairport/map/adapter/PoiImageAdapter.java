package cn.mm.hkairport.map.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mm.hkairport.R;
import cn.mm.lib.GImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a shop on its details page, one page each (image ids loaded through
 * GImageLoader).
 */
public class PoiImageAdapter extends PagerAdapter {

    private final Context mContext;
    private List<String> mImageIds = new ArrayList<String>();

    public PoiImageAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<String> imageIds) {
        mImageIds = imageIds == null ? new ArrayList<String>() : imageIds;
    }

    @Override
    public int getCount() {
        return mImageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GImageLoader.getInstance().displayImage(mContext, mImageIds.get(position), R.drawable.default_head_img, iv);
        container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
