/*
 * Request whose method name and parameters come only from the constructor; after construction only
 * the timestamp can change.
 */
package cn.mm.external.smartpay;

import java.util.Map;

public class CommonRequest implements AllInPayRequest {

    private Long timestamp;
    private String methodName;
    /**
     * Holds the caller's map itself, so later changes to that map show up in getTextParams.
     */
    private Map<String, String> textParams;

    /**
     * No argument is checked, so a null name or map is simply returned as null.
     */
    public CommonRequest(Long timestamp, String methodName, Map<String, String> textParams) {
        this.timestamp = timestamp;
        this.methodName = methodName;
        this.textParams = textParams;
    }

    @Override
    public String getApiMethodName() {
        return methodName;
    }

    @Override
    public Map<String, String> getTextParams() {
        return textParams;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
