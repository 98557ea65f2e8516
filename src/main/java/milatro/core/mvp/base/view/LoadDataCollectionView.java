/*
 * Joins the loading-state and collection view contracts, and adds a call to show a feedback
 * message.
 */
package milatro.core.mvp.base.view;

import milatro.core.mvp.base.Model;

/**
 * 描述：加载数据集合View层父接口
 */
public interface LoadDataCollectionView<M extends Model> extends LoadDataView, CollectionView<M> {

    void showFeedback(String message);

}
