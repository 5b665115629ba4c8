/*
 * Holds only the company name, as a string.
 */
package cn.fenterel.banquet.beans;

/**
 * 用户所在公司。
 */
public class CompanyInfo {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
