/*
 * Holds the signed-in user's profile, balances, credentials and company data, mapped field by
 * field from JSON by fastjson, and keeps one process-wide copy in a static field. getInstance
 * loads that copy lazily from a private SharedPreferences entry. It falls back to a fresh
 * logged-out object when nothing parses, and starts Baidu push when the restored user is logged
 * in. save writes the whole object back under the same key, and logout clears the credentials
 * before saving. setInstance and setUserInfo only swap the in-memory copy; nothing is persisted
 * until save is called.
 */
package cn.fenterel.banquet.beans;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.utils.BaiduPushUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;

public class UserInfoDetail {

	/**
	 * "uid":10022; //ID
	 * "nickname": "", //昵称
	 * "avatar": "", //图像(地址)，默认为空
	 * "sex": "", //性别 0未知，1男:, 2女
	 * "exp": 0, //经验值
	 * "point": 0, //积分
	 * "level_id": 1, //等级ID
	 * "level_title": "",   //等级名称
	 * "remain_point": 0,   //距离下一等级所需积分值
	 * "account_balance": 0,  //余额
	 * "giftcard_balance": 0,    //礼品卡余额
	 * "pay_credit": 0,     //支付币 数量
	 * "coupon_num": 0,   //优惠券 数量
	 * "invite_code":"",   //邀请码
	 * "name":"",
	 * "mobile": "", //手机号码
	 * "cid":"", //员工号
	 * "is_seed_user":"1", //0否1是, 是否为种子用户
	 * "seed_user_stat":{"earned_point":3300, "earned_balance":3500},//种子用户状态(注意获得积分和获得余额两个是没有货币单位的)
	 * "type":"1",//用户类型
	 * "company_info":{},//公司详细信息
	 * "company_user_info":{}, //商务人员详细信息
	 * "company_structure_info":{} //公司结构
	 */
	
	public static final String GENDER_UNKNOWN = "0";
	/**
	 * sex is a String, so compare it with these values using equals, not ==.
	 */
	public static final String GENDER_MALE = "1";
	public static final String GENDER_FEMALE = "2";
	
	/**
	 * Matched against the int type field.
	 */
	public static final int TYPE_COMPANY = 1;
	
	/**
	 * 是否为种子用户
	 */
	public static final String IS_SEED_YES = "1";
	/**
	 * Matched against the String is_seed_user.
	 */
	public static final String IS_SEED_NO = "0";
	/**
	 * 支付密码是否设置
	 */
	public static final String PAY_PASSWORD_SET_YES = "1";
	/**
	 * Matched against pay_password_set, which is also a String.
	 */
	public static final String PAY_PASSWORD_SET_NO = "0";
	/**
	 * File name and key shared by getInstance and save. Changing either leaves earlier saved data
	 * unread, and getInstance then returns a logged-out user.
	 */
	public static final String SP_USER_INFO = "sp_user_info";
	public static final String SP_USER_INFO_KEY = "sp_user_info_key";
	/**
	 * Cached instance; it stays null until getInstance first runs or setInstance or setUserInfo
	 * assigns it.
	 */
	private static UserInfoDetail userInfo;

	private String is_seed_user;
	public String getPay_password_set() {
		return pay_password_set;
	}

	public void setPay_password_set(String pay_password_set) {
		this.pay_password_set = pay_password_set;
	}
	private String pay_password_set;
	private boolean isLogin;
	/**
	 * token and secret are stored in SharedPreferences as part of the JSON that save writes.
	 */
	private String token;
	private String secret;

	private int type;
	private String uid;
	private String name;
	private String nickname;
	/**
	 * url
	 */
	private String avatar;
	/**
	 * 1男, 2女
	 */
	private String sex;
	private int exp;
	/**
	 * 邀请码
	 */
	private String invite_code;

	private int point;
	private int level_id;
	private String level_title;
	/**
	 * 距离下一等级所需积分值
	 */
	private int remain_point;
	/**
	 * Balances are doubles, so values like 0.1 may not be exact; format them before display.
	 */
	private double account_balance;
	private double giftcard_balance;
	private int pay_credit;

	/**
	 * A String here even though the profile comment shows a number, so callers must parse it.
	 */
	private String coupon_num;
	private String mobile;
	private String cid;

	private CompanyInfo company_info;
	private CompanyUserInfo company_user_info;
	private CompanyStructureInfo company_structure_info;
	private VipState seed_user_stat;
	
	
	
	public String getIs_seed_user() {
		return is_seed_user;
	}

	public void setIs_seed_user(String is_seed_user) {
		this.is_seed_user = is_seed_user;
	}

	public VipState getSeed_user_stat() {
		return seed_user_stat;
	}

	public void setSeed_user_stat(VipState seed_user_stat) {
		this.seed_user_stat = seed_user_stat;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public int getRemain_point() {
		return remain_point;
	}

	public void setRemain_point(int remain_point) {
		this.remain_point = remain_point;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getLevel_id() {
		return level_id;
	}

	public void setLevel_id(int level_id) {
		this.level_id = level_id;
	}

	public String getLevel_title() {
		return level_title;
	}

	public void setLevel_title(String level_title) {
		this.level_title = level_title;
	}

	public double getAccount_balance() {
		return account_balance;
	}

	public void setAccount_balance(double account_balance) {
		this.account_balance = account_balance;
	}

	public double getGiftcard_balance() {
		return giftcard_balance;
	}

	public void setGiftcard_balance(double giftcard_balance) {
		this.giftcard_balance = giftcard_balance;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getPay_credit() {
		return pay_credit;
	}

	public void setPay_credit(int pay_credit) {
		this.pay_credit = pay_credit;
	}


	/**
	 * synchronized so that two threads calling first at once load and parse the stored JSON only
	 * once; later calls just return the cache.
	 */
	public static synchronized UserInfoDetail getInstance() {
		if (userInfo == null) {
			// A missing key yields an empty string, not null.
			String userJson = MainApplication.getMainContext().getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE).getString(SP_USER_INFO_KEY, "");
			try {
				userInfo = JSON.parseObject(userJson, UserInfoDetail.class);
				// A null parse result is replaced by a logged-out object, so this path never hands
				// back null.
				if (userInfo == null) {
					userInfo = new UserInfoDetail();
					userInfo.setLogin(false);
				} else {
					// Push is bound only on this cold-load path, and only when the saved state
					// says logged in. A user set later through setInstance does not trigger it.
					if (userInfo.isLogin()) {
						// 保存了登录信息的就执行推送操作
						BaiduPushUtils.setBind(MainApplication.getMainContext(), true);

						PushManager.startWork(MainApplication.getMainContext(), 0, BaiduPushUtils.getMetaValue(MainApplication.getMainContext(), "api_key"));
					}
				}
			} catch (Exception e) {
				userInfo = new UserInfoDetail();
				userInfo.setLogin(false);
			}
		}
		return userInfo;
	}
	
	/**
	 * Same effect as setInstance, but without the class lock that getInstance holds.
	 */
	public static void setUserInfo(UserInfoDetail info){
		userInfo=info;
	}

	public CompanyInfo getCompany_info() {
		return company_info;
	}

	public void setCompany_info(CompanyInfo company_info) {
		this.company_info = company_info;
	}

	public CompanyUserInfo getCompany_user_info() {
		return company_user_info;
	}

	public void setCompany_user_info(CompanyUserInfo company_user_info) {
		this.company_user_info = company_user_info;
	}

	public CompanyStructureInfo getCompany_structure_info() {
		return company_structure_info;
	}

	public void setCompany_structure_info(CompanyStructureInfo company_structure_info) {
		this.company_structure_info = company_structure_info;
	}

	public void save() {
		SharedPreferences sp = MainApplication.getMainContext().getSharedPreferences(SP_USER_INFO, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Serializes the bean's properties, token and secret included.
		String jsonUser = JSON.toJSONString(this);
		if (!TextUtils.isEmpty(jsonUser)) {
			// commit writes synchronously on the calling thread; its boolean result is not
			// checked.
			editor.putString(SP_USER_INFO_KEY, jsonUser).commit();
		}
	}

	public static synchronized void setInstance(UserInfoDetail userInfo) {
		UserInfoDetail.userInfo = userInfo;
	}

	/**
	 * 取消登录状态
	 */
	public void logout() {
		// 登出
		this.setLogin(false);
		// Credentials become empty strings rather than null. Saving right away means the next cold
		// start's getInstance finds isLogin false and skips push binding.
		this.setToken("");
		this.setSecret("");
		this.save();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}
	
	/**
	 * Non-static inner class, so building one directly needs an enclosing UserInfoDetail.
	 * earned_point is an int but earned_balance is a String, and neither carries a currency unit.
	 */
	public class VipState{
		/**
		 * 获得积分(没有单位)
		 */
		private int earned_point;
		/**
		 * 获得余额(没有单位)
		 */
		private String earned_balance;
		public int getEarned_point() {
			return earned_point;
		}
		public void setEarned_point(int earned_point) {
			this.earned_point = earned_point;
		}
		public String getEarned_balance() {
			return earned_balance;
		}
		public void setEarned_balance(String earned_balance) {
			this.earned_balance = earned_balance;
		}
		
	}
}
