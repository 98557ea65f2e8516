/*
 * Generic callback that delivers a typed result on success or an error message.
 */
package cn.mm.hkairport;

public interface IBaseRquestCallback <T> {
    void onSuccess(T o);

    void onError(String error);
}
