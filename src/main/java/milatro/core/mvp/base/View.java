/*
 * Base contract for view layers that can be shown and hidden.
 */
package milatro.core.mvp.base;

/**
 * 描述：View层父接口
 */
public interface View {

    void showView();

    void hideView();

}
