/*
 * Loads the hot shop list from "/recommend/operateHot" with a GET, sending no keys and no page.
 * fetch sets the callback and calls post with no values. parseResponse binds the body to
 * ResponseHotRestrant. A parse exception and a code other than 200 both end in onRequestError,
 * with the response key as text and the raw body.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseHotRestrant;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 接口名称：热销商家（运营），此接口不分页。
 */
public class ProtocolRestaurantsHotsTopTwo extends SYTBaseProtocol {

  public ProtocolRestaurantsHotsTopTwo(Context context) {
    super(context);
  }

  @Override protected boolean doCach() {
    return false;
  }

  @Override public String[] getKeys() {
    return new String[] {};
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRestaurantsHotsTopTwo.class.getSimpleName(), response.getValue());
    ResponseHotRestrant dataResponse;
    try {
      // Parsing is guarded, so a body that cannot be bound to ResponseHotRestrant becomes an error
      // callback instead of an exception.
      dataResponse = JSON.parseObject(response.getValue(), ResponseHotRestrant.class);
    } catch (Exception e) {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
      return null;
    }
    // Success is judged by the bean's own code field.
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
    String url = "/recommend/operateHot";
    return url;
  }

  public void fetch(RequestCallBack<ResponseHotRestrant> callback) {
    this.setCallback(callback);
    post();
  }
}
