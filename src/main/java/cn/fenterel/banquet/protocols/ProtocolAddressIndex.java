/*
 * Requests /userAddress/index with a GET, sending is_default as the only parameter. It maps the
 * whole code-200 body, not just a data field, onto a ResponseDefaultAddress.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseDefaultAddress;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolAddressIndex extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolAddressIndex";

    public ProtocolAddressIndex(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"is_default"};
    }

    @Override
    String getUrlDetail() {
        return "/userAddress/index";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(getClass().getSimpleName(), response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        final int code = object.getInteger("code");
        if (200 == code) {
            // The parsed object is serialized again and read back as the bean, so the bean
            // receives every top-level field of the body.
            final ResponseDefaultAddress address = JSON.parseObject(object.toJSONString(), ResponseDefaultAddress.class);
            callback.onRequestSuccess(address, "");
        } else {
            // The error message here is the raw response body rather than a msg field.
            callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
        }

        return null;
    }

    @Override
    String getMethod() {
        return METHOD_GET;
    }

    public void fetch(String is_default, RequestCallBack<ResponseDefaultAddress> callback) {
        postWithCallback(callback, is_default);
    }
}
