package cn.fenterel.banquet.beans;

/**
 * Brand details in the fields chain_id, detail_img_url, chain and gift. chain and gift are nested
 * objects, and either may be null when absent.
 */
public class ResponseBrandShopInfo extends CommonResponse{
    private static final String LOG_TAG = ResponseBrandShopInfo.class.getSimpleName();

    private String chain_id;
    private String detail_img_url;
    private Chain chain;
    private Gift gift;

    public String getChain_id() {
        return chain_id;
    }

    public void setChain_id(String chain_id) {
        this.chain_id = chain_id;
    }

    public String getDetail_img_url() {
        return detail_img_url;
    }

    public void setDetail_img_url(String detail_img_url) {
        this.detail_img_url = detail_img_url;
    }

    public Chain getChain() {
        return chain;
    }

    public void setChain(Chain chain) {
        this.chain = chain;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Inner classes that are not static, so constructing them in code needs an enclosing
     * ResponseBrandShopInfo instance.
     */
    public class Chain{
        private String chain_name;
        /**
         * Average spend is kept as a String. Parse it before doing numeric use.
         */
        private String avg_consume;
        private String cuisine_name;

        public String getChain_name() {
            return chain_name;
        }

        public void setChain_name(String chain_name) {
            this.chain_name = chain_name;
        }

        public String getAvg_consume() {
            return avg_consume;
        }

        public void setAvg_consume(String avg_consume) {
            this.avg_consume = avg_consume;
        }

        public String getCuisine_name() {
            return cuisine_name;
        }

        public void setCuisine_name(String cuisine_name) {
            this.cuisine_name = cuisine_name;
        }
    }

    public class Gift{
        private String gift_title;
        private String gift_content;

        public String getGift_title() {
            return gift_title;
        }

        public void setGift_title(String gift_title) {
            this.gift_title = gift_title;
        }

        public String getGift_content() {
            return gift_content;
        }

        public void setGift_content(String gift_content) {
            this.gift_content = gift_content;
        }
    }
}
