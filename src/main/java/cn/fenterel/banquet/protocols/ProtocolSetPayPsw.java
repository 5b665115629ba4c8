/*
 * Sets the payment password with a POST carrying password and re_password in that order, after
 * fetch registers the callback. parseResponse checks only the code field of the parsed body. A
 * value of 200 calls success with an empty string, and anything else passes the msg field to the
 * error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSetPayPsw extends SYTBaseProtocol {

    public ProtocolSetPayPsw(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[] {"password", "re_password"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d("ProtocolSetPayPsw", result.getValue());
        JSONObject jsonobj = JSON.parseObject(result.getValue());

        if (jsonobj.getInteger("code") == 200) {
            callback.onRequestSuccess("", "");
        } else {
            callback.onRequestError(String.valueOf(result.getKey()), jsonobj.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    @Override
    String getUrlDetail() {
        return "/password/setPayPassword";
    }

    public void fetch(String password, String re_password, BaseProtocol.RequestCallBack<String> callback) {

        this.setCallback(callback);
        // Both values are sent exactly as given; this class does not compare them with each other.
        post(password, re_password);
    }
}
