/*
 * Loads the daily hot shops with a GET on "/recommend/dayHot", sending latitude, longitude and
 * page. fetch reads the coordinates from the location helper when called and posts them ahead of
 * the page, matching getKeys. The response shares ResponseRestaurants with the shop search. A
 * parse failure is reported through onRequestError instead of propagating.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 接口名称：热销商家
 */
public class ProtocolRestaurantsHots extends SYTBaseProtocol {

  public ProtocolRestaurantsHots(Context context) {
    super(context);
  }

  @Override protected boolean doCach() {
    // Returns false, the same as ProtocolRestaurants.
    return false;
  }

  @Override public String[] getKeys() {
    return new String[] { "latitude", "longitude", "page" };
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRestaurantsHots.class.getSimpleName(), response.getValue());
    ResponseRestaurants dataResponse;
    try {
      dataResponse = JSON.parseObject(response.getValue(), ResponseRestaurants.class);
    } catch (Exception e) {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
      return null;
    }
    // A parsed bean whose code is not 200 is reported the same way as a parse failure.
    if (dataResponse.getCode() == 200) {
      this.callback.onRequestSuccess(dataResponse, "");
    } else {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    String url = "/recommend/dayHot";
    return url;
  }

  public void fetch(int page, RequestCallBack<ResponseRestaurants> callback) {
    this.setCallback(callback);
    post(MainApplication.getLoctionHelper().getLatitude(),
        MainApplication.getLoctionHelper().getLongitude(), page);
  }
}
