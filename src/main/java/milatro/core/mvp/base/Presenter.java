/*
 * Contract for presenters, with hooks to create and destroy their view.
 */
package milatro.core.mvp.base;

/**
 * 描述：控制层父接口
 */
public interface Presenter {

    void createView();

    void destroyView();

}
