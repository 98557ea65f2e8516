/*
 * Hooks run before and after a request, then on its failure or success.
 */
package cn.mm.external.http;

public interface HttpEngineCallback<T extends HttpInvokeItem> {
    void onBefore();

    void onAfter();

    void handleFailure(String message, boolean isCanceled);

    void handleSuccess(Object response, boolean isCanceled);
}
