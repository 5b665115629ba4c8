/*
 * Lists set menus with an uncached GET request combining the device location, paging values and
 * the fields of a set-menu filter. fetch registers the callback and posts nine values in the same
 * order as the nine names in getKeys. parseResponse binds the body to ResponseSetMenus. A parse
 * exception or a code other than 200 sends the raw body as the error message, and code 200 goes to
 * success.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseSetMenus;
import cn.fenterel.banquet.fragments.FragmentSetMenus;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

public class ProtocolSetMenus extends SYTBaseProtocol {

    public ProtocolSetMenus(Context context) {
        super(context);
    }

    @Override
    protected boolean doCach() {
        return false;
    }

    @Override
    public String[] getKeys() {
        // district_id comes before region_id here, the reverse of the room search keys, and the
        // post call in fetch follows this order.
        return new String[] {"latitude", "longitude", "page", "page_num", "district_id", "region_id",

        "people_num", "distance", "sort_code"};
    }

    @Override
    KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> result) {
        Log.d("ProtocolSetMenus", result.getValue());
        ResponseSetMenus dataResponse;
        try {
            dataResponse = JSON.parseObject(result.getValue(), ResponseSetMenus.class);
        } catch (Exception e) {
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
            return null;
        }

        if (dataResponse.getCode() == 200) {
            callback.onRequestSuccess(dataResponse, "");

        } else {
            callback.onRequestError(String.valueOf(result.getKey()), result.getValue());
        }
        return null;
    }

    @Override
    String getMethod() {
        return "GET";
    }

    @Override
    String getUrlDetail() {
        return "/package/index";
    }

    public void fetch(int page, int page_num, FragmentSetMenus.SetMenuFilter filter,
            BaseProtocol.RequestCallBack<ResponseSetMenus> callback) {
        this.setCallback(callback);
        // Latitude and longitude are read from the application's location helper on every call
        // rather than taken from the filter.
        post(MainApplication.getLoctionHelper().getLatitude(), MainApplication.getLoctionHelper().getLongitude(),
                page, page_num, filter.getDistrict_id(), filter.getRegion_id(), filter.getPeople_num(),
                filter.getDistance(), filter.getSort_code());
    }
}
