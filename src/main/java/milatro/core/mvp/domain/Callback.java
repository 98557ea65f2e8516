/*
 * Receives either a use case result or a failure reason string.
 */
package milatro.core.mvp.domain;

/**
 * 描述：回调接口
 */
public interface Callback<R> {

    void onSuccess(R result);

    void onError(String reason);

}
