/*
 * Tracks one image chosen for upload: its local source path, the id the server returns, and
 * whether it may be deleted. It also makes the image Parcelable.
 */
package cn.fenterel.banquet.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImageInfo implements Parcelable {
	private static final String LOG_TAG = "UploadImageInfo";
	/**
	 * 上传的路径
	 */
	private String imgSource = "";
	/**
	 * 上传成功后服务器返回的图片ID
	 */
	private String imgId = "";
	
	/**
	 * 是否可删除
	 */
	private Boolean deleteAble = false;

	/**
	 * This is a boxed Boolean: if null was set, unboxing the result into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getDeleteAble() {
		return deleteAble;
	}

	public void setDeleteAble(Boolean deleteAble) {
		this.deleteAble = deleteAble;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getImgSource() {
		return imgSource;
	}

	public void setImgSource(String imgSource) {
		this.imgSource = imgSource;
	}

	/***
	 * 序列化
	 */
	public static final Parcelable.Creator<UploadImageInfo> CREATOR = new Creator<UploadImageInfo>() {
		@Override
		public UploadImageInfo createFromParcel(Parcel source) {
			UploadImageInfo p = new UploadImageInfo();
			// Only the source path crosses the parcel, so the rebuilt object has imgId "" and
			// deleteAble false, whatever the sender held.
			p.setImgSource(source.readString());
			return p;
		}

		@Override
		public UploadImageInfo[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(this.imgSource);
	}

}
