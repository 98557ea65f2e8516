/*
 * Drives the home screen by loading each section from its own data source and passing the result
 * to the view. The constructor stores the non-null view and creates one repository per section.
 * Each public load method issues one independent request whose callback calls the matching show
 * method, so the methods can be called in any order. Only the banner load reports failure to the
 * view; the other loads leave the view unchanged when data is unavailable.
 */
package cn.mm.kingee.home;

import cn.mm.ecommerce.dailyav.DailyAVDataSource;
import cn.mm.ecommerce.dailyav.DailyAVRepository;
import cn.mm.ecommerce.dailyav.datamodel.DailyAV;
import cn.mm.ecommerce.shop.ShopDataRepository;
import cn.mm.ecommerce.shop.ShopDataSource;
import cn.mm.ecommerce.shop.datamodel.RecommendShop;
import cn.mm.framework.mvp.BasePresenter;
import cn.mm.kingee.data.activity.ActivitiesDataSource;
import cn.mm.kingee.data.activity.ActivitiesRepository;
import cn.mm.kingee.data.activity.HomeActivity;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.banner.BannersDataSource;
import cn.mm.kingee.data.banner.BannersRepository;
import cn.mm.kingee.data.index.Index;
import cn.mm.kingee.data.index.IndexDataRepository;
import cn.mm.kingee.data.index.IndexDataSource;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

public class HomePresenter implements BasePresenter {
    private HomeContract.View mView;

    private BannersDataSource bannersDateSource;
    private IndexDataSource indexDataSource;
    private ActivitiesDataSource activitiesDataSource;
    private DailyAVDataSource dailyAVDataSource;
    private ShopDataSource shopDataSource;

    public HomePresenter(HomeContract.View view) {
        // Fails here with a NullPointerException, so no callback later calls methods on a null
        // view.
        mView = Preconditions.checkNotNull(view, "view cannot be null");

        bannersDateSource = new BannersRepository();
        indexDataSource = new IndexDataRepository();
        activitiesDataSource = new ActivitiesRepository();
        dailyAVDataSource = new DailyAVRepository();
        shopDataSource = new ShopDataRepository();
    }

    public void loadBanners() {
        bannersDateSource.loadKingBanners(new BannersDataSource.LoadBannersCallback() {
            @Override
            public void onBannersLoaded(List<Banner> banners) {
                mView.showBanners(banners);
            }

            @Override
            public void onDataNotAvailable() {
                // The view is still told about the failure, with zero banners, when loading fails.
                mView.showBanners(Lists.newArrayList());
            }
        });
    }

    public void loadIndex() {
        // IndexDataRepository answers synchronously, so showIndex runs before loadIndex returns.
        indexDataSource.loadIndex(new IndexDataSource.LoadIndexCallback() {
            @Override
            public void onIndexLoaded(List<Index> indexList) {
                mView.showIndex(indexList);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    public void loadActivities() {
        activitiesDataSource.loadActivities(new ActivitiesDataSource.LoadActivitiesCallback() {
            @Override
            public void onActivitiesLoaded(List<HomeActivity> activities) {
                mView.showActivities(activities);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    public void getDailyAV() {
        // This uses the no-argument getDailyAV, unlike BannerItem, which fetches a specific entry
        // by id.
        dailyAVDataSource.getDailyAV(new DailyAVDataSource.GetDailyAVCallback() {
            @Override
            public void onDailyAVLoaded(DailyAV av) {
                mView.showDailyAv(av);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    public void loadRecommendShops() {
        shopDataSource.loadRecommendShops(new ShopDataSource.LoadRecommendShopsCallback() {
            @Override
            public void onRecommendShopsLoaded(List<RecommendShop> shops) {
                mView.showRecommendShops(shops);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }
}
