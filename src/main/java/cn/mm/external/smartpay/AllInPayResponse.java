package cn.mm.external.smartpay;

/**
 * 通联支付接口的应答（PaymentJsonCallback 的结果类型）。调用方只用到类型本身，不读其字段。
 */
public class AllInPayResponse {
}
