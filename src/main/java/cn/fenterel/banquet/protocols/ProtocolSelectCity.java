/*
 * Fetches the list of open cities with a GET request that carries no keys, handing the callback to
 * postWithCallback. parseResponse reads the code field of the parsed body. A value of 200 binds
 * the object to ResponseSelectCity for the success callback, and any other value passes the msg
 * field to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseSelectCity;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSelectCity extends SYTBaseProtocol {

    private static final String LOG_TAG = "ProtocolSelectCity";


    public ProtocolSelectCity(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[] {

        };
    }

    @Override
    String getUrlDetail() {
        return "/address/openCities";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {

        Log.d(LOG_TAG, result.getValue());

        JSONObject back = JSON.parseObject(result.getValue());

        if (back.getInteger("code") == 200) {
            // The code check needs the untyped object first. It is then turned back into text so
            // fastjson can bind it to the typed response class.
            ResponseSelectCity response = JSON.parseObject(back.toJSONString(), ResponseSelectCity.class);
            callback.onRequestSuccess(response, "");
        } else {
            callback.onRequestError(String.valueOf(result.getKey()), back.getString("msg"));
        }

        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    public void fetch(BaseProtocol.RequestCallBack<ResponseSelectCity> callback) {
        postWithCallback(callback);
    }
}
