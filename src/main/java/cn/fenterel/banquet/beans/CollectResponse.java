package cn.fenterel.banquet.beans;

/**
 * 收藏、取消收藏、点赞、取消点赞返回的 data。调用方只关心请求是否成功。
 */
public class CollectResponse {
}
