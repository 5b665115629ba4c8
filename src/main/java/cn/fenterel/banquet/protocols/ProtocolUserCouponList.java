/*
 * Fetches a page of the user's coupons by GET /userCoupon/list, passing five values from fetch. On
 * a 200 code the whole response object, not just its data member, is mapped into
 * ResponseUserCoupon and handed to the callback. Otherwise the HTTP key and the raw body go to
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseUserCoupon;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * GET /userCoupon/list 用户优惠券列表
 */
public class ProtocolUserCouponList extends SYTBaseProtocol{

	public ProtocolUserCouponList(Context context) {
		super(context);
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d(getClass().getSimpleName(), response.getValue());
		JSONObject jsonResponse=JSONObject.parseObject(response.getValue());
		if(jsonResponse.getInteger(PARAM_CODE)==CODE_SUCCESS){
			ResponseUserCoupon UserCoupon=JSON.parseObject(jsonResponse.toJSONString(), ResponseUserCoupon.class);
			callback.onRequestSuccess(UserCoupon, "");
		}else{
			callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
		}
		return null;
	}

	@Override
	public String[] getKeys() {
		// Order must match fetch's arguments, which are paired with these keys by index;
		// onlyAvaliable maps to only_available and pagenum to page_num.
		return new String[]{"only_available","sid","price","page","page_num"};
	}

	@Override
	String getUrlDetail() {
		return "/userCoupon/list";
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(String onlyAvaliable,String sid,double price,int page,int pagenum,RequestCallBack<ResponseUserCoupon> callBack){
		postWithCallback(callBack, onlyAvaliable,sid,price,page,pagenum);
	}

}
