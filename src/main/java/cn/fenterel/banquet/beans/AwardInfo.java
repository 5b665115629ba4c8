/*
 * Data holder for a lucky-wheel draw result: type code, title and content, all kept as text.
 */
package cn.fenterel.banquet.beans;

/**
 * 幸运转盘的抽奖结果。award_type 为 "6" 时表示未中奖。
 */
public class AwardInfo {
	/**
	 * Compare as a string, for example "6".
	 */
	private String award_type;
	private String award_title;
	private String award_content;

	public String getAward_type() {
		return award_type;
	}

	public void setAward_type(String award_type) {
		this.award_type = award_type;
	}

	public String getAward_title() {
		return award_title;
	}

	public void setAward_title(String award_title) {
		this.award_title = award_title;
	}

	public String getAward_content() {
		return award_content;
	}

	public void setAward_content(String award_content) {
		this.award_content = award_content;
	}
}
