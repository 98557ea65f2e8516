/*
 * Contract for a use case: produce a result, possibly throwing, and report errors.
 */
package milatro.core.mvp.domain;

/**
 * 描述：UseCase接口
 */
public interface UseCase<R> {

    R perform() throws Exception;

    void onError();

}
