/*
 * Contract for a badge view: its tip count, visibility and color.
 */
package cn.mm.external.dotview;

public interface IDot {
    void setTipsCount(int count);

    int getTipsCount();

    void setIsShow(boolean isShow);

    void setColor(int color);
}
