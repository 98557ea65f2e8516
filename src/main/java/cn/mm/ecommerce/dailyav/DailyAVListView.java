/*
 * Callbacks a presenter uses to hand the screen a loaded list or report its absence.
 */
package cn.mm.ecommerce.dailyav;

import cn.mm.ecommerce.dailyav.datamodel.DailyAV;

import java.util.List;

public interface DailyAVListView {

    void showDailyAVs(List<DailyAV> avs);

    void showNoDailyAVs();
}
