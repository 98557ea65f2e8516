package cn.mm.external.recyclerviewhelper;

/**
 * Implemented by an adapter that reorders or removes items for drag and swipe gestures.
 */
public interface RVHAdapter {
    /**
     * 数据位置移动
     * @param oldPosition
     * @param newPosition
     */
    boolean onItemMove(int oldPosition, int newPosition);

    /**
     * 数据被删除
     * @param position
     */
    void onItemDismiss(int position,int direction);
}
