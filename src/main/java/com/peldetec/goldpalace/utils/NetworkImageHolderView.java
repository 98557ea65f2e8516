package com.peldetec.goldpalace.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.mm.external.image.GlideUtils;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lzy.goldpalace.R;

/**
 * One page of the property banner: the server image with the given id, or the default picture for
 * the id "default".
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String imageId) {
        if ("default".equals(imageId)) {
            imageView.setImageResource(R.drawable.default_image_300_220);
        } else {
            GlideUtils.loadBossImage(context, imageId, R.drawable.default_image_300_220, imageView);
        }
    }
}
