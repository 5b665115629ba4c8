/*
 * Fetches recommended dishes for one shop with a GET on "/recommend/dish/" plus a shop id, with no
 * query keys. fetch stores the id, registers the callback and calls post, in that order, because
 * getUrlDetail reads the stored id when the request is built. On code 200, parseResponse turns the
 * "data" array into a list of Recommend.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Recommend;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口名称：推荐
 */
public class ProtocolRecommend extends SYTBaseProtocol {
  public ProtocolRecommend(Context mContainer) {
    super(mContainer);
  }

  /**
   * Set by fetch on each call and read only by getUrlDetail; it keeps the last id after the
   * request ends.
   */
  private String sid;

  /**
   * Returns true, which the base class reads through doCach; several sibling protocols return
   * false here.
   */
  @Override protected boolean doCach() {
    return true;
  }

  @Override public String[] getKeys() {
    return new String[] {};
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRecommend.class.getSimpleName(), response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    if (json.getInteger("code") == 200) {
      JSONArray d = json.getJSONArray("data");
      // The array is re-serialized and bound element by element, so each JSON object becomes one
      // Recommend.
      List<Recommend> recommend = JSON.parseArray(d.toJSONString(), Recommend.class);
      callback.onRequestSuccess(recommend, "");
    } else {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }

    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    // With sid "15" the path is "/recommend/dish/15"; String.concat throws NullPointerException
    // when sid is null.
    String url = "/recommend/dish/".concat(sid);
    return url;
  }

  public void fetch(String sid, RequestCallBack<ArrayList<Recommend>> callback) {
    this.sid = sid;
    this.setCallback(callback);
    post();
  }
}
