/*
 * Fetches the shops' hot recommendations with a GET on "/recommend/hotShop", sending no keys.
 * fetch delegates to postWithCallback. When "code" is 200, parseResponse binds the whole body to
 * ResponseRecommend; otherwise it reports the response key as text together with the raw body.
 * Logging goes through LogUtils under a fixed tag.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRecommend;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口名称：商家热推
 */
public class ProtocolRecommendHotShop extends SYTBaseProtocol {
  private static final String LOG_TAG = "ProtocolRecommendHotShop";

  public ProtocolRecommendHotShop(Context context) {
    super(context);
  }

  @Override public String[] getKeys() {
    return new String[] {};
  }

  @Override String getUrlDetail() {
    String url = "/recommend/hotShop";
    return url;
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    LogUtils.d(LOG_TAG, response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    // The complete object, code included, is handed to the ResponseRecommend binding.
    if (json.getInteger("code") == 200) {
      ResponseRecommend dr = JSON.parseObject(json.toJSONString(), ResponseRecommend.class);
      callback.onRequestSuccess(dr, "");
    } else {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }
    // Returns null in both branches; callers get data only through the callback.
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  public void fetch(RequestCallBack<ResponseRecommend> callback) {
    this.postWithCallback(callback);
  }
}
