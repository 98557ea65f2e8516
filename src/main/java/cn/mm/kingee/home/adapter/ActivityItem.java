package cn.mm.kingee.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.activity.ActivitiesDetailActivity;
import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.external.adapter.item.AdapterItem;
import cn.mm.external.image.GlideUtils;
import cn.mm.kingee.R;
import cn.mm.kingee.data.activity.HomeActivity;
import cn.mm.utils.ViewFinder;

import java.util.List;

/**
 * One page of the home activity pager: the image and name of each of its (one or two) activities,
 * a tap opening its detail; the second slot is hidden when the page holds only one.
 */
public class ActivityItem implements AdapterItem<HomeActivity> {

    private Context mContext;

    private View[] slots;
    private ImageView[] images;
    private TextView[] names;

    public ActivityItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_home_activity_item;
    }

    @Override
    public void bindViews(View root) {
        ViewFinder finder = new ViewFinder(root);
        slots = new View[]{finder.find(R.id.ll_home_activity_one), finder.find(R.id.ll_home_activity_two)};
        images = new ImageView[]{finder.imageView(R.id.iv_home_activity_one), finder.imageView(R.id.iv_home_activity_two)};
        names = new TextView[]{finder.textView(R.id.tv_home_activity_one), finder.textView(R.id.tv_home_activity_two)};
    }

    @Override
    public void setViews() {
    }

    @Override
    public void handleData(HomeActivity homeActivity, int position) {
        List<Activity> activities = homeActivity.getActivities();
        for (int i = 0; i < slots.length; i++) {
            if (activities != null && i < activities.size()) {
                final Activity activity = activities.get(i);
                slots[i].setVisibility(View.VISIBLE);
                slots[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivitiesDetailActivity.class);
                        intent.putExtra("Activities", activity);
                        mContext.startActivity(intent);
                    }
                });
                names[i].setText(activity.getName());
                GlideUtils.loadBossImage(mContext, activity.getImageId(), R.drawable.default_image_300_220, images[i]);
            } else {
                slots[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
