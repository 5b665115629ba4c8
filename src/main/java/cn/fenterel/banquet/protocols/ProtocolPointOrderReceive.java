/*
 * Posts to a receive path built from point_order_id, with no body parameters. On code 200 it calls
 * onRequestSuccess with null, since the reply is not parsed; other codes send the msg field to
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 领取积分订单礼品卡
 */
public class ProtocolPointOrderReceive extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolPointOrderReceive";
    private String point_order_id;

    public ProtocolPointOrderReceive(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{};
    }

    @Override
    String getUrlDetail() {
        return "/pointOrder/receive/" + point_order_id;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(LOG_TAG, response.getValue());
        JSONObject paseupdata = JSON.parseObject(response.getValue());
        if (paseupdata.getInteger("code") == 200) {
            // Callers must accept a null result, because only the success signal itself is
            // delivered.
            callback.onRequestSuccess(null, "");
        } else {
            callback.onRequestError(response.getKey() + "", paseupdata.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    public void fetch(String point_order_id, RequestCallBack<Object> callback) {
        // Set before posting because getUrlDetail builds "/pointOrder/receive/<id>" from this
        // field.
        this.point_order_id = point_order_id;
        postWithCallback(callback);
    }
}
