/*
 * Wraps a single int count of remaining draws, which reads 0 when unset.
 */
package cn.fenterel.banquet.beans;

/**
 * 剩余的抽奖次数。
 */
public class ChanceNumber {
	private int remain_num;

	public int getRemain_num() {
		return remain_num;
	}

	public void setRemain_num(int remain_num) {
		this.remain_num = remain_num;
	}
}
