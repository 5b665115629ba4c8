package cn.fenterel.banquet.upomp.info;

/**
 * 银联手机支付（UPOMP）插件的请求信息，XmlDefinition 组装请求 XML 时读取。
 */
public class Upomp_Pay_Info {
	public static final String tag = "Upomp_Pay";

	/**
	 * 启动支付插件的命令（Bundle 中的 action_cmd）
	 */
	public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";

	/**
	 * 交易类型：type[0] 消费，type[1] 查询订单时的交易类型
	 */
	public static String[] type = { "01", "01" };

	/** 商户代码 */
	public static String merchantId = "";
	/** 订单号 */
	public static String merchantOrderId = "";
	/** 订单时间 */
	public static String merchantOrderTime = "";
	/** 订单金额 */
	public static String merchantOrderAmt = "";
	/** 银联交易流水号 */
	public static String cupsQid = "";
	/** 后台通知地址 */
	public static String backEndUrl = "";
	/** 商户公钥证书 */
	public static String merchant_public_cer = "";
}
