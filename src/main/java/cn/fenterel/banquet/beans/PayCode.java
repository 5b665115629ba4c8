package cn.fenterel.banquet.beans;

/**
 * Payment code data of ResponsePayCode. No screen reads its fields yet.
 */
public class PayCode {
}
