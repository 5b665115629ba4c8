package cn.fenterel.banquet.beans;

/**
 * One item of a restaurant's score details. No screen reads its fields yet.
 */
public class ScoreDetail {
}
