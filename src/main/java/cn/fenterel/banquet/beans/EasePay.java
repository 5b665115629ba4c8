package cn.fenterel.banquet.beans;

/**
 * 翼支付下单返回的 data。
 */
public class EasePay {
}
