/*
 * Adds an invoice title with a POST to /user/addUserInvoice. On body code 200 it hands the
 * returned data object to the callback as an Invoice.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.Invoice;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolAddInvocie extends SYTBaseProtocol {

    public ProtocolAddInvocie(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"title"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d("ProtocolAddInvocie", response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        // Success means the body's code field is 200. Otherwise the error code is the transfer
        // status key and the message is the body's msg.
        if (object.getInteger("code") == 200) {
            // 请求成功
            JSONObject result = object.getJSONObject("data");
            Invoice member = JSON.parseObject(result.toJSONString(), Invoice.class);
            callback.onRequestSuccess(member, "");

        } else {
            callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_POST;
    }

    @Override
    String getUrlDetail() {
        return "/user/addUserInvoice";
    }

    public void fetch(String title, RequestCallBack<Invoice> callback) {
        // The callback is set before post so the task finds it in place when it runs.
        setCallback(callback);
        post(title);
    }
}
