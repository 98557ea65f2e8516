/*
 * Connects the list view to a DailyAVRepository it creates itself. loadDailyAVs starts an
 * asynchronous fetch and forwards a successful list to the view.
 */
package cn.mm.ecommerce.dailyav;

import cn.mm.ecommerce.dailyav.datamodel.DailyAV;

import java.util.List;

public class DailyAVListPresenter {

    private DailyAVDataSource dailyAVDataSource;

    private DailyAVListView mView;

    public DailyAVListPresenter(DailyAVListView view) {
        this.mView = view;
        this.dailyAVDataSource = new DailyAVRepository();
    }

    public void loadDailyAVs() {
        dailyAVDataSource.loadDailyAVs(new DailyAVDataSource.LoadDailyAVsCallback() {
            @Override
            public void onDailyAVsLoaded(List<DailyAV> avs) {
                // Runs whenever the repository's success callback fires, passing the list through
                // unchanged.
                mView.showDailyAVs(avs);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }
}
