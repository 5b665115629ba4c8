/*
 * Calls the share endpoint for an order with a GET request whose path ends in the order id. fetch
 * stores the id and passes the callback to postWithCallback. parseResponse rejects an empty body
 * with a fixed message. It then reports success with an empty string when the code is 200, and the
 * msg field otherwise.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.text.TextUtils;

import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSONObject;

public class ProtocolShareCoupon extends SYTBaseProtocol {

    public ProtocolShareCoupon(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        // Returns null rather than an empty array; no keys are sent with this request.
        return null;
    }

    /**
     * Protected rather than private like the id fields of the other protocols, so a subclass can
     * read or set it.
     */
    protected String orderID;

    @Override
    String getUrlDetail() {
        return "/order/shareHongbao/" + orderID;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        if (TextUtils.isEmpty(result.getValue())) {
            callback.onRequestError("", "数据出错");
            return null;
        }
        JSONObject json = JSONObject.parseObject(result.getValue());

        if (json.getIntValue("code") == 200) {
            callback.onRequestSuccess("", "");

        } else {
            callback.onRequestError("" + String.valueOf(result.getKey()), json.getString("msg"));
        }

        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    public void fetch(String orderID, BaseProtocol.RequestCallBack<String> callback) {
        this.orderID = orderID;

        postWithCallback(callback);
    }
}
