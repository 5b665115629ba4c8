/*
 * Loads a single shop's details with a GET on "/shop/detail/" plus the shop id, sending no keys.
 * fetch stores the id and then calls postWithCallback, since getUrlDetail reads the field while
 * the request is built. On code 200 the "data" object becomes RestaurantDetails. Otherwise the
 * server's "msg" goes to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.RestaurantDetails;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口名称：商家详情
 */
public class ProtocolRestaurantDetail extends SYTBaseProtocol {

  public ProtocolRestaurantDetail(Context context) {
    super(context);
  }

  /**
   * Holds the id from the latest fetch.
   */
  private String sid;

  @Override protected boolean doCach() {
    return false;
  }

  @Override public String[] getKeys() {
    return new String[] {};
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    // The tag comes from getClass, so a subclass would log under its own name.
    LogUtils.d(getClass().getSimpleName(), response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    if (json.getInteger("code") == 200) {
      JSONObject d = json.getJSONObject("data");
      RestaurantDetails dr = JSON.parseObject(d.toJSONString(), RestaurantDetails.class);
      callback.onRequestSuccess(dr, "");
    } else {
      this.callback.onRequestError(response.getKey() + "", json.getString("msg"));
    }
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    // String concatenation turns id "7" into "/shop/detail/7" and a null id into
    // "/shop/detail/null".
    String url = "/shop/detail/" + sid;
    return url;
  }

  public void fetch(String sid, RequestCallBack<RestaurantDetails> callback) {
    this.sid = sid;
    this.postWithCallback(callback);
  }
}
