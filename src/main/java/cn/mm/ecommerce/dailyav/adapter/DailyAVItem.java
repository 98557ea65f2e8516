/*
 * Supplies one list row for a DailyAV entry. getLayoutResId names the row layout, bindViews finds
 * the icon and title views in the inflated root and keeps them, and handleData fills them for each
 * entry. bindViews has to run before handleData, because the view fields stay null until it does.
 */
package cn.mm.ecommerce.dailyav.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.utils.ViewFinder;

import mm.cn.ecommerce.R;

public class DailyAVItem implements AdapterItem<DailyAV> {
    private Context mContext;

    private TextView nameTv;
    private ImageView typeIv;

    private View rootView;
    private ViewFinder mViewFinder;

    public DailyAVItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_daily_av_item;
    }

    @Override
    public void bindViews(View root) {
        rootView = root;
        mViewFinder = new ViewFinder(root);
        typeIv = mViewFinder.imageView(R.id.iv_daily_av_type);
        nameTv = mViewFinder.textView(R.id.tv_daily_av_name);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final DailyAV av, final int position) {
        // Only a file type containing "mp4" gets the video icon. Any other type, and a null or
        // empty one, gets the audio icon, so "video/mp4" shows ic_video while "wav" shows
        // ic_audio.
        String type = av.getFileType();
        if (!TextUtils.isEmpty(type)) {
            if (type.contains("mp4")){
                typeIv.setImageResource(R.drawable.ic_video);
            } else if (type.contains("mp3")) {
                typeIv.setImageResource(R.drawable.ic_audio);
            } else {
                typeIv.setImageResource(R.drawable.ic_audio);
            }
        } else {
            typeIv.setImageResource(R.drawable.ic_audio);
        }

        String name = av.getTitle();
        if (!TextUtils.isEmpty(name)) {
            nameTv.setText(name);
        } else {
            nameTv.setText("");
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
