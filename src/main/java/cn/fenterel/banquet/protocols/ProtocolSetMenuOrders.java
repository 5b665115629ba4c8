/*
 * Loads one page of set-menu records from /user/getPackageConsume with an uncached GET request
 * that sends page and page_num in the order getKeys lists them. fetch registers the callback
 * before posting. parseResponse binds the body to ResponseSetMenuOrders. A body that throws while
 * parsing, or whose code is not 200, is reported with the raw text as the message, and code 200
 * goes to the success callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseSetMenuOrders;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolSetMenuOrders extends SYTBaseProtocol {

    public ProtocolSetMenuOrders(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        return false;
    }

    @Override
    public String[] getKeys() {
        // A trailing comma in a Java array initializer adds no element, so exactly two keys are
        // sent.
        return new String[] {"page", "page_num",};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d("ProtocolSetMenuOrders", result.getValue());
        ResponseSetMenuOrders dataResponse;
        try {
            dataResponse = JSON.parseObject(result.getValue(), ResponseSetMenuOrders.class);
        } catch (Exception e) {
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
            return null;
        }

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
        return "/user/getPackageConsume";
    }

    public void fetch(int page, int page_num, BaseProtocol.RequestCallBack<ResponseSetMenuOrders> callback) {

        this.setCallback(callback);
        post(page, page_num);
    }
}
