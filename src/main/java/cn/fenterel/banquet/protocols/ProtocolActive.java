/*
 * Sends mobile, captcha, password and re_password as a POST to /user/activate. It reports only
 * success or failure, with empty strings as the success data.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolActive extends SYTBaseProtocol {
    public ProtocolActive(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        // The names are listed in the same order as the values fetch passes to post.
        return new String[]{"mobile", "captcha", "password", "re_password"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d("ProtocolActive", response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        if (object.getInteger("code") == 200) {
            // 请求成功
            callback.onRequestSuccess("", "");
        } else {
            callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_POST;
    }

    @Override
    String getUrlDetail() {
        return "/user/activate";
    }

    public void fetch(String mobile, String captcha, String password, String re_password, RequestCallBack<String> callback) {
        // setCallback ignores null, so a fetch without a callback keeps the one an earlier fetch
        // set.
        setCallback(callback);
        post(mobile,captcha,password,re_password);
    }
}
