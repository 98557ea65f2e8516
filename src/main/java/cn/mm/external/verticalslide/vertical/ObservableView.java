package cn.mm.external.verticalslide.vertical;

/**
 * Lets a parent container ask a scrolling child whether it sits at an edge before it takes over a
 * drag.
 */
public interface ObservableView {

    /**
     * 返回 View 是否处于顶部位置
     */
    boolean isTop();

    /**
     * 返回 View 是否处于底部位置
     */
    boolean isBottom();

    /**
     * 滚动到顶部位置
     */
    void goTop();
}
