package cn.fenterel.banquet.beans;

/**
 * Set meal (pack) of a restaurant's menu.
 */
public class PackName {
	private String id;
	private String name;
	/**
	 * Number of this pack the user has booked; set on the menu screen, not sent by the server.
	 */
	private int booked;
	/**
	 * Detail of the pack, set once it has been fetched; null before.
	 */
	private ParkDetail pack;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBooked() {
		return booked;
	}

	public void setBooked(int booked) {
		this.booked = booked;
	}

	public ParkDetail getPack() {
		return pack;
	}

	public void setPack(ParkDetail pack) {
		this.pack = pack;
	}
}
