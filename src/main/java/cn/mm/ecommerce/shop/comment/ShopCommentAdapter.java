/*
 * Feeds a list view with at most five shop comments, each row showing the author's avatar, name
 * and text and a grid of attached pictures. setData copies the incoming list, cut to its first
 * five entries, and then refreshes the view. getView recycles row views through a ViewHolder and
 * binds one ShopComment per position. Pictures arrive as a comma-separated string of image ids and
 * are shown through a new QuickAdapter for each row; tapping a picture opens
 * PictureViewerActivity.
 */
package cn.mm.ecommerce.shop.comment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.shop.datamodel.ShopComment;
import cn.mm.external.image.GlideUtils;
import cn.mm.external.widget.MGridView;
import cn.mm.framework.activity.PictureViewerActivity;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.DisplayUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.ViewFinder;

import com.google.common.base.Strings;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.cn.ecommerce.R;

public class ShopCommentAdapter extends BaseAdapter{


    private List<ShopComment> mData=new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ShopCommentAdapter(Context context) {
        mContext=context;
        mLayoutInflater=LayoutInflater.from(context);
    }

    /**
     * Clears first, so a null or empty argument leaves the list empty; eight incoming comments,
     * for example, show only the first five.
     */
    public void setData(List<ShopComment> data){
      mData.clear();
      if(ObjectUtils.isNotEmpty(data)) {
          if(data.size()>5){
              mData.addAll(data.subList(0, 5));
          }else{
              mData.addAll(data);
          }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder viewHolder;
         View rootView=convertView;
         // Inflates a row and looks up its child views only for new rows; recycled rows reuse the
         // ViewHolder stored in their tag.
         if(rootView==null){
             rootView=mLayoutInflater.inflate(R.layout.layout_shop_comment_item,null);
             viewHolder=new ViewHolder();
             ViewFinder viewFinder=new ViewFinder(rootView);
             viewHolder.profileIconView=viewFinder.imageView(R.id.profile_image);
             viewHolder.userNameView=viewFinder.textView(R.id.user_name_view);
             viewHolder.contentView=viewFinder.textView(R.id.comment_content_view);
             viewHolder.contentImagesView=viewFinder.find(R.id.comment_content_image);
             rootView.setTag(viewHolder);
         }else{
             viewHolder=(ViewHolder)rootView.getTag();
         }
        // Created empty on every getView call, so each bound row gets its own image list, filled
        // by addAll below, and never shows items from the row it was recycled from.
        QuickAdapter<String> mAdapter = new QuickAdapter<String>(mContext,R.layout.layout_shop_commtent_image_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, final String imageId) {
                    ImageView imageView = helper.getView(R.id.content_images);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer only when the adapter's context is an Activity and
                            // the tap is not a fast repeat.
                            if(!CommonUtils.isFastDoubleClick() && mContext instanceof Activity) {
                                Activity activity=(Activity)mContext;
                                PictureViewerActivity.startActivityFromBoss(activity, imageId);
                            }
                        }
                    });
                    // Thumbnails are requested at 200 by 200, with a default image resource passed
                    // to the loader.
                    int imageWidth=200;
                    GlideUtils.loadBossImage(mContext,imageId
                            ,imageWidth, imageWidth, imageView, R.drawable.default_image_300_220);
                }
            };
          ShopComment commentsInfo=(ShopComment)getItem(position);
          // Without a user image the default avatar is set directly. Otherwise the 50 dp size is
          // converted with DisplayUtils.dip2px, and the same default avatar is passed to the
          // loader.
          if(!Strings.isNullOrEmpty(commentsInfo.getUserImage())){
              int imageWidth=50;
              int width= DisplayUtils.dip2px(mContext,imageWidth);
              GlideUtils.loadBossImage(mContext,commentsInfo.getUserImage()
                      ,width, width, viewHolder.profileIconView, R.drawable.icon_default_avatar);
          }else{
              viewHolder.profileIconView.setImageResource(R.drawable.icon_default_avatar);
          }
          viewHolder.userNameView.setText(commentsInfo.getUserAlias());
          viewHolder.contentView.setText(commentsInfo.getContent());
          String images=commentsInfo.getImages();
          if(!TextUtils.isEmpty(images)) {
              // split drops trailing empty strings, so "a,b" gives two ids, while a string of only
              // commas such as "," gives an empty array and the grid is hidden.
              String[] imagesIds = images.split(",");
              List<String> imageList = Arrays.asList(imagesIds);
              if (ObjectUtils.isNotEmpty(imageList)) {
                  viewHolder.contentImagesView.setVisibility(View.VISIBLE);
                  viewHolder.contentImagesView.setAdapter(mAdapter);
                  mAdapter.addAll(imageList);
              } else {
                  viewHolder.contentImagesView.setVisibility(View.GONE);
              }
          } else {
              viewHolder.contentImagesView.setVisibility(View.GONE);
          }
        return rootView;
    }


    /**
     * Stored in each row's tag so recycled rows skip the view lookups.
     */
    private class ViewHolder {
        ImageView profileIconView;
        TextView userNameView;
        TextView contentView;
        MGridView contentImagesView;
    }
}
