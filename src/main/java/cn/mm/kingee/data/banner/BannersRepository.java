/*
 * Requests banner lists from HttpEngine.shop for the current project and forwards them to the
 * caller's callback. Each of the three loaders builds a GetBannerInfo from a type argument and the
 * project id. Only result code SHOPI600 counts as success; any other code, or a network error,
 * calls onDataNotAvailable. The callback must be non-null, as its @NonNull marks, because it is
 * invoked without a check.
 */
package cn.mm.kingee.data.banner;

import android.support.annotation.NonNull;

import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.JsonBossCallback;
import cn.mm.framework.config.Project;
import cn.mm.kingee.data.banner.requestitem.GetBannerInfo;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BannersRepository implements BannersDataSource {

    @Override
    public void loadKingBanners(@NonNull final LoadBannersCallback callback) {
        // Type 0 is the same request that loadJintingBanners sends.
        GetBannerInfo getBannerInfo = new GetBannerInfo(0, Project.getInstance().getProjectId());
        HttpEngine.shop(this, getBannerInfo, new JsonBossCallback<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> banners, Call call, Response response) {
                // The result code comes from the callback's getBossResponse(), not from the parsed
                // list, so an empty list with SHOPI600 still reaches onBannersLoaded.
                if ("SHOPI600".equals(getBossResponse().getReCode())) {
                    callback.onBannersLoaded(banners);
                } else {
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The parent handler runs first, and then the caller gets the no-data signal.
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void loadShopBanners(@NonNull final LoadBannersCallback callback) {
        // Type 1 is the only argument that sets this load apart from the other two.
        GetBannerInfo getHomeBannerInfo = new GetBannerInfo(1, Project.getInstance().getProjectId());
        HttpEngine.shop(this, getHomeBannerInfo, new JsonBossCallback<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> banners, Call call, Response response) {
                if ("SHOPI600".equals(getBossResponse().getReCode())) {
                    callback.onBannersLoaded(banners);
                } else {
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void loadJintingBanners(@NonNull final LoadBannersCallback callback) {
        // Sends type 0 with the project id, which is the same request loadKingBanners builds.
        GetBannerInfo getBannerInfo = new GetBannerInfo(0, Project.getInstance().getProjectId());
        HttpEngine.shop(this, getBannerInfo, new JsonBossCallback<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> banners, Call call, Response response) {
                if ("SHOPI600".equals(getBossResponse().getReCode())) {
                    callback.onBannersLoaded(banners);
                } else {
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                callback.onDataNotAvailable();
            }
        });
    }
}
