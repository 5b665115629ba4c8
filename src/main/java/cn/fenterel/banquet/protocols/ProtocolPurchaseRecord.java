/*
 * Requests the paged purchase record list with a GET on "/giftcardOrder/index", sending the page
 * under the "page" key. fetch hands the callback and the page to postWithCallback. The reply comes
 * back through parseResponse: a body whose "code" is 200 is mapped whole onto
 * ResponsePurchaseRecord, and anything else goes to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePurchaseRecord;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口名称：购买记录
 */
public class ProtocolPurchaseRecord extends SYTBaseProtocol {
  private static final String LOG_TAG = "ProtocolPurchaseRecord";

  public ProtocolPurchaseRecord(Context context) {
    super(context);
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(LOG_TAG, response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    // On success the entire JSON object, not only a data member, is re-serialized and bound to the
    // bean.
    if (json.getInteger("code") == 200) {
      ResponsePurchaseRecord dr = JSON.parseObject(json.toJSONString(),
          ResponsePurchaseRecord.class);
      callback.onRequestSuccess(dr, "");
    } else {
      // The key becomes text by appending an empty string, so a key of 404 is reported as "404",
      // together with the raw body.
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }
    // Always null; the result reaches the caller only through the callback.
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override public String[] getKeys() {
    return new String[] { "page" };
  }

  @Override String getUrlDetail() {
    String url = "/giftcardOrder/index";
    return url;
  }

  public void fetch(String page, RequestCallBack<ResponsePurchaseRecord> callback) {
    postWithCallback(callback, page);
  }
}
