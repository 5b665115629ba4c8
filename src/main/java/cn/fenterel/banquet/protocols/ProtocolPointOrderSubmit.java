/*
 * Submits a points order by posting address_id, goods_id and goods_num, and parses the data object
 * of a code-200 reply into ResponsePointOrderSubmit. On any other code it hands the raw response
 * body to onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePointOrderSubmit;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 提交积分订单
 */
public class ProtocolPointOrderSubmit extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolPointOrderSubmit";

    public ProtocolPointOrderSubmit(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        // Names matched by position to the values that fetch passes: address_id, goods_id, then
        // goods_num.
        return new String[]{"address_id", "goods_id", "goods_num"};
    }

    @Override
    String getUrlDetail() {
        return "/pointOrder/submit";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        android.util.Log.v(LOG_TAG, response.getValue());
        JSONObject paseupdata = JSON.parseObject(response.getValue());
        if (paseupdata.getInteger("code") == 200) {
            JSONObject dataObject = paseupdata.getJSONObject("data");
            // Only the data object is mapped here, unlike the index and detail point protocols,
            // which map the whole reply.
            ResponsePointOrderSubmit submit = JSON.parseObject(dataObject.toJSONString(), ResponsePointOrderSubmit.class);
            callback.onRequestSuccess(submit, "");
        } else {
            callback.onRequestError(response.getKey() + "", response.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    public void fetch(String address_id, String goods_id, String goods_num, RequestCallBack<ResponsePointOrderSubmit> callback) {
        postWithCallback(callback, address_id, goods_id, goods_num);
    }
}
