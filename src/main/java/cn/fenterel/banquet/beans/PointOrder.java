package cn.fenterel.banquet.beans;

/**
 * Point order record. status is a String here, unlike the int status in OrderConsuming, so the two
 * cannot be compared directly.
 */
public class PointOrder {
    private static final String LOG_TAG = PointOrder.class.getSimpleName();

    private String point_order_id;
    /**
     * The cost is kept as text. Parse it before doing arithmetic.
     */
    private String point_cost;
    private String status;
    private String add_time;
    private String source_type_name;

    public String getPoint_order_id() {
        return point_order_id;
    }

    public void setPoint_order_id(String point_order_id) {
        this.point_order_id = point_order_id;
    }

    public String getPoint_cost() {
        return point_cost;
    }

    public void setPoint_cost(String point_cost) {
        this.point_cost = point_cost;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getSource_type_name() {
        return source_type_name;
    }

    public void setSource_type_name(String source_type_name) {
        this.source_type_name = source_type_name;
    }

    /**
     * Returns the class's simple name, "PointOrder". Any package prefix is not included.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }
}
