package cn.fenterel.banquet.beans;

/**
 * 绑定银行卡成功后返回的卡，和 DefaultBankCard 是同一结构。
 */
public class BindBankcard extends DefaultBankCard {
}
