/*
 * Contract for model objects that expose a numeric long identifier.
 */
package milatro.core.mvp.base;

/**
 * 描述：Model父接口
 */
public interface Model {

    long getModelId();

}
