package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

/**
 * 创建订单
 *
 */
public class ProtocolOrderCreate extends SYTBaseProtocol {

	public ProtocolOrderCreate(Context context) {
		super(context);
	}

	@Override
	protected boolean doCach() {
		return false;
	}

	@Override
	public String[] getKeys() {
		// Eleven keys, in the order the gift-card overload of fetch() passes its values.
		return new String[]{"sid","type","price","use_balance","use_giftcard","use_invoice","invoice_id","order_type","package_id","package_num","user_coupon_ids"};
	}

	
	@Override
	KeyValuePair<Integer, ?> parseResponse(
			KeyValuePair<Integer, String> response) {
		Log.d(this.getClass().getSimpleName(),response.getValue());
		com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(response.getValue());
		if(json.getInteger("code") == 200){
			com.alibaba.fastjson.JSONObject dataJson = json.getJSONObject("data");
			// Only the data object is mapped to OrderConsuming.
			OrderConsuming order = com.alibaba.fastjson.JSON.parseObject(dataJson.toJSONString(), OrderConsuming.class);
			callback.onRequestSuccess(order, "");
		}else{
			// On failure the caller receives the server's msg text.
			callback.onRequestError(String.valueOf(response.getKey()), json.getString("msg"));
		}
		return null;
	}

	@Override
	String getMethod() {
		return "POST";
	}

	@Override
	String getUrlDetail() {
		return "/order/create";
	}
	
	/**
	 * 创建订单
	 * @param sid
	 * @param type
	 * @param price
	 * @param useBalance
	 * @param useInvoice
	 * @param invoiceId
	 * @param orderType
	 * @param packageId
	 * @param packageNum
	 * @param callback
	 */
	public void fetch(String sid,String type,double price,String useBalance,String useInvoice,String invoiceId,String orderType,String packageId,String packageNum,RequestCallBack<OrderConsuming> callback) {
		// Passes null as the final value, for orders placed without coupons.
		postWithCallback(callback,sid,type,price,useBalance,null,useInvoice,invoiceId,orderType,packageId,packageNum,null);
	}
	
	
	/**
	 * 创建订单(优惠券不为空)
	 * @param sid
	 * @param type
	 * @param price
	 * @param useBalance
	 * @param useInvoice
	 * @param invoiceId
	 * @param orderType
	 * @param packageId
	 * @param packageNum
	 * @param userCouponIds
	 * @param callback
	 */
	public void fetch(String sid,String type,double price,String useBalance,String useInvoice,String invoiceId,String orderType,String packageId,String packageNum,String userCouponIds,RequestCallBack<OrderConsuming> callback) {
		// Same as the overload above, except the coupon ids string is sent as the final value
		// instead of null.
		postWithCallback(callback,sid,type,price,useBalance,null,useInvoice,invoiceId,orderType,packageId,packageNum,userCouponIds);
	}
	
	/**
	 * 创建订单(含礼品卡)
	 * @param sid
	 * @param type
	 * @param price
	 * @param useBalance
	 * @param useGiftCard
	 * @param useInvoice
	 * @param invoiceId
	 * @param orderType
	 * @param packageId
	 * @param packageNum
	 * @param userCouponIds
	 * @param callback
	 */
	public void fetch(String sid,String type,double price,String useBalance,String useGiftCard,String useInvoice,String invoiceId,String orderType,String packageId,String packageNum,String userCouponIds,RequestCallBack<OrderConsuming> callback) {
		// Passes all eleven values, with useGiftCard between useBalance and useInvoice, matching
		// getKeys().
		postWithCallback(callback,sid,type,price,useBalance, useGiftCard,useInvoice,invoiceId,orderType,packageId,packageNum,userCouponIds);
	}
	
}
