/*
 * Wraps one config value as a string. The key it was fetched by is not stored.
 */
package cn.fenterel.banquet.beans;

/**
 * 一项配置的值（/config/get）。
 */
public class ConfigKeyValue {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
