/*
 * Loads the search tags with a cached GET request that has no keys and no path parameter. fetch
 * only registers the callback and posts. parseResponse binds the body to ResponseTags. A
 * JSONException reports a fixed parse-error message and logs the exception, a code of 200 reports
 * success, and any other code or a null result sends the raw body as the error message.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseTags;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * 搜索标签
 * 
 */
public class ProtocolSearchTags extends SYTBaseProtocol {

    public ProtocolSearchTags(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        return true;
    }

    @Override
    public String[] getKeys() {
        return new String[] {};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d("ProtocolSearchTags", result.getValue());
        ResponseTags dataResponse;
        try {
            dataResponse = JSON.parseObject(result.getValue(), ResponseTags.class);
        } catch (JSONException e) {
            callback.onRequestError(String.valueOf(result.getKey()), "数据解析错误");
            Log.e("ProtocolSearchTags", e, "");
            return null;
        }

        if (dataResponse != null && dataResponse.getCode() == 200) {
            callback.onRequestSuccess(dataResponse, "");

        } else {
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    @Override
    String getUrlDetail() {
        return "/tag/index";
    }

    public void fetch(BaseProtocol.RequestCallBack<ResponseTags> callback) {
        this.setCallback(callback);
        post();
    }
}
