/*
 * Holds one top restaurant's id, title, picture and score as Strings behind plain getters and
 * setters, with no checks or conversions.
 */
package cn.fenterel.banquet.beans;

/**
 * One of the two top restaurants shown above the hot list.
 */
public class HotRestrant {
	private String sid;
	private String title;
	private String img;
	/**
	 * summarize_index is a String here but a double in ReserveInfo.ShopInfo, so parse it before
	 * any arithmetic.
	 */
	private String summarize_index;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSummarize_index() {
		return summarize_index;
	}

	public void setSummarize_index(String summarize_index) {
		this.summarize_index = summarize_index;
	}
}
