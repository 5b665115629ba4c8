/*
 * Holds an update check: an int flag for prompting, an int flag for forcing, and a remote address.
 * Both flags read 0 when never set.
 */
package cn.fenterel.banquet.beans;

public class Updator {

	/**
	 * 是否提示用户升级
	 */
	private int update;
	
	/**
	 * 是否强制更新
	 */
	private int fupdate;
	
	/**
	 * 远程地址
	 */
	private String url;

	
	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public int getFupdate() {
		return fupdate;
	}

	public void setFupdate(int fupdate) {
		this.fupdate = fupdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
	
}
