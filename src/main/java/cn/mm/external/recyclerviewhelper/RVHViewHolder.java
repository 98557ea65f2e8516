/*
 * Callbacks a view holder gets when it is selected with a direction and when it is cleared.
 */
package cn.mm.external.recyclerviewhelper;

public interface RVHViewHolder {
    /**
     * 数据被拖拽选中
     */
    void onItemSelected(int direction);

    /**
     * 恢复起初状态数据
     */
    void onItemClear();

}
