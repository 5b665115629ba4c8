/*
 * Wraps a list of Cook entries as the data of a CommonResponse; the list is null until setData is
 * called.
 */
package cn.fenterel.banquet.beans;

import java.util.ArrayList;

public class ResponseCooks extends CommonResponse {
	private ArrayList<Cook> data;

	public ArrayList<Cook> getData() {
		return data;
	}

	public void setData(ArrayList<Cook> data) {
		this.data = data;
	}

}
