/*
 * Loads a page of set-menu shops near the device's current location, filtered by district, region,
 * party size and sort order. fetch stores the caller's callback, then posts the location, the
 * filter fields and the paging values. parseResponse decodes the body into ResponseDishShop and
 * reports the outcome through that callback, returning null in every branch.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseDishShop;
import cn.fenterel.banquet.fragments.FragmentDishShop;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolDishShop extends SYTBaseProtocol {
	private static final String LOG_TAG = "ProtocolDishShop";

	public ProtocolDishShop(Context context) {
		super(context);
	}

	@Override
	public String[] getKeys() {
		return new String[] { "latitude", "longitude", "district_id",
				"region_id", "people_num", "show_order", "page", "page_num" };
	}

	@Override
	String getUrlDetail() {
		return "/package/index";
	}

	@Override
	KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
		Log.d("ProtocolSetMenus", response.getValue());
		ResponseDishShop dataResponse;
		// If fastjson cannot map the body, the status key and raw body go to onRequestError and
		// the method returns before the code check.
		try {
			dataResponse = JSON.parseObject(response.getValue(),
					ResponseDishShop.class);
		} catch (Exception e) {
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
			return null;
		}

		// Only code 200 counts as success; any other code hands the raw body to onRequestError.
		if (dataResponse.getCode() == 200) {
			callback.onRequestSuccess(dataResponse, "");
		} else
			callback.onRequestError(String.valueOf(response.getKey()),
					response.getValue());
		return null;
	}

	@Override
	String getMethod() {
		return "GET";
	}

	public void fetch(int page, int page_num, FragmentDishShop.DishShopFilter filter,
			RequestCallBack<ResponseDishShop> callback) {
		// The callback is stored first because parseResponse reports through the callback field.
		this.setCallback(callback);
		post(MainApplication.getLoctionHelper().getLatitude(),
				MainApplication.getLoctionHelper().getLongitude(), filter.getDistrict_id(), filter.getRegion_id(),
				filter.getPeople_num(), filter.getShow_order(), page, page_num);
	}

}
