/*
 * Top of the region tree: a list of Province entries, while City in turn holds its own Districts
 * list.
 */
package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * assets 中 json.txt 的省市区数据。
 */
public class ChooseAddress {
	private List<Province> data;

	public List<Province> getData() {
		return data;
	}

	public void setData(List<Province> data) {
		this.data = data;
	}
}
