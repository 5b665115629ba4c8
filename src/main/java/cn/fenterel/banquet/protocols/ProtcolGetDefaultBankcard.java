/*
 * Fetches the default bank card with a parameterless GET to /bankUser/getDefault. On body code 200
 * it turns the data object into a DefaultBankCard for the callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.DefaultBankCard;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtcolGetDefaultBankcard extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtcolGetDefaultBankcard";

    public ProtcolGetDefaultBankcard(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{};
    }

    @Override
    String getUrlDetail() {
        return "/bankUser/getDefault";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(LOG_TAG, response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        // On any other code, the error carries the transfer status key, not the body's code,
        // together with the body's msg. The null return is ignored by BaseProtocol.
        if (object.getInteger("code") == 200) {
            // 请求成功
            JSONObject result = object.getJSONObject("data");
            DefaultBankCard member = JSON.parseObject(result.toJSONString(), DefaultBankCard.class);
            callback.onRequestSuccess(member, "");
        } else {
            callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_GET;
    }

    public void fetch(RequestCallBack<DefaultBankCard> callback) {
        postWithCallback(callback);
    }
}
