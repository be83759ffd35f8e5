/*
 * Holds a phone number and the code sent to it as one pair; both stay null until their setters are
 * called, and nothing here checks their format.
 */
package donkey.little.com.littledonkey.beans;

/**
 * The SMS code sent and the phone it went to.
 */
public class VerificationBean {
    private String code;
    private String phone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
