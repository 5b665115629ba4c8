package cn.fenterel.banquet.beans;

import java.util.ArrayList;

/**
 * One page of consumption orders. is_end "0" means more pages follow.
 */
public class OrderInfo {
	private String is_end;
	private ArrayList<Order> list;

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public ArrayList<Order> getList() {
		return list;
	}

	public void setList(ArrayList<Order> list) {
		this.list = list;
	}
}
