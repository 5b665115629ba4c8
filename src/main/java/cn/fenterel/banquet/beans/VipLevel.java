package cn.fenterel.banquet.beans;

/**
 * Member level and the points it needs.
 */
public class VipLevel {
	private String title;
	private int point;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
