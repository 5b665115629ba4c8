package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Wraps a list of HotShopDetail entries on top of the fields inherited from CommonResponse. data
 * stays null until setData is called, so readers must handle null as well as an empty list.
 */
public class HotShop extends CommonResponse{
    private static final String LOG_TAG = HotShop.class.getSimpleName();

    private List<HotShopDetail> data;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it are seen by this
     * object.
     */
    public List<HotShopDetail> getData() {
        return data;
    }

    public void setData(List<HotShopDetail> data) {
        this.data = data;
    }
}
