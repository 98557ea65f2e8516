package cn.mm.framework.mvp;

/**
 * View constructor definition.
 *
 */
public interface BaseView {
}
