package cn.fenterel.banquet.beans;

/**
 * 订单上的评价、刚发表的评价，和列表里的 CommentInfo 是同一结构。
 */
public class Comment extends CommentInfo {
}
