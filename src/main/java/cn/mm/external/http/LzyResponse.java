/*
 * Generic reply envelope holding a numeric code, a message and typed data.
 */
package cn.mm.external.http;

import java.io.Serializable;

/** 这里的泛型数据每个项目都不一样，项目中根据需要修改 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;
}
