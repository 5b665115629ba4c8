/*
 * Sends page and source_type as GET parameters to "/pointGoods/index". On code 200 it parses the
 * whole reply, not only its data field, into a ResponsePointGoodsIndex for the callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponsePointGoodsIndex;
import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 积分商城首页获取数据
 */
public class ProtocolPointGoodsIndex extends SYTBaseProtocol {
    private static final String LOG_TAG="ProtocolPointGoodsIndex";

    public ProtocolPointGoodsIndex(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"page", "source_type"};
    }

    @Override
    String getUrlDetail() {

        return "/pointGoods/index";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        android.util.Log.v(LOG_TAG, response.getValue());
        JSONObject paseupdata = JSON.parseObject(response.getValue());
        if (paseupdata.getInteger("code") == 200) {
            // The entire reply, code included, is mapped, so the field names in
            // ResponsePointGoodsIndex are matched against the top-level keys of the reply.
            ResponsePointGoodsIndex goods = JSON.parseObject(paseupdata.toJSONString(), ResponsePointGoodsIndex.class);
            callback.onRequestSuccess(goods, "");
        } else {
            // Errors carry the raw response body instead of a msg field.
            callback.onRequestError(response.getKey() + "", response.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    public void fetch(String page, String source_type, RequestCallBack<ResponsePointGoodsIndex> callback) {
        postWithCallback(callback, page, source_type);
    }
}
