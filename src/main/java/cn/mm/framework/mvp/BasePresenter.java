package cn.mm.framework.mvp;

/**
 * Base presenter constructor definition.
 *
 */
public interface BasePresenter {
}
