package cn.fenterel.banquet.beans;

/**
 * 意见反馈返回的 data。
 */
public class ResponseFeedback {
}
