package cn.fenterel.banquet.beans;

import java.util.List;

/**
 * Response carrying a list of RestaurantForBill entries. data is null until set, which is distinct
 * from an empty list.
 */
public class ResponseBillsRestaurants extends CommonResponse{
    private List<RestaurantForBill> data;

    public List<RestaurantForBill> getData() {
        return data;
    }

    public void setData(List<RestaurantForBill> data) {
        this.data = data;
    }
}
