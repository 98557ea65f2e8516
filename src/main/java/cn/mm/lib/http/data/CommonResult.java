package cn.mm.lib.http.data;

/**
 * The server's reply envelope: {"success":…,"reCode":…,"context":…, …}; context carries
 * the payload as JSON text.
 */
public class CommonResult {

    private boolean success;

    private String reCode;

    private String context;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getReCode() {
        return reCode;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
