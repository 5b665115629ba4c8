/*
 * Fetches one set menu's details with an uncached GET request whose path ends in the menu id and
 * that sends no keys. fetch assigns the id and callback, then posts. parseResponse binds the body
 * to ResponseSetMenuDetail and reports it as success when its code is 200. Otherwise it passes the
 * raw body text as the error message.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseSetMenuDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolSetMenuDetail extends SYTBaseProtocol {

    public ProtocolSetMenuDetail(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        return false;
    }

    @Override
    public String[] getKeys() {
        return new String[] {};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d("ProtocolSetMenuDetail", result.getValue());
        ResponseSetMenuDetail dataResponse = JSON.parseObject(result.getValue(), ResponseSetMenuDetail.class);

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

    private String id;

    @Override
    String getUrlDetail() {
        // concat appends the id set by fetch, so an id of 12 gives the path /package/detail/12.
        return "/package/detail/".concat(id);
    }

    public void fetch(String id, BaseProtocol.RequestCallBack<ResponseSetMenuDetail> callback) {
        this.id = id;
        this.setCallback(callback);
        post();
    }
}
