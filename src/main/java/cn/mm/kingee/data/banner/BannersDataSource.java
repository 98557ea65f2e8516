/*
 * Contract for three banner loads that share one callback type, which receives either a banner
 * list or a no-data signal.
 */
package cn.mm.kingee.data.banner;

import android.support.annotation.NonNull;

import java.util.List;

public interface BannersDataSource {
    interface LoadBannersCallback {
        void onBannersLoaded(List<Banner> banners);

        void onDataNotAvailable();
    }

    void loadKingBanners(@NonNull LoadBannersCallback callback);

    void loadShopBanners(@NonNull LoadBannersCallback callback);

    void loadJintingBanners(@NonNull LoadBannersCallback callback);
}
