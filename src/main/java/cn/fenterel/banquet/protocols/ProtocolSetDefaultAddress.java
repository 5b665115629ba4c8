/*
 * Marks a saved address as the default with a POST whose path ends in the address id and that
 * sends no keys. fetch stores the id and passes the callback to postWithCallback. parseResponse
 * first rejects an empty body with a fixed message and an empty code. After that it reports
 * success with an empty string when the code is 200, and the msg field otherwise.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.text.TextUtils;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSONObject;

public class ProtocolSetDefaultAddress extends SYTBaseProtocol {

    private static final String LOG_TAG = "ProtocolSetDefaultAddress";

    public ProtocolSetDefaultAddress(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[] {};
    }


    private String address_id;

    @Override
    String getUrlDetail() {
        return "/userAddress/setDefault/" + address_id;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d(LOG_TAG, result.getValue());
        if (TextUtils.isEmpty(result.getValue())) {
            callback.onRequestError("", "数据出错");
            return null;
        }
        JSONObject json = JSONObject.parseObject(result.getValue());

        // getIntValue yields 0 when code is absent, so a reply without a code lands in the error
        // branch.
        if (json.getIntValue("code") == 200) {
            callback.onRequestSuccess("", "");

        } else {
            callback.onRequestError("" + String.valueOf(result.getKey()), json.getString("msg"));
        }

        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    public void fetch(String address_id, BaseProtocol.RequestCallBack<String> callback) {
        this.address_id = address_id;
        postWithCallback(callback);
    }

}
