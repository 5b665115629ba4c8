/*
 * Holds one entry of the dinner booking list: its id, a chain id, a nested Chain with name and
 * logo, a list image URL and a discount text. Display code reaches the chain name through
 * getChain(), which returns null when the nested object was never set.
 */
package cn.fenterel.banquet.beans;

/**
 * 订餐列表中的一条。
 */
public class DinnerBook {
	private String id;
	/**
	 * The chain id and the nested chain are separate fields, and nothing here checks that they
	 * refer to the same chain.
	 */
	private String chain_id;
	private Chain chain;
	private String list_img_url;
	private String discount_info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChain_id() {
		return chain_id;
	}

	public void setChain_id(String chain_id) {
		this.chain_id = chain_id;
	}

	public Chain getChain() {
		return chain;
	}

	public void setChain(Chain chain) {
		this.chain = chain;
	}

	public String getList_img_url() {
		return list_img_url;
	}

	public void setList_img_url(String list_img_url) {
		this.list_img_url = list_img_url;
	}

	public String getDiscount_info() {
		return discount_info;
	}

	public void setDiscount_info(String discount_info) {
		this.discount_info = discount_info;
	}

	/**
	 * Carries only the chain's name and logo. Its id lives in the outer chain_id.
	 */
	public static class Chain {
		private String chain_name;
		private String chain_logo_url;

		public String getChain_name() {
			return chain_name;
		}

		public void setChain_name(String chain_name) {
			this.chain_name = chain_name;
		}

		public String getChain_logo_url() {
			return chain_logo_url;
		}

		public void setChain_logo_url(String chain_logo_url) {
			this.chain_logo_url = chain_logo_url;
		}
	}
}
