package cn.fenterel.banquet.beans;

/**
 * Private account balance record: the same entry as BalanceDetail.
 */
public class PrivateAccount extends BalanceDetail {
}
