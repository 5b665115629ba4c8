/*
 * Builds request XML strings for the payment plugin by string concatenation, choosing the template
 * by the integer args. Code 3 takes all its values from the method parameters. Codes 4, 6 and 8
 * use only the sign parameter and read every other value from static fields of Upomp_Pay_Info, so
 * those fields must be set before the call. Any other code yields null.
 */
package cn.fenterel.banquet.upomp.info;

public class XmlDefinition {

	/**   
	 * @Description:  封装支付插件请求的XML数据
	 *
	 * @param merchantId:商户代码
	 * @param merchantOrderId:订单号
	 * @param merchantOrderTime:订单时间
	 * @param sign:签名
	 * @param args:请求类型
	 *
	 * @return：String 封装好的XML数据，未知类型时为null
	 */
	public static String ReturnXml(String merchantId, String merchantOrderId,
			String merchantOrderTime, String sign, int args) {
		String _XML_ = null;
		switch (args) {
		// LanchPay.Req: merchantId, merchantOrderId, merchantOrderTime and sign are all taken from
		// the parameters, in that element order.
		case 3:
			_XML_ = "<?xml version='1.0' encoding='UTF-8' ?>"
					+ "<upomp  application='LanchPay.Req' version='1.0.0' >"
					+ "<merchantId>" + merchantId + "</merchantId>"
					+ "<merchantOrderId>" + merchantOrderId + "</merchantOrderId>"
					+ "<merchantOrderTime>" + merchantOrderTime + "</merchantOrderTime>"
					+ "<sign>" + sign + "</sign>" + "</upomp>";
			break;
		// QueryOrder.Req: transType comes from Upomp_Pay_Info.type[1], so that array needs at
		// least two entries. The merchant and order fields and the certificate come from
		// Upomp_Pay_Info, and the merchant parameters are ignored here.
		case 4:
			_XML_ = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
					+ "<upomp "
					+ " application='QueryOrder.Req' version='1.0.0'>"
					+ "<transType>"
					+ Upomp_Pay_Info.type[1]
					+ "</transType>"
					+ "<merchantId>"
					+ Upomp_Pay_Info.merchantId
					+ "</merchantId>"
					+ "<merchantOrderId>"
					+ Upomp_Pay_Info.merchantOrderId
					+ "</merchantOrderId>"
					+ "<merchantOrderTime>"
					+ Upomp_Pay_Info.merchantOrderTime
					+ "</merchantOrderTime>"
					+ "<sign>"
					+ sign
					+ "</sign>"
					+ "<merchantPublicCert>"
					+ Upomp_Pay_Info.merchant_public_cer
					+ "</merchantPublicCert></upomp>";
			break;
		// Cancel.Req: besides the merchant and order fields, this also carries the order amount,
		// cupsQid, backEndUrl and the merchant certificate, all from Upomp_Pay_Info. Only the sign
		// is taken from the parameters.
		case 6:
			_XML_ = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
				+ "<upomp "
				+ " application='Cancel.Req' version='1.0.0'>"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime
				+ "</merchantOrderTime>"
				+ "<merchantOrderAmt>"
				+ Upomp_Pay_Info.merchantOrderAmt
				+ "</merchantOrderAmt>"
				+ "<cupsQid>"
				+ Upomp_Pay_Info.cupsQid
				+ "</cupsQid>"
				+ "<backEndUrl>"
				+ Upomp_Pay_Info.backEndUrl
				+ "</backEndUrl>"
				+ "<sign>"
				+ sign
				+ "</sign>"
				+ "<merchantPublicCert>"
				+ Upomp_Pay_Info.merchant_public_cer
				+ "</merchantPublicCert></upomp>";
			break;
		// Produces the same Cancel.Req document as code 6, field for field.
		case 8:
			_XML_ = "<?xml version='1.0' encoding='utf-8' standalone='yes'?>"
				+ "<upomp "
				+ " application='Cancel.Req' version='1.0.0'>"
				+ "<merchantId>"
				+ Upomp_Pay_Info.merchantId
				+ "</merchantId>"
				+ "<merchantOrderId>"
				+ Upomp_Pay_Info.merchantOrderId
				+ "</merchantOrderId>"
				+ "<merchantOrderTime>"
				+ Upomp_Pay_Info.merchantOrderTime
				+ "</merchantOrderTime>"
				+ "<merchantOrderAmt>"
				+ Upomp_Pay_Info.merchantOrderAmt
				+ "</merchantOrderAmt>"
				+ "<cupsQid>"
				+ Upomp_Pay_Info.cupsQid
				+ "</cupsQid>"
				+ "<backEndUrl>"
				+ Upomp_Pay_Info.backEndUrl
				+ "</backEndUrl>"
				+ "<sign>"
				+ sign
				+ "</sign>"
				+ "<merchantPublicCert>"
				+ Upomp_Pay_Info.merchant_public_cer
				+ "</merchantPublicCert></upomp>";
			break;
		}
		// Null for any args value not listed above, for example 5, so callers must check before
		// sending.
		return _XML_;
	}
}
