// Stand-in for the app's backend service: a user account as the service keeps it.
package stub.backend;

import com.google.gson.JsonObject;

public class User {
    public int id;
    public String username = "";
    public String mobile = "";
    /** Image name relative to the image base. */
    public String headImage = "";
    /** 0 profile not completed, 1 not verified, 2 verification failed, 3 in review, 4 verified. */
    public int audltStatus;
    public String realName = "";
    public String idCard = "";
    public String province = "";
    public String city = "";
    public String detailAddress = "";
    /** The user's own invite code (the app's spelling). */
    public String invitataionYard = "";
    /** Login password, null until set. */
    public String password;
    /** Id of the user whose invite code was given at registration, or null. */
    public Integer inviterId;

    /** The fields /user/userInfoByToken answers (no password). */
    public JsonObject info() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("username", username);
        o.addProperty("mobile", mobile);
        o.addProperty("headImage", headImage);
        o.addProperty("audltStatus", audltStatus);
        o.addProperty("realName", realName);
        o.addProperty("idCard", idCard);
        o.addProperty("province", province);
        o.addProperty("city", city);
        o.addProperty("detailAddress", detailAddress);
        o.addProperty("invitataionYard", invitataionYard);
        return o;
    }
}
