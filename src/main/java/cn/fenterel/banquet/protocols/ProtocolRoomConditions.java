/*
 * Fetches room condition options with a GET on "/room/conditions", sending one integer under
 * "type". fetch sets the callback and posts the type. parseResponse binds the body to
 * ResponseRoomConditions and chooses the success or error callback from that bean's code.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRoomConditions;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 接口名称：包房条件
 */
public class ProtocolRoomConditions extends SYTBaseProtocol {
  public ProtocolRoomConditions(Context context) {
    super(context);
  }

  @Override protected boolean doCach() {
    // Returns true, like the recommend protocols, so the base class's doCach path is enabled for
    // this request.
    return true;
  }

  @Override public String[] getKeys() {
    return new String[] { "type" };
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRoomConditions.class.getSimpleName(), response.getValue());
    ResponseRoomConditions dataResponse = JSON.parseObject(response.getValue(),
        ResponseRoomConditions.class);
    // A code of 200 delivers the bean; anything else hands the raw body to the error callback.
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
    String url = "/room/conditions";
    return url;
  }

  public void fetch(int type, RequestCallBack<ResponseRoomConditions> callback) {
    this.setCallback(callback);
    // The int type is the only value, and it goes under the "type" key.
    post(type);
  }
}
