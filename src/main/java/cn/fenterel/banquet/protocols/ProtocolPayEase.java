/*
 * Starts a BestPay payment for an order id sent as "id". It parses the data object of a code-200
 * reply into an EasePay for the callback, or reports the msg field on any other code.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.EasePay;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolPayEase extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolPayEase";

    public ProtocolPayEase(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"id"};
    }

    @Override
    String getUrlDetail() {
        return "/order/BestPay";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        LogUtils.d(LOG_TAG, response.getValue());
        // Logging goes through LogUtils with a constant tag rather than the Log class used by
        // several other protocols here.
        JSONObject paseupdata = JSON.parseObject(response.getValue());
        if (paseupdata.getInteger("code") == 200) {
            JSONObject dataObject = paseupdata.getJSONObject("data");
            EasePay easePay = JSON.parseObject(dataObject.toJSONString(), EasePay.class);
            callback.onRequestSuccess(easePay, "");
        } else {
            callback.onRequestError(response.getKey() + "", paseupdata.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    public void fetch(String order_id, RequestCallBack<EasePay> callBack) {
        // The callback and the id go to postWithCallback together, whereas some other protocols
        // here call setCallback and then post.
        postWithCallback(callBack, order_id);
    }

}
