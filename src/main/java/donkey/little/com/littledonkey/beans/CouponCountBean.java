/*
 * Carries three coupon counters as ints behind getters and setters, with toString printing all
 * three; nothing ties them together, so no total or consistency check is made.
 */
package donkey.little.com.littledonkey.beans;

public class CouponCountBean {
    /**
     未使用优惠卷数量（数字）
     not_use_count
     已使用优惠卷数量（数字）
     used_count
     已过期优惠卷数量（数字）
     over_time_count
     */
    private int not_use_count;
    /**
     * Being primitive ints, the counters never come back null: an unset one reads as 0, so a
     * missing count and a real zero look the same.
     */
    private int used_count;
    private int over_time_count;

    @Override
    public String toString() {
        return "CouponCountBean{" +
                "not_use_count=" + not_use_count +
                ", used_count=" + used_count +
                ", over_time_count=" + over_time_count +
                '}';
    }

    public int getNot_use_count() {
        return not_use_count;
    }

    public void setNot_use_count(int not_use_count) {
        this.not_use_count = not_use_count;
    }

    public int getUsed_count() {
        return used_count;
    }

    public void setUsed_count(int used_count) {
        this.used_count = used_count;
    }

    public int getOver_time_count() {
        return over_time_count;
    }

    public void setOver_time_count(int over_time_count) {
        this.over_time_count = over_time_count;
    }
}
