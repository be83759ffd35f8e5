/*
 * Holds the fields shown on the QR code screen, all strings with plain accessors: member id,
 * username, avatar, nickname, car number and the code image address.
 */
package donkey.little.com.littledonkey.beans;

/**
 * The member and car shown with the car's move-car QR code; image_url is the code image.
 */
public class CarCodeBean {
    /**
     * A String here, unlike the int ids in the other beans.
     */
    private String id;
    private String username;
    /**
     * avatar and image_url are both picture addresses; image_url is the QR code image itself.
     */
    private String avatar;
    private String nickname;
    private String car_number;
    private String image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
