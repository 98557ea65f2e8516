/*
 * Declares the view side of the home screen: the methods a presenter calls to display banners,
 * index entries, activities, one daily AV item and recommended shops. Each section is shown
 * separately.
 */
package cn.mm.kingee.home;

import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.ecommerce.shop.datamodel.RecommendShop;
import cn.mm.framework.mvp.BaseView;
import cn.mm.kingee.data.activity.HomeActivity;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.index.Index;

import java.util.List;

public interface HomeContract {
    interface View extends BaseView {
        void showBanners(List<Banner> banners);
        void showIndex(List<Index> indexList);
        void showActivities(List<HomeActivity> activities);
        void showDailyAv(DailyAV dailyAv);
        void showRecommendShops(List<RecommendShop> shops);
    }
}
