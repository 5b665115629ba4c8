/*
 * Fetches one points-mall order by placing point_order_id in the GET path. A code-200 reply is
 * mapped whole into ResponsePointOrderDetail, and any other code passes the raw body to
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePointOrderDetail;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 积分商城获取订单详情
 */
public class ProtocolPointOrderDetail extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolPointOrderDetail";
    /**
     * Written by fetch and read by getUrlDetail, so a later fetch on the same instance replaces
     * the id that the path is built from.
     */
    private String point_order_id;

    public ProtocolPointOrderDetail(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{};
    }

    @Override
    String getUrlDetail() {
        // With id "15" the path is "/pointOrder/detail/15"; string concatenation turns a null id
        // into "null".
        return "/pointOrder/detail/" + point_order_id;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        android.util.Log.v(LOG_TAG, response.getValue());
        JSONObject paseupdata = JSON.parseObject(response.getValue());
        if (paseupdata.getInteger("code") == 200) {
            ResponsePointOrderDetail detail = JSON.parseObject(paseupdata.toJSONString(), ResponsePointOrderDetail.class);
            callback.onRequestSuccess(detail, "");
        } else {
            callback.onRequestError(response.getKey() + "", response.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    public void fetch(String point_order_id, RequestCallBack<ResponsePointOrderDetail> callback) {
        this.point_order_id = point_order_id;
        postWithCallback(callback);
    }
}
