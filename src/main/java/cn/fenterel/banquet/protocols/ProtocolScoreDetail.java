/*
 * Retrieves a restaurant's score details as a list with an uncached GET request whose path ends in
 * the restaurant id and that sends no keys. fetch stores the id before posting so getUrlDetail can
 * append it. parseResponse reads the body as a generic JSON object. If its code is 200, the data
 * array becomes a list of ScoreDetail for the success callback; otherwise the msg field goes to
 * the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ScoreDetail;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ProtocolScoreDetail extends SYTBaseProtocol {

    private String sid;

    public ProtocolScoreDetail(Context context) {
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
        Log.d("ProtocolScoreDetail", result.getValue());
        JSONObject json = JSON.parseObject(result.getValue());
        if (json.getInteger("code") == 200) {
            JSONArray dataJson = json.getJSONArray("data");
            // The array is serialized back to text and reparsed so fastjson can bind each element
            // to ScoreDetail.
            List<ScoreDetail> dataList = JSON.parseArray(dataJson.toJSONString(), ScoreDetail.class);
            callback.onRequestSuccess(dataList, "");
        } else {
            callback.onRequestError(String.valueOf(result.getKey()), json.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    @Override
    String getUrlDetail() {
        return "/shop/indexDetail/".concat(sid);
    }

    /**
     * @param sid
     *            餐厅ID
     * @param callback
     */
    public void fetch(String sid, BaseProtocol.RequestCallBack<List<ScoreDetail>> callback) {
        this.sid = sid;
        this.setCallback(callback);
        post();
    }
}
