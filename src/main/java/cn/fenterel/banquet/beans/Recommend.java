package cn.fenterel.banquet.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dish recommended by a restaurant. Parcelable so the list can be handed to BigPicActivity.
 */
public class Recommend implements Parcelable {
	private String title;
	/**
	 * Picture URL of the dish.
	 */
	private String list_img_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getList_img_url() {
		return list_img_url;
	}

	public void setList_img_url(String list_img_url) {
		this.list_img_url = list_img_url;
	}

	public static final Parcelable.Creator<Recommend> CREATOR = new Parcelable.Creator<Recommend>() {
		@Override
		public Recommend createFromParcel(Parcel source) {
			// Same order as writeToParcel.
			Recommend r = new Recommend();
			r.setTitle(source.readString());
			r.setList_img_url(source.readString());
			return r;
		}

		@Override
		public Recommend[] newArray(int size) {
			return new Recommend[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(list_img_url);
	}
}
