/*
 * View contract for data of type M, with loading, content and error states, plus setData and
 * loadData.
 */
package mvp.lce;

import mvp.MvpView;

public interface MvpLceView<M> extends MvpView {

    void showLoading(boolean pullToRefresh);

    void showContent();

    void showError(Throwable e, boolean pullToRefresh);

    /**
     * 设置要显示的数据
     *
     * @param data M
     */
    void setData(M data);

    void loadData(boolean pullToRefresh);

}
