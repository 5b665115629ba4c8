package cn.fenterel.banquet.beans;

/**
 * Response carrying a single ReserveInfo rather than a list. data is null until set.
 */
public class ResponseBookInfo extends CommonResponse{
    private static final String LOG_TAG = ResponseBookInfo.class.getSimpleName();
    private ReserveInfo data;

    public ReserveInfo getData() {
        return data;
    }

    public void setData(ReserveInfo data) {
        this.data = data;
    }
}
