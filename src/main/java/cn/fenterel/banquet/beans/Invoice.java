package cn.fenterel.banquet.beans;

/**
 * Invoice title of the user.
 */
public class Invoice {
	private String id;
	private String title;
	/**
	 * 1 when this title is the selected one.
	 */
	private int checked;
	/**
	 * Whether the row shows its delete button; screen state only.
	 */
	private boolean showDel;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}
}
