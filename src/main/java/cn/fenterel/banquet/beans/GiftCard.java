package cn.fenterel.banquet.beans;

/**
 * Gift card value the user can buy.
 */
public class GiftCard {
	private String giftcard_id;
	/**
	 * Face value, a whole-number String.
	 */
	private String fee;
	/**
	 * Price to pay for one card, a whole-number String.
	 */
	private String buy_fee;
	/**
	 * How many of this card the user chose; screen state.
	 */
	private int number;
	/**
	 * "defined" for an amount the user entered; cards from the server keep "".
	 */
	private String tag = "";

	public GiftCard() {
	}

	/**
	 * A card the user defines on the spot, e.g. new GiftCard("500", "500", "defined").
	 */
	public GiftCard(String fee, String buy_fee, String tag) {
		this.fee = fee;
		this.buy_fee = buy_fee;
		this.tag = tag;
	}

	public String getGiftcard_id() {
		return giftcard_id;
	}

	public void setGiftcard_id(String giftcard_id) {
		this.giftcard_id = giftcard_id;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getBuy_fee() {
		return buy_fee;
	}

	public void setBuy_fee(String buy_fee) {
		this.buy_fee = buy_fee;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
