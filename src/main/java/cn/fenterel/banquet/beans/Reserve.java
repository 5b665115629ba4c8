package cn.fenterel.banquet.beans;

/**
 * Reservation record. Flag constants are Strings and must be compared with equals, not ==.
 */
public class Reserve {
    /**
     * CONTACT_USER_TYPE and CONTACT_USER_GENDER reuse the same "1"/"2" values. A raw value alone
     * does not show which field it came from.
     */
    public static final String CONTACT_USER_TYPE_ME = "1";
    public static final String CONTACT_USER_TYPE_OTHER = "2";

    public static final String CONTACT_USER_GENDER_MALE = "1";
    public static final String CONTACT_USER_GENDER_FEMALE = "2";

    /**
     * need_compartment uses "1"/"0", not "1"/"2" like the contact codes.
     */
    public static final String NEED_COMPARTMENT_YES = "1";
    public static final String NEED_COMPARTMENT_NO = "0";

    public static final String STATUS_NOT_CANCLE_EXSIT_RESERVE = "0";
    public static final String STATUS_CANCLE_EXSIT_RESERVE = "1";

    /**
     * These status codes are ints, but the status field is a String. Matching one against the
     * other requires conversion, for example Integer.parseInt(status) == STATUS_SUCCESS, and that
     * conversion throws on null or non-numeric text.
     */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_WAIT_FOR_CONFIRM = 2;
    public static final int STATUS_USER_CANCELED = 3;
    public static final int STATUS_USER_COMPLETED = 4;
    public static final int STATUS_USER_INVALID = 5;

    private String reserve_room;
    private String user_num;
    private String remark;
    private String contact_user;
    private String contact_mobile;
    private String id;
    private String sid;
    private String reserve_id;
    private String shop_name;
    /**
     * Price and the has_ flags are Strings too, so they need parsing or equals checks before use.
     */
    private String price;
    private String has_menu;
    private String has_package;

    private String need_compartment;

    private String reserve_wait_note;

    private String reserve_time;

    public String getReserve_id() {
        return reserve_id;
    }

    public void setReserve_id(String reserve_id) {
        this.reserve_id = reserve_id;
    }

    public String getReserve_wait_note() {
        return reserve_wait_note;
    }

    public void setReserve_wait_note(String reserve_wait_note) {
        this.reserve_wait_note = reserve_wait_note;
    }

    /**
     * Static accessors that return the cancel-flag constants unchanged.
     */
    public static String getStatusCancleExsitReserve() {
        return STATUS_CANCLE_EXSIT_RESERVE;
    }

    public static String getStatusNotCancleExsitReserve() {
        return STATUS_NOT_CANCLE_EXSIT_RESERVE;
    }

    private String status;

    public String getReserve_room() {
        return reserve_room;
    }

    public void setReserve_room(String reserve_room) {
        this.reserve_room = reserve_room;
    }

    /**
     * An int, so it reads 0 when never set. That cannot be told apart from a real zero.
     */
    private int shop_package_num;

    public int getShop_package_num() {
        return shop_package_num;
    }

    public void setShop_package_num(int shop_package_num) {
        this.shop_package_num = shop_package_num;
    }

    public String getHas_package() {
        return has_package;
    }

    public void setHas_package(String has_package) {
        this.has_package = has_package;
    }

    /**
     * Typed RestaurantDetail here, while OrderConsuming uses Restaurant.
     */
    private RestaurantDetail shop_info;

    public RestaurantDetail getShop_info() {
        return shop_info;
    }

    public void setShop_info(RestaurantDetail shop_info) {
        this.shop_info = shop_info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getReserve_time() {
        return reserve_time;
    }

    public void setReserve_time(String reserve_time) {
        this.reserve_time = reserve_time;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNeed_compartment() {
        return need_compartment;
    }

    public void setNeed_compartment(String need_compartment) {
        this.need_compartment = need_compartment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getContact_user() {
        return contact_user;
    }

    public void setContact_user(String contact_user) {
        this.contact_user = contact_user;
    }

    public String getHas_menu() {
        return has_menu;
    }

    public void setHas_menu(String has_menu) {
        this.has_menu = has_menu;
    }

    /**
     * A non-static inner class, so building one in code needs an enclosing Reserve instance.
     * Inside Reserve this name also shadows java.lang.Package.
     */
    public class Package{
        private String name;
        private String num;

        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * The field and its type share the name Package. Java keeps type names and variable names
     * apart, so in expressions Package means this field.
     */
    private Package Package;

    public Package getPackage() {
        return Package;
    }

    public void setPackage(Package aPackage) {
        Package = aPackage;
    }
}
