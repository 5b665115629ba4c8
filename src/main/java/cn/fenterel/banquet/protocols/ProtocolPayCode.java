/*
 * Requests a consume code from "/token/get" with four parameters and turns the data object of a
 * code-200 reply into a ConsumeCode. Other codes report the msg field through onRequestError.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ConsumeCode;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolPayCode extends SYTBaseProtocol {
    public ProtocolPayCode(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach()
    {
        return false;
    }
    @Override
    public String[] getKeys()
    {

        // Four keys, matched by position to the four values that fetch posts: type, use_balance,
        // use_invoice, then invoice_id.
        return new String[] { "type","use_balance","use_invoice","invoice_id" };
    }

    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
    {
        Log.d("ProtocolPayCode", data.getValue());
        com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
        if(jo.getInteger("code") == 200){

            com.alibaba.fastjson.JSONObject result = jo.getJSONObject("data");
            ConsumeCode consumeCode  = JSON.parseObject(result.toJSONString(),ConsumeCode.class);
            callback.onRequestSuccess(consumeCode,"");

        }else{
            callback.onRequestError(data.getKey()+"",jo.getString("msg"));
        }

        return null;
    }

    @Override
    String getMethod()
    {
        return "POST";
    }
    @Override
    String getUrlDetail()
    {
        return "/token/get";
    }

    public void fetch(int type,int use_balance,int use_invoice,String invoice_id,RequestCallBack<ConsumeCode> callback){
        setCallback(callback);
        // The three ints and the invoice id string are all passed as values in one call. The
        // callback is set first so that parseResponse can report through it.
        post(type,use_balance,use_invoice,invoice_id);
    }

}
