/*
 * Loads the user's reservation list page by page with a GET on "/reserve/list", sending the page
 * number under "page". fetch sets the callback and posts the int page. parseResponse binds the
 * body directly to ResponseReserveList and decides success from that bean's code rather than from
 * a raw JSON object.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseReserveList;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 接口名称：我的预订列表
 */
public class ProtocolReserves extends SYTBaseProtocol {

  public ProtocolReserves(Context context) {
    super(context);
  }

  @Override protected boolean doCach() {
    return false;
  }

  @Override public String[] getKeys() {
    return new String[] { "page" };
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolReserves.class.getSimpleName(), response.getValue());
    // One parse serves both the check and the result, so the object whose code was read is the one
    // passed to onRequestSuccess.
    ResponseReserveList dataResponse = JSON.parseObject(response.getValue(),
        ResponseReserveList.class);
    if (dataResponse.getCode() == 200) {
      this.callback.onRequestSuccess(dataResponse, "");
    } else {
      // Any code other than 200 reports the response key as text along with the unmodified body.
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }

    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    String url = "/reserve/list";
    return url;
  }

  public void fetch(int page, RequestCallBack<ResponseReserveList> callback) {
    this.setCallback(callback);
    post(page);
  }
}
