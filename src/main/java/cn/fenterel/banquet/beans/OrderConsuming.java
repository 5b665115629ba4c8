package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Order record. Money amounts are doubles, so sums can carry binary rounding: 0.1 + 0.2 gives
 * 0.30000000000000004. Compare amounts with a tolerance, or round before display, rather than
 * using ==.
 */
public class OrderConsuming {
    /**
     * Values for hongbao_is_shared. An unset int field reads 0, which equals HONGBAO_IS_SHARED_NO.
     */
    public static final int HONGBAO_IS_SHARED_NO = 0;
    public static final int HONGBAO_IS_SHARED_YES = 1;

    /**
     * Values for the int status field. An unset status reads 0, which matches neither constant.
     */
    static public final int STATUS_PAY_RESULT_SUCCESS = 2;
    static public final int STATUS_PAY_RESULT_WAIT = 4;

    /**
     * One code inside an order's package_codes list. status holds one of the CODE_ constants. The
     * default 0 matches none of them.
     */
    static public final class Code{
        static public final int CODE_NOT_USED = 1;
        static public final int CODE_USED = 2;
        static public final int CODE_OUT_OF_DATE = 3;

        private int status;

        /**
         * Times are kept as raw Strings. No parsing or ordering between start, use and end is done
         * here.
         */
        private String code;
        private String start_time;
        private String use_time;
        private String end_time;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }
    }

    private Activity activity;

    private String id;
    private String package_id;
    private String package_cover;
    private int type;
    private double price;
    private String order_type;
    private double paid_fee;
    /**
     * Unlike the other fee fields this one is a String, so it must be parsed before it can be
     * combined with them.
     */
    private String point_fee;
    private double balance_fee;
    private double discount_fee;
    /**
     * Like the other int fields, these read 0 when never set.
     */
    private int pay_type;
    private int pay_partner_id;

    private String invoice_id;
    private String invoice_tip;

    private String add_time;
    private String update_time;

    private String use_balance;
    private String use_invoice;

    private int status;

    private String uid;

    private String cid;
    private String package_name;
    private String package_num;
    /**
     * getPackage_codes hands back this same list reference, so edits made by a caller change this
     * order.
     */
    private List<Code>  package_codes;
    private double coupon_deduction_fee;
    /**
     * Stored separately from Activity.Weixin.deduction. Setting one never updates the other.
     */
    private double weixin_deduction_fee;

    private int hongbao_is_shared;
    private String consume_time;
    private String earned_point;
    private String sid;

    private double earned_balance;
    private Comment comment;

    /**
     * Typed as Restaurant here, while Reserve.shop_info uses RestaurantDetail. The two are not
     * interchangeable.
     */
    private Restaurant shop_info;
    private List<String> app_pay_types;

    private double giftcard_fee;

    public double getGiftcard_fee() {
        return giftcard_fee;
    }

    public void setGiftcard_fee(double giftcard_fee) {
        this.giftcard_fee = giftcard_fee;
    }

    public List<String> getApp_pay_types() {
        return app_pay_types;
    }

    public void setApp_pay_types(List<String> app_pay_types) {
        this.app_pay_types = app_pay_types;
    }

    public double getWeixin_deduction_fee() {
        return weixin_deduction_fee;
    }

    public void setWeixin_deduction_fee(double weixin_deduction_fee) {
        this.weixin_deduction_fee = weixin_deduction_fee;
    }

    public double getCoupon_deduction_fee() {
        return coupon_deduction_fee;
    }

    public void setCoupon_deduction_fee(double coupon_deduction_fee) {
        this.coupon_deduction_fee = coupon_deduction_fee;
    }

    public int getHongbao_is_shared() {
        return hongbao_is_shared;
    }

    public void setHongbao_is_shared(int hongbao_is_shared) {
        this.hongbao_is_shared = hongbao_is_shared;
    }

    /**
     * Share data attached to an order's Activity. num is an int, so it reads 0 when never set.
     */
    static public class RedPacket{
        private int num;
        private String share_link;
        private String share_title;
        private String share_logo;
        private String share_desc;

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_logo() {
            return share_logo;
        }

        public void setShare_logo(String share_logo) {
            this.share_logo = share_logo;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    static public class Weixin{
        private double deduction;

        public double getDeduction() {
            return deduction;
        }

        public void setDeduction(double deduction) {
            this.deduction = deduction;
        }
    }

    /**
     * Either hongbao or weixin may be null when absent, and the activity field itself may be null
     * too.
     */
    static public class Activity {
        private RedPacket hongbao;
        private Weixin weixin;

        public Weixin getWeixin() {
            return weixin;
        }

        public void setWeixin(Weixin weixin) {
            this.weixin = weixin;
        }

        public RedPacket getHongbao() {
            return hongbao;
        }

        public void setHongbao(RedPacket hongbao) {
            this.hongbao = hongbao;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPaid_fee() {
        return paid_fee;
    }

    public void setPaid_fee(double paid_fee) {
        this.paid_fee = paid_fee;
    }

    public String getPoint_fee() {
        return point_fee;
    }

    public void setPoint_fee(String point_fee) {
        this.point_fee = point_fee;
    }

    public double getBalance_fee() {
        return balance_fee;
    }

    public void setBalance_fee(double balance_fee) {
        this.balance_fee = balance_fee;
    }

    public double getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(double discount_fee) {
        this.discount_fee = discount_fee;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getUse_invoice() {
        return use_invoice;
    }

    public void setUse_invoice(String use_invoice) {
        this.use_invoice = use_invoice;
    }

    public String getUse_balance() {
        return use_balance;
    }

    public void setUse_balance(String use_balance) {
        this.use_balance = use_balance;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Separate from id. setSetMenuID writes only setMenuID, even though its parameter is called
     * id.
     */
    private String setMenuID;
    private int setMenuCount;

    public String getSetMenuID() {
        return setMenuID;
    }

    public void setSetMenuID(String id) {
        this.setMenuID = id;
    }

    public int getSetMenuCount() {
        return setMenuCount;
    }

    public void setSetMenuCount(int setMenuCount) {
        this.setMenuCount = setMenuCount;
    }

    /**
     * Not linked to order_type. The two String fields are read and written independently and can
     * differ.
     */
    private String orderType;//订单类型

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    /**
     * Overload for float input. The value widens to double but keeps float precision: 0.1f is
     * stored as 0.10000000149011612. A double argument picks the other setter and stays exact to
     * double precision.
     */
    public void setBalance_fee(float balance_fee) {
        this.balance_fee = balance_fee;
    }

    public String getConsume_time() {
        return consume_time;
    }

    public void setConsume_time(String consume_time) {
        this.consume_time = consume_time;
    }

    public String getEarned_point() {
        return earned_point;
    }

    public void setEarned_point(String earned_point) {
        this.earned_point = earned_point;
    }

    public double getEarned_balance() {
        return earned_balance;
    }

    public void setEarned_balance(double earned_balance) {
        this.earned_balance = earned_balance;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public Restaurant getShop_info() {
        return shop_info;
    }

    public void setShop_info(Restaurant shop_info) {
        this.shop_info = shop_info;
    }

    public int getPay_partner_id() {
        return pay_partner_id;
    }

    public void setPay_partner_id(int pay_partner_id) {
        this.pay_partner_id = pay_partner_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_num() {
        return package_num;
    }

    public void setPackage_num(String package_num) {
        this.package_num = package_num;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public List<Code> getPackage_codes() {
        return package_codes;
    }

    public void setPackage_codes(List<Code> package_codes) {
        this.package_codes = package_codes;
    }

    public String getPackage_cover() {
        return package_cover;
    }

    public void setPackage_cover(String package_cover) {
        this.package_cover = package_cover;
    }

    public String getInvoice_tip() {
        return invoice_tip;
    }

    public void setInvoice_tip(String invoice_tip) {
        this.invoice_tip = invoice_tip;
    }
}
