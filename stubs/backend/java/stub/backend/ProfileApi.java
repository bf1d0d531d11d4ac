// Stand-in for the app's backend service: the signed-in user's profile, head picture and real-name check
// (/user/userInfo, /user/userUpdate, /user/updateHeadUserInfo, /user/authUserOcrInfo, /user/userOcrAueryByToken).
package stub.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileApi {
    /**
     * What the stand-in "reads" off the front of an ID card: the card's own wording followed by the value, in the
     * text the picture carries (a PNG text chunk, a JPEG comment or EXIF text). It has no OCR of the pixels.
     */
    static final Pattern NAME = Pattern.compile("姓名[:：\\s]*([\\p{IsHan}·]{2,20})");
    static final Pattern ID_NUMBER = Pattern.compile("公民身份号码[:：\\s]*(\\d{17}[\\dXx])");

    /** The stored ID photos of each user (names under the image base): front, back. */
    public final Map<Integer, String[]> idPhotos = new HashMap<>();

    static void register(Backend b) {
        ProfileApi a = b.area(new ProfileApi());
        b.route("/user/userInfo", r -> saveProfile(r, true));
        b.route("/user/userUpdate", r -> saveProfile(r, false));
        b.route("/user/updateHeadUserInfo", r -> headImage(b, r));
        b.route("/user/authUserOcrInfo", r -> a.authenticate(b, r));
        b.route("/user/userOcrAueryByToken", r -> ocrInfo(r));
    }

    /**
     * data: username, province, city, detailAddress, sex, id, password. The first save (/user/userInfo) marks
     * the profile completed (audltStatus 0 -> 1); a later one keeps the status. password is the app's cached copy
     * (empty after an SMS sign-in) and is not taken: only /login/reloadPas sets it.
     */
    static Object saveProfile(Req r, boolean first) {
        User user = r.needUser();
        String username = r.str("username");
        String province = r.str("province");
        String city = r.str("city");
        if (blank(username) || blank(province) || blank(city)) {
            return Answer.refuse("请填写昵称并选择地址");
        }
        user.username = username.trim();
        user.province = province;
        user.city = city;
        user.detailAddress = r.str("detailAddress") == null ? "" : r.str("detailAddress");
        if (first && user.audltStatus == 0) {
            user.audltStatus = 1;
        }
        return Answer.ok(null, "保存成功");
    }

    /** multipart: token, id, headFile. The picture is kept under the image base and becomes headImage. */
    static Object headImage(Backend b, Req r) {
        User user = r.needUser();
        Req.Upload file = r.file("headFile");
        if (file == null || file.bytes.length == 0) {
            return Answer.refuse("请选择头像图片");
        }
        user.headImage = b.storeImage(file.bytes, file.ext());
        return Answer.ok(null, "头像上传成功");
    }

    /**
     * multipart: userId, frontFile, backFile. Both photos are kept; the name and ID number read off the front
     * make the user verified (audltStatus 4). A front that gives neither leaves the check in review (3).
     */
    Object authenticate(Backend b, Req r) {
        User user = r.needUser();
        Req.Upload front = r.file("frontFile");
        Req.Upload back = r.file("backFile");
        if (front == null || back == null || front.bytes.length == 0 || back.bytes.length == 0) {
            return Answer.refuse("请上传身份证正反面照片");
        }
        String text = new String(front.bytes, StandardCharsets.UTF_8);
        Matcher name = NAME.matcher(text);
        Matcher number = ID_NUMBER.matcher(text);
        idPhotos.put(user.id, new String[]{b.storeImage(front.bytes, front.ext()), b.storeImage(back.bytes, back.ext())});
        if (!name.find() || !number.find()) {
            // no OCR here: a front that carries no readable text waits for the operator's review
            user.audltStatus = 3;
            return Answer.ok(null, "已提交，等待人工审核");
        }
        user.realName = name.group(1);
        user.idCard = number.group(1).toUpperCase();
        user.audltStatus = 4;
        return Answer.ok(null, "认证成功");
    }

    /** data: token. The real name and ID number on record (empty before the check). */
    static Object ocrInfo(Req r) {
        User user = r.needUser();
        JsonObject o = new JsonObject();
        o.addProperty("realName", user.realName);
        o.addProperty("idCard", user.idCard);
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
