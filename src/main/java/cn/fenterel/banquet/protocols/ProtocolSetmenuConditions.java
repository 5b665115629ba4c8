/*
 * Fetches the filter conditions for set menus with a cached GET request that has no keys, after
 * fetch registers the callback. parseResponse binds the body to ResponseSetMenuConditions and
 * calls success when its code is 200. Otherwise it sends the raw body text as the error message.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseSetMenuConditions;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolSetmenuConditions extends SYTBaseProtocol {

    public ProtocolSetmenuConditions(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        // Returning true turns doCach on here, unlike the set-menu list and detail requests, which
        // return false.
        return true;
    }

    @Override
    public String[] getKeys() {
        return new String[] {};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d("ProtocolSetmenuConditions", result.getValue());
        ResponseSetMenuConditions dataResponse = JSON.parseObject(result.getValue(), ResponseSetMenuConditions.class);

        if (dataResponse.getCode() == 200) {
            callback.onRequestSuccess(dataResponse, "");
        } else {
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
        }

        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    @Override
    String getUrlDetail() {
        return "/package/conditions";
    }

    public void fetch(BaseProtocol.RequestCallBack<ResponseSetMenuConditions> callback) {
        this.setCallback(callback);
        post();
    }
}
