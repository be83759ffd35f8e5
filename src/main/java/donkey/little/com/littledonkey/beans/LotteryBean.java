/*
 * Plain holder of the lottery state with accessors only. It judges neither the draw count nor the
 * registration itself.
 */
package donkey.little.com.littledonkey.beans;

/**
 * The member's lottery state: count 0 means no draws left; an empty name means not registered yet.
 */
public class LotteryBean {
    /**
     * An int that reads 0 when unset, which is the same value as no draws left.
     */
    private int count;
    /**
     * Text, like the draw flag in HomeBean.
     */
    private String draw;
    private String phone;
    private String id_card;
    /**
     * Unset fields are null rather than empty, so a registration check has to handle null too.
     */
    private String name;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
