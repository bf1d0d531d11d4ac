// Stand-in for the app's backend service: SMS codes, registration, sign-in by code or password,
// setting the login password and signing out (/login/*).
package stub.backend;

import com.google.gson.JsonObject;

public class SigninApi {
    /** SMS code types the app sends in data.type. */
    static final int SMS_REGISTER = 0;
    static final int SMS_LOGIN = 1;

    static void register(Backend b) {
        b.route("/login/sendSms", r -> sendSms(b, r));
        b.route("/login/verifySms", r -> verifySms(b, r));
        b.route("/login/register", r -> register(b, r));
        b.route("/login/verifyPas", r -> verifyPas(b, r));
        b.route("/login/reloadPas", r -> reloadPas(r));
        b.route("/login/loginOut", r -> loginOut(b, r));
    }

    /**
     * data: mobile, type (1 login: the phone must be registered; 0 register: it must not be, unless the
     * request is signed in as that phone's user: the wallet screen asks a code for its own phone with no type).
     */
    static Object sendSms(Backend b, Req r) {
        String mobile = mobile(r);
        int type = r.integer("type", SMS_REGISTER);
        User user = b.userByMobile(mobile);
        if (type == SMS_LOGIN && user == null) {
            return Answer.refuse("该手机号尚未注册，请先注册");
        }
        if (type == SMS_REGISTER && user != null && user != r.user()) {
            return Answer.refuse("用户已注册");
        }
        b.sendSms(mobile, type);
        return Answer.ok(null, "验证码已发送");
    }

    /** data: mobile, smsCode. A wrong code answers status "1", which the login screen shows as "验证码错误". */
    static Object verifySms(Backend b, Req r) {
        String mobile = mobile(r);
        User user = b.userByMobile(mobile);
        if (user == null) {
            return Answer.refuse("该手机号尚未注册，请先注册");
        }
        if (!b.useSmsCode(mobile, SMS_LOGIN, r.str("smsCode"))) {
            return new Answer("1", "验证码错误", null);
        }
        return Answer.ok(signedIn(b, user), "登录成功");
    }

    /** data: mobile, smsCode, invitationCode ("" for none). */
    static Object register(Backend b, Req r) {
        String mobile = mobile(r);
        if (b.userByMobile(mobile) != null) {
            return Answer.refuse("用户已注册");
        }
        String invite = r.str("invitationCode");
        User inviter = null;
        if (invite != null && !invite.trim().isEmpty()) {
            inviter = b.userByInviteCode(invite.trim());
            if (inviter == null) {
                return Answer.refuse("非法的邀请码");
            }
        }
        if (!b.useSmsCode(mobile, SMS_REGISTER, r.str("smsCode"))) {
            return Answer.refuse("验证码错误");
        }
        User user = b.addUser(mobile);
        user.inviterId = inviter == null ? null : inviter.id;
        return Answer.ok(null, "注册成功");
    }

    /** data: mobile, userPassword. */
    static Object verifyPas(Backend b, Req r) {
        User user = b.userByMobile(mobile(r));
        String password = r.str("userPassword");
        if (user == null || user.password == null || !user.password.equals(password)) {
            return Answer.refuse("手机号或密码错误");
        }
        return Answer.ok(signedIn(b, user), "登录成功");
    }

    /** data: token, password: sets the token's user's login password; the token stays valid. */
    static Object reloadPas(Req r) {
        User user = r.needUser();
        String password = r.str("password");
        if (password == null || password.trim().length() < 8) {
            return Answer.refuse("密码长度不得少于8位");
        }
        user.password = password.trim();
        return Answer.ok(null, "设置成功");
    }

    /** data: token: ends the token. */
    static Object loginOut(Backend b, Req r) {
        r.needUser();
        b.endToken(r.token);
        return Answer.ok(null, "退出成功");
    }

    private static String mobile(Req r) {
        String mobile = r.str("mobile");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new Refusal("请输入正确的手机号");
        }
        return mobile.trim();
    }

    private static JsonObject signedIn(Backend b, User user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", b.newToken(user));
        data.addProperty("uid", user.id);
        return data;
    }
}
