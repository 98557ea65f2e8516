/*
 * Contract for domain entities identified by a long id.
 */
package milatro.core.mvp.domain;

/**
 * 描述：Entity接口
 */
public interface Entity {

    long getEntityId();

}
