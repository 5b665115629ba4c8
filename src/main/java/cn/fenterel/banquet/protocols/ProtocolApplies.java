/*
 * Pages through /apply/index with a GET using page and page_num. It maps the whole code-200 body
 * onto a ResponseApplies.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolApplies extends SYTBaseProtocol {

    public ProtocolApplies(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"page", "page_num"};
    }

    @Override
    String getUrlDetail() {
        return "/apply/index";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(getClass().getSimpleName(), response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        if (object.getInteger("code") == 200) {

            final ResponseApplies approval = JSON.parseObject(object.toJSONString(), ResponseApplies.class);

            callback.onRequestSuccess(approval, "");
        } else {
            // The error message is the whole raw body rather than its msg field.
            callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_GET;
    }

    /**
     * page_num arrives as an int and is boxed to Integer in the varargs, while page stays a
     * String.
     */
    public void fetch(String page, int page_num, RequestCallBack<ResponseApplies> callback) {
        postWithCallback(callback, page, page_num);
    }
}
