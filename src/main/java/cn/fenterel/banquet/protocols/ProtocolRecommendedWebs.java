/*
 * Loads recommended events with a GET on "/recommend/event", sending no keys. fetch sets the
 * callback and then posts; setCallback comes first because parseResponse calls callback in both
 * branches. A body whose "code" is 200 is bound whole to WebsRecommended. Any other code sends the
 * response key, as text, and the raw body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.WebsRecommended;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolRecommendedWebs extends SYTBaseProtocol {

  public ProtocolRecommendedWebs(Context context) {
    super(context);
  }

  /**
   * Returns true, like the recommend and keyword protocols.
   */
  @Override protected boolean doCach() {
    return true;
  }

  @Override public String[] getKeys() {
    return new String[] {};
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRecommendedWebs.class.getSimpleName(), response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    if (json.getInteger("code") == 200) {
      // The envelope is parsed twice: once to read code, then re-serialized and bound to the bean.
      WebsRecommended dr = JSON.parseObject(json.toJSONString(), WebsRecommended.class);
      callback.onRequestSuccess(dr, "");
    } else {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    String url = "/recommend/event";
    return url;
  }

  public void fetch(RequestCallBack<WebsRecommended> callback) {
    this.setCallback(callback);
    post();
  }
}
