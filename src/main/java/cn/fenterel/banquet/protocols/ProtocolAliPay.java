/*
 * Requests payment data with a POST whose path ends in the payment id, with no body parameters. On
 * body code 200 it returns the data object as a ZhifubaoPay.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ZhifubaoPay;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ProtocolAliPay extends SYTBaseProtocol {
    private static final String LOG_TAG = "ProtocolAliPay";

    public ProtocolAliPay(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[]{};
    }

    /**
     * fetch sets this and getUrlDetail reads it, so it must be assigned before posting. For
     * example, id "42" gives "/payment/AliPay/42".
     */
    private String payment_id;

    @Override
    String getUrlDetail() {
        return "/payment/AliPay/" + payment_id;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
        Log.d(LOG_TAG, response.getValue());
        JSONObject object = JSON.parseObject(response.getValue());
        if (object.getInteger("code") == 200) {
            // 请求成功
            JSONObject jsonObject = object.getJSONObject("data");
            // Only the data object becomes the bean; the outer code and msg are not carried over.
            ZhifubaoPay zhifubaoPay = JSON.parseObject(jsonObject.toJSONString(), ZhifubaoPay.class);
            callback.onRequestSuccess(zhifubaoPay, "");
        } else {
            callback.onRequestError(String.valueOf(response.getKey()), object.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return METHOD_POST;
    }

    public void fetch(String payment_id, RequestCallBack<ZhifubaoPay> callback) {
        this.payment_id = payment_id;
        postWithCallback(callback);
    }
}
