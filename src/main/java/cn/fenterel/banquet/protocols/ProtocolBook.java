/*
 * Submits a table reservation by POST to /reserve/submit. fetch stores the callback and sends
 * fourteen values in the same order as the names in getKeys. parseResponse then reads the body's
 * code to choose the outcome. Code 200 yields a ResponseReserve, and code 201 sends the reserve id
 * of an existing booking through the error path. Any other code sends the server's msg text. The
 * result only ever travels through the callback, and parseResponse returns null.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseReserve;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 提交预订
 */
public class ProtocolBook extends SYTBaseProtocol {

    public ProtocolBook(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        // Order matters here: each name lines up with the argument in the same position in fetch's
        // post call, so a new field must be added to both lists at the same place.
        return new String[]{"sid",
                "user_num", "reserve_time", "need_compartment", "reserve_room_id", "contact_user_type",
                "contact_user_name", "contact_user_gender", "contact_user_mobile", "remark", "package_id", "package_num", "menu", "cancel_exist_reserve"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d("ProtocolBook", response.getValue());
        JSONObject json = JSON.parseObject(response.getValue());
        // The body must carry an integer code; fastjson gives null for a missing key, and unboxing
        // that into int throws before any callback runs.
        int code = json.getInteger("code");
        if (code == 200) {
            // The whole body, code and msg wrapper included, is bound to ResponseReserve rather
            // than only its data part.
            ResponseReserve collectResponse = JSON.parseObject(json.toJSONString(),
                    ResponseReserve.class);
            callback.onRequestSuccess(collectResponse, "");
        } else if (code == 201) {
            ResponseReserve errorresponse = JSON.parseObject(json.toJSONString(),
                    ResponseReserve.class);
            // For a body with code 201 the error callback gets the string "201" and the reserve id
            // from data instead of a message, so callers tell this case apart by the code string.
            callback.onRequestError(String.valueOf(code), errorresponse.getData().getReserve_id());

        } else {
            // Every other code, for example 400, reports "400" with the body's msg as the text.
            callback.onRequestError(String.valueOf(code), json.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "POST";
    }

    @Override
    String getUrlDetail() {
        return "/reserve/submit";
    }

    public void fetch(String sid, String user_num,
                      String reserve_time, String need_compartment, String reserve_room_id,
                      String contact_user_type, String contact_user_name,
                      String contact_user_gender, String contact_user_mobile, String remark,
                      String package_id, String package_num, String menu, String cancel_exist_reserve, RequestCallBack<ResponseReserve> callback) {
        setCallback(callback);
        post(sid,
                user_num, reserve_time, need_compartment, reserve_room_id, contact_user_type,
                contact_user_name, contact_user_gender, contact_user_mobile, remark,
                package_id, package_num, menu, cancel_exist_reserve);
    }

}
