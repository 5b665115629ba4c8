/*
 * Holds a checkout token and its expiry time, both as text.
 */
package cn.fenterel.banquet.beans;

/**
 * 结账码和它的失效时间（yyyy-MM-dd HH:mm:ss）。
 */
public class ConsumeCode {
	private String token;
	/**
	 * Kept as an unparsed string, so it must be parsed with that pattern before any time
	 * comparison.
	 */
	private String expire_time;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
}
