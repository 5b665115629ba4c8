package cn.fenterel.banquet.beans;

/**
 * Unread counters are held as Strings, so callers must parse them before doing arithmetic. Any of
 * them may be null if never set.
 */
public class MessageNum {
    private  String info_unread_num;
    private  String broadcast_unread_num;
    /**
     * This field is independent of the per-category fields. Nothing here keeps it equal to their
     * sum.
     */
    private  String total_unread_num;
    /**
     * Breakdown held in the inner PersonalNum class. Its own total field is likewise not tied to
     * its other counters.
     */
    private PersonalNum personal_unread_num;

    public String getInfo_unread_num() {
        return info_unread_num;
    }

    public void setInfo_unread_num(String info_unread_num) {
        this.info_unread_num = info_unread_num;
    }

    public String getBroadcast_unread_num() {
        return broadcast_unread_num;
    }

    public void setBroadcast_unread_num(String broadcast_unread_num) {
        this.broadcast_unread_num = broadcast_unread_num;
    }

    public String getTotal_unread_num() {
        return total_unread_num;
    }

    public void setTotal_unread_num(String total_unread_num) {
        this.total_unread_num = total_unread_num;
    }

    public PersonalNum getPersonal_unread_num() {
        return personal_unread_num;
    }

    public void setPersonal_unread_num(PersonalNum personal_unread_num) {
        this.personal_unread_num = personal_unread_num;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing MessageNum instance,
     * for example outer.new PersonalNum().
     */
    public class PersonalNum{
        private String consume;
        private String reserve;
        private String apply;

        public String getConsume() {
            return consume;
        }

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public String getReserve() {
            return reserve;
        }

        public void setReserve(String reserve) {
            this.reserve = reserve;
        }

        public String getApply() {
            return apply;
        }

        public void setApply(String apply) {
            this.apply = apply;
        }

        public String getApproval() {
            return approval;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * These fields are declared after their accessors, which Java allows. They belong to
         * PersonalNum like the fields above.
         */
        private String approval;
        private String total;
    }
}
