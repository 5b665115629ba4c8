/*
 * Searches the shop list with a GET on "/shop/index", sending seventeen keys: city, region,
 * district, cuisine, name, tag, device coordinates, map bounds, distance, three display flags and
 * page. fetch copies each RestaurantFilter value into post in the exact order of getKeys. It takes
 * the current latitude and longitude from the location helper rather than from the filter.
 * parseResponse binds the body to ResponseRestaurants and routes it by that bean's code, and a
 * parse failure is also treated as an error.
 */
package cn.fenterel.banquet.protocols;

import android.content.Context;

import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.http.KeyValuePair;
import cn.fenterel.banquet.log.Log;

import com.alibaba.fastjson.JSON;

/**
 * 接口名称：商家列表
 */
public class ProtocolRestaurants extends SYTBaseProtocol {
  public ProtocolRestaurants(Context context) {
    super(context);
  }

  @Override protected boolean doCach() {
    return false;
  }

  @Override public String[] getKeys() {
    // Positions 7 and 8 are the device coordinates, and positions 9 to 12 are the bounding box
    // from the filter. Any key added here needs a value at the same position in fetch.
    return new String[] {
        "city_id", "region_id", "district_id", "cuisine_id", "name", "tag_id", "latitude",
        "longitude", "min_latitude", "min_longitude", "max_latitude", "max_longitude", "distance",
        "show_map", "show_rebate", "show_order", "page"
    };
  }

  @Override KeyValuePair<Integer, ?> parseResponse(KeyValuePair<Integer, String> response) {
    Log.d(ProtocolRestaurants.class.getSimpleName(), response.getValue());
    ResponseRestaurants dataResponse;
    try {
      dataResponse = JSON.parseObject(response.getValue(), ResponseRestaurants.class);
    } catch (Exception e) {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
      return null;
    }
    if (dataResponse.getCode() == 200) {
      this.callback.onRequestSuccess(dataResponse, "");
    } else {
      this.callback.onRequestError(response.getKey() + "", response.getValue());
    }
    return null;
  }

  @Override String getMethod() {
    return "GET";
  }

  @Override String getUrlDetail() {
    String url = "/shop/index";
    return url;
  }

  /**
   * filter must be non-null, because each value is read from it before posting.
   */
  public void fetch(int page, RestaurantFilter filter,
      RequestCallBack<ResponseRestaurants> callback) {
    this.setCallback(callback);
    post(filter.getCity_id(), filter.getRegion_id(), filter.getDistrict_id(),
        filter.getCuisine_id(), filter.getName(), filter.getTag_id(),
        MainApplication.getLoctionHelper().getLatitude(),
        MainApplication.getLoctionHelper().getLongitude(), filter.getMin_latitude(),
        filter.getMin_longitude(), filter.getMax_latitude(), filter.getMax_longitude(),
        filter.getDistance(), filter.getShow_map(), filter.getShow_rebate(), filter.getShow_order(),
        page);
  }
}
