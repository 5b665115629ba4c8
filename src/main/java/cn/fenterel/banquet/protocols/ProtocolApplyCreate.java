/*
 * Submits a new application of six fields as a POST to /apply/add. It reports only success or an
 * error message, with empty strings as the success data.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;
import android.text.TextUtils;

import cn.fenterel.banquet.http.KeyValuePair;

import com.alibaba.fastjson.JSONObject;

public class ProtocolApplyCreate extends SYTBaseProtocol {
    public ProtocolApplyCreate(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{"apply_fee", "apply_reason", "treat_person", "treat_num", "treat_time", "per_capita"};
    }

    @Override
    String getUrlDetail() {
        return "/apply/add";
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        // An empty body gets a fixed error with an empty code before any parsing, so parseObject
        // never sees empty input.
        if (TextUtils.isEmpty(response.getValue())) {
            callback.onRequestError("", "数据出错");
            return null;
        }
        JSONObject json = JSONObject.parseObject(response.getValue());
        // getIntValue yields 0 when code is absent, so such a body takes the error path instead of
        // failing on unboxing.
        if (json.getIntValue("code") == 200) {
            callback.onRequestSuccess("", "");
        } else {
            callback.onRequestError("" + String.valueOf(response.getKey()), json.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_POST;
    }

    public void fetch(String apply_fee, String apply_reason, String treat_person, String treat_num,
                      String treat_time, String per_capita, RequestCallBack<String> callback) {
        // The six values are passed in the same order as getKeys lists their names.
        postWithCallback(callback, apply_fee, apply_reason, treat_person, treat_num, treat_time, per_capita);
    }
}
