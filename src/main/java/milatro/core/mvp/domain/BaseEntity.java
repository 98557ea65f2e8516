/*
 * Abstract Entity base whose entityId defaults to the millisecond clock at construction;
 * subclasses may overwrite it because it is protected.
 */
package milatro.core.mvp.domain;

/**
 * 描述：Entity基类
 */
public abstract class BaseEntity implements Entity {

    protected long entityId;

    public BaseEntity() {
        this.entityId = System.currentTimeMillis();
    }

    @Override
    public long getEntityId() {
        return entityId;
    }

}
