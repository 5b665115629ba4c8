/*
 * Loads one room's details with a GET on "/room/detail/" plus the room id, sending no keys. fetch
 * stores the id, sets the callback and posts, in that order, because getUrlDetail reads the field
 * while building the request. On code 200 the "data" object becomes ResponseRoomDetail. Otherwise
 * the server's "msg" text goes to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRoomDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口名称：包房详情
 */
public class ProtocolRoomDetail extends SYTBaseProtocol {
  private static final String LOG_TAG = "ProtocolRoomDetail";

  public ProtocolRoomDetail(Context context) {
    super(context);
  }

  @Override public String[] getKeys() {
    return new String[] {};
  }

  @Override String getUrlDetail() {
    // id is a field declared further down, so it is in scope here; an id of "88" gives
    // "/room/detail/88".
    String url = "/room/detail/" + id;
    return url;
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    LogUtils.d(LOG_TAG, response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    if (json.getInteger("code") == 200) {
      JSONObject data = json.getJSONObject("data");
      ResponseRoomDetail detail = JSON.parseObject(data.toJSONString(), ResponseRoomDetail.class);
      this.callback.onRequestSuccess(detail, "");
    } else {
      // The error text is the msg field, not the whole body.
      this.callback.onRequestError(response.getKey() + "", json.getString("msg"));
    }
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  /**
   * Written only by fetch; it holds the id of the most recent request.
   */
  private String id;

  public void fetch(String id, RequestCallBack<ResponseRoomDetail> callback) {
    this.id = id;
    setCallback(callback);
    post();
  }
}
