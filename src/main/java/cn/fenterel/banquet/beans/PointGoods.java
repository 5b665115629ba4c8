package cn.fenterel.banquet.beans;

/**
 * Goods entry with every field held as a String. required_point and remain_num must be parsed
 * before they can be compared with a point balance or with zero, and any field may be null.
 */
public class PointGoods {
    private static final String LOG_TAG = PointGoods.class.getSimpleName();

    private String goods_id;
    private String brand_name;
    private String goods_name;
    private String required_point;
    private String remain_num;
    private String detail_link;
    private String list_image;
    private String view_image;

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getDetail_link() {
        return detail_link;
    }

    public void setDetail_link(String detail_link) {
        this.detail_link = detail_link;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getRequired_point() {
        return required_point;
    }

    public void setRequired_point(String required_point) {
        this.required_point = required_point;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public String getList_image() {
        return list_image;
    }

    public void setList_image(String list_image) {
        this.list_image = list_image;
    }

    public String getView_image() {
        return view_image;
    }

    public void setView_image(String view_image) {
        this.view_image = view_image;
    }
}
