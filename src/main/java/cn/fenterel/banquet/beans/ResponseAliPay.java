package cn.fenterel.banquet.beans;

/**
 * 订单支付宝支付的 data（/payment/alipay）。
 */
public class ResponseAliPay {
}
