/*
 * Holds one recommended menu: id, name, whole-number current and original prices, tips, a cover
 * image, gallery images and dishes grouped by type. Each Dish_types carries a name and a list of
 * Dishes, so the full menu is read by walking dish_types and then each type's dishes. Inside this
 * class, Images refers to the nested class below, not the package-level Images used by
 * CommentInfo.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * 点菜助手推荐的一份菜单。
 */
public class DishHelperInfo {
	private String id;
	private String name;
	/**
	 * Both prices are ints and cannot hold fractions. For example, price 199 against
	 * original_price 268 leaves a gap of 69.
	 */
	private int price;
	private int original_price;
	private String tips;
	private String cover_img;
	private List<Images> images;
	private List<Dish_types> dish_types;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(int original_price) {
		this.original_price = original_price;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}

	public List<Dish_types> getDish_types() {
		return dish_types;
	}

	public void setDish_types(List<Dish_types> dish_types) {
		this.dish_types = dish_types;
	}

	/**
	 * Nested image entry holding just one URL. It shadows the package-level Images within this
	 * class.
	 */
	public static class Images {
		private String img_url;

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}

	/**
	 * 菜单中的一类菜。
	 */
	public static class Dish_types {
		private String name;
		private List<Dishes> dishes;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Dishes> getDishes() {
			return dishes;
		}

		public void setDishes(List<Dishes> dishes) {
			this.dishes = dishes;
		}

		public static class Dishes {
			private String name;
			/**
			 * Unlike Dish's int counts, the count and price of a menu entry are strings, so
			 * summing them needs parsing first.
			 */
			private String num;
			private String price;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getNum() {
				return num;
			}

			public void setNum(String num) {
				this.num = num;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}
		}
	}
}
