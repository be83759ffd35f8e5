/*
 * Holds the two numbers an add-to-cart reply carries: a result code and the id of a cart row.
 */
package donkey.little.com.littledonkey.beans;

/**
 * Reply of adding to the cart: code 201 means buy now, with cart_id of the new cart row.
 */
public class BuyOrAddCartBean {
    private int code;
    /**
     * Read only together with code 201; if the reply has no cart_id, it stays 0.
     */
    private int cart_id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCart_id() {
        return cart_id;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }
}
