/*
 * Abstract Model base whose id is the millisecond clock reading taken when the instance is
 * constructed.
 */
package milatro.core.mvp.base;

/**
 * 描述：Model基类
 */
public abstract class BaseModel implements Model {

    private long modelId;

    public BaseModel() {
        this.modelId = System.currentTimeMillis();
    }

    @Override
    public long getModelId() {
        return modelId;
    }

}
