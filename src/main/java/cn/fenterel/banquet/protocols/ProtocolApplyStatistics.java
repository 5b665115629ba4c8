/*
 * Requests /structure/userMonthStat page by page with a GET using page and page_num. It maps the
 * whole code-200 body onto a ResponseApplyStatistics.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseApplyStatistics;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolApplyStatistics extends SYTBaseProtocol {

    public ProtocolApplyStatistics(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"page", "page_num"};
    }

    @Override
    String getUrlDetail() {
        return "/structure/userMonthStat";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(getClass().getSimpleName(), response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        if (object.getInteger("code") == 200) {
            final ResponseApplyStatistics approval = JSON.parseObject(object.toJSONString(), ResponseApplyStatistics.class);
            callback.onRequestSuccess(approval, "");
        } else {
            // The error message here is the body's msg, unlike ProtocolApplies, which passes the
            // raw body.
            callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_GET;
    }

    /**
     * Both page and page_num are Strings here, passed in the order getKeys lists them.
     */
    public void fetch(String page, String page_num, RequestCallBack<ResponseApplyStatistics> callback) {
        postWithCallback(callback, page, page_num);
    }
}
