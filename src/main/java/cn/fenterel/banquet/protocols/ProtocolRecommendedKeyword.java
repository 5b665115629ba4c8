/*
 * Fetches keyword data for one shop with a GET on "/shop/keyword/" plus a numeric id, sending the
 * device's current latitude and longitude. fetch stores the id and the callback before post so
 * that getUrlDetail can build the path. It reads both coordinates from the application's location
 * helper at call time. On code 200 the whole body is bound to RestraurantsRecommended.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.RestraurantsRecommended;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口名称：商家关键词
 */
public class ProtocolRecommendedKeyword extends SYTBaseProtocol {

  public ProtocolRecommendedKeyword(Context context) {
    super(context);
  }

  /**
   * Zero until fetch sets it; getUrlDetail turns it into text, so id 42 gives "/shop/keyword/42".
   */
  private int id;

  @Override protected boolean doCach() {
    return true;
  }

  @Override public String[] getKeys() {
    // post receives latitude and then longitude, in this same order.
    return new String[] { "latitude", "longitude" };
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRecommendedKeyword.class.getSimpleName(), response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    if (json.getInteger("code") == 200) {
      RestraurantsRecommended dr = JSON.parseObject(json.toJSONString(),
          RestraurantsRecommended.class);
      callback.onRequestSuccess(dr, "");
    } else {
      // Bodies with any code other than 200 go to the error callback unchanged.
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    String url = "/shop/keyword/".concat(String.valueOf(id));
    return url;
  }

  public void fetch(int id, RequestCallBack<RestraurantsRecommended> callback) {
    this.id = id;
    this.setCallback(callback);
    post(MainApplication.getLoctionHelper().getLatitude(),
        MainApplication.getLoctionHelper().getLongitude());
  }
}
