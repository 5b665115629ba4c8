/*
 * Holds one points record as five String fields with plain accessors. The amount in point and the
 * direction code are stored unparsed.
 */
package cn.fenterel.banquet.beans;

/**
 * Points record. direction is a String code telling income from expense.
 */
public class Point {
	private String id;
	private String title;
	private String add_time;
	/**
	 * Compare direction as text; nothing here checks it against a known set of codes, so any value
	 * is kept.
	 */
	private String direction;
	/**
	 * point is a String, so parse it before summing records.
	 */
	private String point;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
