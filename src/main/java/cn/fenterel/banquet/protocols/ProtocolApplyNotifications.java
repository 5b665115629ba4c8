/*
 * Asks /message/getUnreadNum with a parameterless GET. It maps the whole code-200 body onto a
 * ResponseNotification.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseNotification;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolApplyNotifications extends SYTBaseProtocol {
    public ProtocolApplyNotifications(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{};
    }

    @Override
    String getUrlDetail() {
        return "/message/getUnreadNum";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(getClass().getSimpleName(), response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        if (object.getInteger("code") == 200) {

            final ResponseNotification approval = JSON.parseObject(object.toJSONString(), ResponseNotification.class);

            callback.onRequestSuccess(approval, "");
        } else {
            // Errors pass the transfer status key and the raw body, so a caller that wants msg
            // must parse the body itself.
            callback.onRequestError(String.valueOf(response.getKey()), response.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_GET;
    }

    public void fetch(RequestCallBack<ResponseNotification> callback) {
        postWithCallback(callback);
    }
}
