/*
 * Fetches the user's favourite shops with a GET on "/fav/index", sending the device's latitude and
 * longitude. fetch sets the callback and posts both coordinates, read from the location helper at
 * call time. parseResponse binds the body to ResponseRestaurantsCollected. Going by that bean's
 * code, it calls onRequestSuccess for 200, or onRequestError with the response key as text and the
 * raw body.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseRestaurantsCollected;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 接口名称：商家收藏
 */
public class ProtocolRestaurantsCollected extends SYTBaseProtocol {

  public ProtocolRestaurantsCollected(Context context) {
    super(context);
  }

  @Override public String[] getKeys() {
    // The latitude-then-longitude order matches the two values fetch passes to post.
    return new String[] { "latitude", "longitude" };
  }

  @Override protected boolean doCach() {
    return false;
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    // Entries are logged under ProtocolRestaurants' simple name, so they appear with that tag.
    Log.d(ProtocolRestaurants.class.getSimpleName(), response.getValue());

    ResponseRestaurantsCollected dataResponse = JSON.parseObject(response.getValue(),
        ResponseRestaurantsCollected.class);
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
    String url = "/fav/index";
    return url;
  }

  public void fetch(RequestCallBack<ResponseRestaurantsCollected> callback) {
    this.setCallback(callback);
    post(MainApplication.getLoctionHelper().getLatitude(),
        MainApplication.getLoctionHelper().getLongitude());
  }
}
