/*
 * Holds one dish with a text price, an intro, two image URLs and two int counts. getPriceFloat
 * turns the price into a number so totals can be summed.
 */
package cn.fenterel.banquet.beans;

/**
 * 一道菜。price 是文本，计算金额用 getPriceFloat()。
 * booked 是本地点菜时选的份数，num 是已点菜单里的份数。
 */
public class Dish {
	private String id;
	private String title;
	/**
	 * Stays text exactly as set. Only getPriceFloat converts it.
	 */
	private String price;
	private String intro;
	private String img_cover;
	private String img_origin;
	/**
	 * Starts at 0 and changes only through setBooked. Nothing here bounds it, so callers must keep
	 * it at zero or above.
	 */
	private int booked;
	private int num;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImg_cover() {
		return img_cover;
	}

	public void setImg_cover(String img_cover) {
		this.img_cover = img_cover;
	}

	public String getImg_origin() {
		return img_origin;
	}

	public void setImg_origin(String img_origin) {
		this.img_origin = img_origin;
	}

	public int getBooked() {
		return booked;
	}

	public void setBooked(int booked) {
		this.booked = booked;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * price 的数值，例如 "12.5" 得 12.5f。
	 */
	public float getPriceFloat() {
		// Float.parseFloat throws NullPointerException on null and NumberFormatException on text
		// such as "abc", so price must hold a plain number. For example, "12.5" with booked 2
		// gives 12.5 × 2 = 25.0.
		return Float.parseFloat(price);
	}
}
