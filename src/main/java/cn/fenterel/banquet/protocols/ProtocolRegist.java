/*
 * Registers a user with a POST on "/user/register", carrying the invite code, mobile, password,
 * repeated password and captcha. fetch takes the captcha third but passes it last to post,
 * matching the order in which getKeys lists the names; keep both in step when adding a field. On
 * code 200 the "data" object becomes a RegistInfo. Otherwise the server's "msg" text is passed to
 * the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.RegistInfo;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口名称：用户注册
 */
public class ProtocolRegist extends SYTBaseProtocol {
  public ProtocolRegist(Context context) {
    super(context);
  }

  @Override public String[] getKeys() {
    return new String[] { "invite_code", "mobile", "password", "re_password", "captcha" };
  }

  @Override String getUrlDetail() {
    String url = "/user/register";
    return url;
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRegist.class.getSimpleName(), response.getValue());
    JSONObject json = JSON.parseObject(response.getValue());
    if (json.getInteger("code") == 200) {
      JSONObject d = json.getJSONObject("data");
      RegistInfo user = JSON.parseObject(d.toJSONString(), RegistInfo.class);
      callback.onRequestSuccess(user, "");
    } else {
      // Unlike the list protocols, the error carries the server's msg field rather than the raw
      // body.
      this.callback.onRequestError(response.getKey() + "", json.getString("msg"));
    }

    return null;
  }

  @Override String getMethod() {
    // The only POST among these protocols; the others use GET.
    return "POST";
  }

  public void fetch(String invite_code, String mobile, String captcha, String password,
      String re_password, RequestCallBack<RegistInfo> callback) {
    this.setCallback(callback);
    post(invite_code, mobile, password, re_password, captcha);
  }
}
