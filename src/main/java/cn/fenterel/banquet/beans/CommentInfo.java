/*
 * Holds one restaurant review: author name and avatar, time, text, a float score, a like count, a
 * liked flag and attached images. Comment extends it without adding anything, so both share this
 * shape.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 一条餐厅评价。is_praised: "0"未点赞 "1"已点赞
 */
public class CommentInfo {
	private String id;
	private String user_name;
	private String avatar;
	private String add_time;
	private String content;
	/**
	 * A float, so half scores such as 4.5 fit.
	 */
	private float recommend_score;
	/**
	 * praised_num and is_praised are independent fields. Setting one never changes the other, so a
	 * local like toggle has to update both.
	 */
	private int praised_num;
	/**
	 * Kept as a string, so the flag must be tested with "1".equals(...) rather than as a boolean.
	 */
	private String is_praised;
	/**
	 * Stays null until setImages is called.
	 */
	private List<Images> images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getRecommend_score() {
		return recommend_score;
	}

	public void setRecommend_score(float recommend_score) {
		this.recommend_score = recommend_score;
	}

	public int getPraised_num() {
		return praised_num;
	}

	public void setPraised_num(int praised_num) {
		this.praised_num = praised_num;
	}

	public String getIs_praised() {
		return is_praised;
	}

	public void setIs_praised(String is_praised) {
		this.is_praised = is_praised;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}
}
