/*
 * Searches rooms with an uncached GET request built from the device location, the fields of a room
 * filter and a page number. fetch registers the callback, then posts fourteen values in the same
 * order as the fourteen names in getKeys. parseResponse binds the body to ResponseRooms. A body
 * that fails to parse is reported as raw text, a code of 200 is reported as success, and any other
 * code reports the server's message.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseRooms;
import cn.fenterel.banquet.fragments.FragmentCompanyMeeting;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolRooms extends SYTBaseProtocol {

    public ProtocolRooms(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        return false;
    }

    /**
     * The post call in fetch follows this order one for one, so adding, removing or reordering a
     * name here means changing that argument list to match.
     */
    @Override
    public String[] getKeys() {
        return new String[] {"latitude", "longitude", "type", "min_avg", "max_avg", "cuisine_id", "is_need_compartment",
                "region_id", "district_id", "distance", "min_room_num", "max_room_num", "show_order", "page"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d(ProtocolRooms.class.getSimpleName(), result.getValue());
        ResponseRooms dataResponse;
        try {
            dataResponse = JSON.parseObject(result.getValue(), ResponseRooms.class);
        } catch (Exception e) {
            // dataResponse has no value after a failed parse, so the method must return here after
            // reporting the HTTP key and raw body.
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
            return null;
        }

        // A body that parses to null instead of throwing falls to the else branch, which then
        // sends the raw body because there is no msg to read.
        if (dataResponse != null && dataResponse.getCode() == 200) {
            callback.onRequestSuccess(dataResponse, "");

        } else {
            // Non-200 codes pass the server's msg as the message.
            callback.onRequestError(String.valueOf(result.getKey()), dataResponse == null ? result.getValue() : dataResponse.getMsg());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    @Override
    String getUrlDetail() {
        return "/room/search";
    }

    /**
     * @param filter
     * @param page
     *            第几页
     * @param callback
     */
    public void fetch(FragmentCompanyMeeting.RoomFilter filter, int page,
            BaseProtocol.RequestCallBack<ResponseRooms> callback) {

        // The callback is set before post so that parseResponse has a target to report to.
        this.setCallback(callback);
        post(MainApplication.getLoctionHelper().getLatitude(), MainApplication.getLoctionHelper().getLongitude(),
                filter.getType(), filter.getMin_avg(), filter.getMax_avg(), filter.getCuisine_id(),
                filter.getIs_need_compartment(), filter.getRegion_id(), filter.getDistrict_id(),
                filter.getDistance(), filter.getMin_room_num(), filter.getMax_room_num(), filter.getShow_order(), page);
    }
}
