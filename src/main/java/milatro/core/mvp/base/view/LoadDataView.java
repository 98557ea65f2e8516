/*
 * View contract for loading data: toggles a progress indicator and a retry prompt that carries
 * text.
 */
package milatro.core.mvp.base.view;

import milatro.core.mvp.base.View;

/**
 * 描述：加载数据View层父接口
 */
public interface LoadDataView extends View {

    void showProgress();

    void hideProgress();

    void showRetry(String retry);

    void hideRetry();

}
