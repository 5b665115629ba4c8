/*
 * Holds a cook's name, title, speciality, free text and avatar, all strings that are set and read
 * without checks.
 */
package cn.fenterel.banquet.beans;

/**
 * 餐厅的厨师。
 */
public class Cook {
	private String name;
	private String title;
	private String speciality;
	/**
	 * A separate longer text, distinct from the short title and speciality fields.
	 */
	private String content;
	private String avatar;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
