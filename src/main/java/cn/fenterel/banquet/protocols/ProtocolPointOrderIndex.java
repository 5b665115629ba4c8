/*
 * Requests one page of points orders with GET, sending page as the only parameter. On code 200 the
 * whole reply is mapped into ResponsePointOrderIndex; otherwise the msg field goes to
 * onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePointOrderIndex;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取积分订单列表
 */
public class ProtocolPointOrderIndex extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolPointOrderIndex";

    public ProtocolPointOrderIndex(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"page"};
    }

    @Override
    String getUrlDetail() {
        return "/pointOrder/index";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        android.util.Log.v(LOG_TAG, response.getValue());
        JSONObject paseupdata = JSON.parseObject(response.getValue());
        if (paseupdata.getInteger("code") == 200) {
            // Mapping the whole reply rather than its data field means the bean's fields line up
            // with the reply's top-level keys.
            ResponsePointOrderIndex point = JSON.parseObject(paseupdata.toJSONString(), ResponsePointOrderIndex.class);
            callback.onRequestSuccess(point, "");
        } else {
            callback.onRequestError(response.getKey() + "", paseupdata.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    public void fetch(String page, RequestCallBack<ResponsePointOrderIndex> callback) {
        // page is a String here and is passed unchanged as the value for "page".
        postWithCallback(callback, page);
    }
}
