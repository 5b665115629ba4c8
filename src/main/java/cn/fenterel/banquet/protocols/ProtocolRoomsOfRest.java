/*
 * Loads the rooms of one restaurant with a cached GET request whose path ends in the restaurant id
 * and that sends only a type value. fetch sets the callback and the id field before posting, since
 * getUrlDetail reads the id. parseResponse has the same outcomes as the room search. An
 * unparseable body is reported raw, code 200 delivers a ResponseRoomsOfRest as success, and
 * otherwise the server's msg is sent, or the raw body if parsing yielded null.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRoomsOfRest;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 餐厅包间
 * 
 */
public class ProtocolRoomsOfRest extends SYTBaseProtocol {

    /**
     * Values a caller can pass as the type argument of fetch, sent under the type key.
     */
    public static final String TYPE_TEAM = "0";// 团队
    public static final String TYPE_COMPANY = "1";// 公司

    public ProtocolRoomsOfRest(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        return true;
    }

    @Override
    public String[] getKeys() {
        return new String[] {"type"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d(ProtocolRoomsOfRest.class.getSimpleName(), result.getValue());
        ResponseRoomsOfRest dataResponse;
        try {
            dataResponse = JSON.parseObject(result.getValue(), ResponseRoomsOfRest.class);
        } catch (Exception e) {
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
            return null;
        }

        if (dataResponse != null && dataResponse.getCode() == 200) {
            callback.onRequestSuccess(dataResponse, "");

        } else {
            callback.onRequestError(String.valueOf(result.getKey()), dataResponse == null ? result.getValue() : dataResponse.getMsg());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    private String sid;

    @Override
    String getUrlDetail() {
        return "/room/detail/" + sid;
    }

    public void fetch(String type, String sid, BaseProtocol.RequestCallBack<ResponseRoomsOfRest> callback) {
        this.setCallback(callback);
        this.sid = sid;
        post(type);
    }
}
