/*
 * Groups app-wide constants: default city values and preference keys, web page URLs, payment,
 * order, invoice and menu-source codes, bundle keys, and lottery award names. All members are
 * static, and the private constructor keeps the class from being instantiated. DEVELOP_ONLINE is a
 * compile-time true. WEIXIN_APPID is not final and can be reassigned at runtime. HANDLED_BILL_ID
 * is a final reference to an unsynchronized ArrayList whose contents the whole process shares and
 * can change.
 */
package cn.fenterel.banquet.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量定义类
 */
public final class Constants {

    private Constants() {
    }

    /**
     * 线上环境开关
     */
    public final static boolean DEVELOP_ONLINE = true;

    /**
     * 初始化默认城市名称
     */
    public static final String DEFAULT_SELECT_CITY_NAME = "上海";
    /**
     * 初始化默认城市ID
     */
    public static final String DEFAULT_SELECT_CITY_ID = "73";

    /**
     * 手动选择的城市对应的 KEY
     */
    public static final String SELECT_CITY_KEY = "select_city_key";
    /**
     * 保存手动选择城市名称
     */
    public static final String SELECT_CITY_NAME_KEY = "select_city_name";
    /**
     * 保存手动选择城市ID
     */
    public static final String SELECT_CITY_ID_KEY = "select_city_id";
    /**
     * 手动选择的城市的值
     */
    public static final String SELECT_CITY_VALUE = "select_city_value";
    /**
     * 第一次启动程序,是否需要定位并选择城市
     */
    public static final String SELECT_CITY_FIRST = "select_city_first";

    /**
     * 微信分享appId
     */
    public static String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    // url section, 有关URL全部放在此处
    /**
     * 兑换说明的url
     */
    public static final String WAP_BINDCARD_INTRO_URL = "http://wx.diningapp.example/about/giftCardBind";
    /**
     * 礼品卡的url
     */
    public static final String WAP_GIFTCARD_INTRO_URL = "http://wx.diningapp.example/about/giftCard";
    /**
     * 积分的url
     */
    public static final String WAP_INTEGRAL_INTRO_URL = "http://wx.diningapp.example/about/point";
    /**
     * 优惠券的url
     */
    public static final String WAP_COUPON_INTRO_URL = "http://wx.diningapp.example/about/coupon";
    /**
     * 企业挂账成立的url
     */
    public static final String WAP_ACCOUNT_INTRO_URL = "http://wx.diningapp.example/about/companyFee";
    /**
     * 月享分期的url
     */
    public static final String WAP_PAY_LIMIT_FEE_URL = "http://wx.diningapp.example/about/payLimit";
    /**
     * 礼品卡绑定详情
     */
    public static final String WAP_GIFTCARD_BIND_URL = "http://wx.diningapp.example/about/giftCard";
    /**
     * 分享餐厅start
     */
    public static final String WEB_RESTAURANT_SHARE_URL = "http://wx.diningapp.example/shop/detail/";

    /**
     * 转盘url
     */
    public static final String WEB_LUCKY_WHEEL_URL = "http://wx.diningapp.example/about/appGift";
    

    /**
     * 企业商镖
     */
    public static final String WAP_BUSINESS_CAR_URL = "http://www.diningapp.example/business/carRental/index";

    /**
     * 企业会议
     */
    public static final String WAP_MEETING_SERVICE_URL = "http://www.diningapp.example/business/meeting/index";

    /**
     * 企业培训
     */
    public static final String WAP_MEMBER_TRAIN_URL = "http://www.diningapp.example/business/training/index";

    /** 邀请链接 */
    public static final String WEB_ACTIVITY_RULE_RUL = "http://wx.diningapp.example/about/invite";

    /**
     * 企业代驾
     */
    public static final String WAP_DRIVE_SERVICE_URL = "http://www.diningapp.example/business/driving/index";

    /**
     * Payment status codes 2 and 4 have the same values as ORDER_STATUS_PAIED and
     * ORDER_STATUS_NOT_PAY below, so either pair matches the same numbers.
     */
    public static final int STATUS_PAY_SUCCESS = 2;
    public static final int STATUS_WAIT_FOR_PAY = 4;

    public static final int ORDER_STATUS_PAIED = 2;
    public static final int ORDER_STATUS_NOT_PAY = 4;

    /** 使用余额 */
    public final static int USEBALANCE = 1;
    /**
     * Off value of the balance flag; the gift-card flag below uses the same encoding of 1 for on
     * and 0 for off.
     */
    public final static int NOUSEBALANCE = 0;

    /** 使用礼品卡 */
    public static final int USE_GIFTCARD = 1;
    public static final int NOUSE_GIFTCARD = 0;
    // stable constants, "稳定"的常量
    /**
     * 用于记录城市变更的TAG
     */
    public static final String TAG_LOCATION_CHANGED = "location_changed";
    
    /**
     * 历史搜索记录对应的key
     */
    public static final String SHAREDPREFERENCE_KEY_SEARCH_HISTORY = "search_history";
    /** 是否有下一页表示 */
    public static final String HAS_MORE_NO = "1";
    /**
     * The encoding runs against the names' order: "1" means there is no further page and "0" means
     * another page exists.
     */
    public static final String HAS_MORE_YES = "0";

    // 详情页进入
    public static final int MENU_FROM_DETAIL = 1;

    // 拍单页进入
    public static final int MENU_FROM_BOOK_FIRST = 2;

    // 拍单页切换门店
    public static final int MENU_FROM_BOOK_CHANGE = 3;

    public static final String BUNDLE_KEY_SID = "sid";

    // 订单类型
    public static final String ORDER_TYPE_NORMAL = "1";
    /**
     * Order types are strings, so compare them with equals and not with ==.
     */
    public static final String ORDER_TYPE_SETMENU = "2";

    /**
     * PAY_SYT and PAY_OTHER choose the payment group. The PAY_OTHER_* codes start at 1001, a
     * separate range, so they never collide with 1 or 2.
     */
    public static final int PAY_SYT = 1;
    public static final int PAY_OTHER = 2;

    public static final int PAY_OTHER_ALI = 1001;
    public static final int PAY_OTHER_YINLIAN = 1002;
    public static final int PAY_OTHER_WEIXIN = 1003;

    public static final int PAY_OTHER_EASE = 1004;

    /**
     * Bundle keys for passing values between screens; both sides must use the same string.
     */
    public static final String BUNDLE_KEY_USER_SCORE = "user_score";
    public static final String BUNDLE_KEY_BILL_VALUE = "bill_value";
    public static final String BUNDLE_KEY_BILL_ID = "bill_id";
    /**
     * 消耗现金
     */
    public static final String BUNDLE_KEY_PRICE_CONSUMED = "price_consumed";
    /**
     * 菜下单时已处理单号列表
     */
    public static final List<String> HANDLED_BILL_ID = new ArrayList<String>();

    /**
     * 发票类型INVOICETYPE INVOICETYPE_NO 不开发票
     * INVOICETYPE_PER 开个人抬头
     * INVOICETYPE_COM 企业发票
     */
    public static final int INVOICETYPE_NO = 0;
    public static final int INVOICETYPE_PER = 1;
    public static final int INVOICETYPE_COM = 2;

    // 合作产品类型固定值
    // 普通产品
    public static final int CONSUME_PRI = 2;
    // 合作产品
    public static final int CONSUME_COM = 1;

    /**
     * 抽奖奖项名称
     */
    public static final String LUCKY_SPECIAL_AWARD = "特等奖";
    public static final String LUCKY_FIRST_AWARD = "一等奖";
    public static final String LUCKY_SECOND_AWARD = "二等奖";
    public static final String LUCKY_THIRD_AWARD = "三等奖";
    public static final String LUCKY_THANKS_PARTICIPATE = "谢谢参与";
    public static final String LUCKY_FORTUNATE_AWARD = "幸运奖";

    /**
     * 特权会员才能使用
     */
    public static final int TEQUAN_YES = 1;
    public static final int TEQUAN_NO = 0;

    /**
     * These keys are different strings from the SELECT_CITY_* keys above, so storing one set
     * cannot overwrite the other.
     */
    public static final String CITY_CHANGED_KEY_NAME = "city_changed_key_name";
    public static final String CITY_CHANGED_KEY_ID = "city_changed_key_id";

    /**
     * 开户跳转时的ROOM_TYPE
     * 1团队 2企业
     */
    public static final int ROOM_TYPE_TEAM = 1;
    public static final int ROOM_TYPE_COMPANY = 2;
}
