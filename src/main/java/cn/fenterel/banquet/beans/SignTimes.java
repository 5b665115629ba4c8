package cn.fenterel.banquet.beans;

/**
 * Sign-in state: days signed in a row, whether today is signed ("1"), points got and points for tomorrow.
 */
public class SignTimes {
	private String count;
	private String has_signed;
	private String next_point;
	private int point;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getHas_signed() {
		return has_signed;
	}

	public void setHas_signed(String has_signed) {
		this.has_signed = has_signed;
	}

	public String getNext_point() {
		return next_point;
	}

	public void setNext_point(String next_point) {
		this.next_point = next_point;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
