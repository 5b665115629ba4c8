/*
 * Describes one shop photo by three image addresses, a title and an upload time, and lets it
 * travel between Android components as a Parcelable.
 */
package cn.fenterel.banquet.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopPic implements Parcelable{

	private String img_origin;// 原图
	private String img_cover;
	private String img_thumb;// 缩略图
	private String title;// 标题
	private String add_time;// 上传时间

	public String getImg_origin() {
		return img_origin;
	}

	public void setImg_origin(String img_origin) {
		this.img_origin = img_origin;
	}

	public String getImg_cover() {
		return img_cover;
	}

	public void setImg_cover(String img_cover) {
		this.img_cover = img_cover;
	}

	public String getImg_thumb() {
		return img_thumb;
	}

	public void setImg_thumb(String img_thumb) {
		this.img_thumb = img_thumb;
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

	/**
	 * createFromParcel reads the five strings in exactly the order writeToParcel writes them:
	 * origin, cover, thumb, title, add_time. Changing the order on only one side would shift
	 * values into the wrong fields.
	 */
	public static final Parcelable.Creator<ShopPic> CREATOR = new Parcelable.Creator<ShopPic>() {
		@Override
		public ShopPic createFromParcel(Parcel source) {
			ShopPic p = new ShopPic();
			p.setImg_origin(source.readString());
			p.setImg_cover(source.readString());
			p.setImg_thumb(source.readString());
			p.setTitle(source.readString());
			p.setAdd_time(source.readString());
			return p;
		}

		@Override
		public ShopPic[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors, only strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null and read back as null.
		dest.writeString(img_origin);
		dest.writeString(img_cover);
		dest.writeString(img_thumb);
		dest.writeString(title);
		dest.writeString(add_time);
	}
}
