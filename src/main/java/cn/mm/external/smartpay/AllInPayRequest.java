/*
 * Contract each request meets: a method name, its String parameter map, and a timestamp that can
 * be replaced.
 */
package cn.mm.external.smartpay;

import java.util.Map;

public interface AllInPayRequest {
    /**
     * 业务代码
     * @return
     */
    public String getApiMethodName();

    /**
     *请求参数
     * @return
     */
    public Map<String, String> getTextParams();

    public Long getTimestamp();

    public void setTimestamp(Long timestamp);
}
