/*
 * Describes a car park near a restaurant and is Parcelable so instances can travel between Android
 * components. writeToParcel writes name, distance, num, lat and lng in that order, and CREATOR
 * reads them back in the same order through the setters. The two lists must change together.
 */
package cn.fenterel.banquet.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car park near a restaurant. Parcelable so the list can be handed to MapActivity.
 */
public class ParkInfo implements Parcelable {
	private String name;
	/**
	 * Distance to the restaurant in metres.
	 */
	private String distance;
	/**
	 * Number of parking spaces.
	 */
	private String num;
	/**
	 * lat and lng are doubles, 0.0 until set, and travel through the parcel as raw doubles.
	 */
	private double lat;
	private double lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild instances from a Parcel, so
	 * renaming it or making it non-static breaks unparceling.
	 */
	public static final Parcelable.Creator<ParkInfo> CREATOR = new Parcelable.Creator<ParkInfo>() {
		@Override
		public ParkInfo createFromParcel(Parcel source) {
			// Same order as writeToParcel.
			ParkInfo p = new ParkInfo();
			p.setName(source.readString());
			p.setDistance(source.readString());
			p.setNum(source.readString());
			// A Parcel has no field names, so reading the doubles before the strings, or swapping
			// lat and lng, would silently assign the wrong values.
			p.setLat(source.readDouble());
			p.setLng(source.readDouble());
			return p;
		}

		@Override
		public ParkInfo[] newArray(int size) {
			return new ParkInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Returning 0 tells Android that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any of these Strings may be null: Parcel.writeString accepts null and readString returns
		// it again on the other side.
		dest.writeString(name);
		dest.writeString(distance);
		dest.writeString(num);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
	}
}
