/*
 * Reports why an order's payment failed by sending a POST whose path ends in the order id and
 * whose single fail_reason key carries the reason. fetch stores the order id and callback before
 * posting, since getUrlDetail reads the id. parseResponse checks only the code field: 200 calls
 * success with a null result, and anything else passes the msg field to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolSendPayError extends SYTBaseProtocol {

    private static final String LOG_TAG = "ProtocolSendPayError";


    public ProtocolSendPayError(Context context) {
        super(context);
    }


    @Override
    public String[] getKeys() {
        return new String[] {"fail_reason"};
    }


    private String order_id;

    @Override
    String getUrlDetail() {
        return "/order/submitOrderFailReason/" + order_id;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {

        LogUtils.d(LOG_TAG, result.getValue());

        JSONObject jsonobj = JSON.parseObject(result.getValue());

        if (jsonobj.getInteger("code") == 200) {
            // No data is read from the reply, so success carries null; callers typed
            // RequestCallBack<Object> receive that null.
            callback.onRequestSuccess(null, "");
        } else {
            callback.onRequestError(String.valueOf(result.getKey()), jsonobj.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    public void fetch(String order_id, String fail_reason, BaseProtocol.RequestCallBack<Object> callback) {
        this.order_id = order_id;
        this.setCallback(callback);
        post(fail_reason);
    }
}
