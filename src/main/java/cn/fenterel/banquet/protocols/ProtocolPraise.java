/*
 * Adds a praise for a sid by posting it as "sid", then turns the data object of a code-200 reply
 * into a CollectResponse for the callback. Other codes report the msg field.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.CollectResponse;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolPraise extends SYTBaseProtocol {
    public ProtocolPraise(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys()
    {

        // One key; fetch posts the sid as its only value.
        return new String[] { "sid" };
    }

    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> data)
    {
        Log.d("ProtocolPraise", data.getValue());
        com.alibaba.fastjson.JSONObject jo= com.alibaba.fastjson.JSON.parseObject(data.getValue());
        if(jo.getInteger("code") == 200){

            com.alibaba.fastjson.JSONObject jsonObject = jo.getJSONObject("data");
            // The data object must be present on success, since toJSONString is called on it
            // without a null check.
            CollectResponse resultData  = JSON.parseObject(jsonObject.toJSONString(), CollectResponse.class);

            callback.onRequestSuccess(resultData,"");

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
        return "/praise/add";
    }

    public void fetch(String sid,RequestCallBack<CollectResponse> callback){
        setCallback(callback);
        post(sid);
    }

}
