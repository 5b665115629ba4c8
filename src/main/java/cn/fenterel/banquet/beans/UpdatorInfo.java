package cn.fenterel.banquet.beans;

/**
 * Whole answer of the version check; data holds the update details.
 */
public class UpdatorInfo extends CommonResponse {
	private Updator data;

	public Updator getData() {
		return data;
	}

	public void setData(Updator data) {
		this.data = data;
	}
}
