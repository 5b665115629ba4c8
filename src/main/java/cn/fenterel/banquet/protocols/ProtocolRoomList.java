/*
 * Fetches one page of a restaurant's room list with a GET request whose path ends in the
 * restaurant id, and reports the outcome through the request callback. fetch stores the id first
 * so getUrlDetail can build the path, then posts page and page_num in the order getKeys lists
 * them. parseResponse checks the code field: 200 binds the body to ResponseRoomList, and any other
 * value passes the server's msg to the error callback.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.beans.ResponseRoomList;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 包间列表
 * 
 */
public class ProtocolRoomList extends SYTBaseProtocol {

    private static final String LOG_TAG = "ProtocolRoomList";

    public ProtocolRoomList(Context context) {
        super(context);
    }

    @Override
    public String[] getKeys() {
        return new String[] {"page", "page_num"};
    }

    private String sid;

    @Override
    String getUrlDetail() {
        return "/room/index/" + sid;
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        LogUtils.d(LOG_TAG, result.getValue());
        JSONObject back = JSON.parseObject(result.getValue());
        if (back.getInteger("code") == 200) {
            ResponseRoomList response = JSON.parseObject(back.toJSONString(), ResponseRoomList.class);
            callback.onRequestSuccess(response, "");
        } else {
            callback.onRequestError(String.valueOf(result.getKey()), back.getString("msg"));
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    /**
     * @param sid
     *            餐厅ID
     * @param page
     *            第几页
     * @param page_num
     *            每页显示个数
     * @param callback
     */
    public void fetch(String sid, String page, int page_num, BaseProtocol.RequestCallBack<ResponseRoomList> callback) {
        // getUrlDetail reads this field, so it is assigned before the request is sent.
        this.sid = sid;
        postWithCallback(callback, page, page_num);
    }
}
