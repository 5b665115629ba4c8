/*
 * Holds one message-centre entry: the server's fields as Strings plus is_Spread, a screen flag
 * that starts as "false". The static getIsRead exposes the read value "1" so callers test is_read
 * against one constant instead of a literal. Every other accessor just stores or returns its field
 * with no checks.
 */
package cn.fenterel.banquet.beans;

/**
 * Message of the message centre. is_read is "1" when read, "0" when not.
 */
public class MessageList {
	/**
	 * Shared read marker. Writing IS_READ.equals(msg.getIs_read()) treats a null is_read as unread
	 * instead of throwing.
	 */
	private static final String IS_READ = "1";

	private String id;
	private String title;
	private String content;
	private String icon;
	private String add_time;
	/**
	 * Nothing in this class changes is_read on its own; to mark a message read, a caller must call
	 * setIs_read(getIsRead()).
	 */
	private String is_read;
	/**
	 * action_type, app_view and jump_url are stored exactly as given and none is checked, so a
	 * reader must handle null or unknown values.
	 */
	private String action_type;
	private String app_view;
	private String jump_url;
	private String share_img;
	private String share_content;
	/**
	 * is_share is a String flag, so compare it as text rather than treating it as a boolean.
	 */
	private String is_share;
	private String model_id;
	/**
	 * "true" once the user has expanded the message; screen state.
	 */
	private String is_Spread = "false";

	/**
	 * The is_read value of a message already read.
	 */
	public static String getIsRead() {
		return IS_READ;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getApp_view() {
		return app_view;
	}

	public void setApp_view(String app_view) {
		this.app_view = app_view;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getIs_Spread() {
		return is_Spread;
	}

	/**
	 * Takes the text "true" or "false"; because it is a String, test it with
	 * "true".equals(getIs_Spread()), which stays false for null.
	 */
	public void setIs_Spread(String is_Spread) {
		this.is_Spread = is_Spread;
	}
}
