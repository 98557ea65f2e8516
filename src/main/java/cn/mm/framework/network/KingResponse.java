package cn.mm.framework.network;

/**
 * The server's answer: {"success":…,"reCode":…,"prompt":…,"context":…}, the context parsed as T.
 */
public class KingResponse<T> {

    private boolean success;
    private String reCode;
    private String prompt;
    private T context;

    public boolean isSuccess() {
        return success;
    }

    public String getReCode() {
        return reCode;
    }

    public String getPrompt() {
        return prompt;
    }

    public T getContext() {
        return context;
    }
}
