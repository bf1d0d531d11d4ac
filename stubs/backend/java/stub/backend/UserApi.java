// Stand-in for the app's backend service: the signed-in user's account (/user/userInfoByToken).
package stub.backend;

public class UserApi {

    static void register(Backend b) {
        b.route("/user/userInfoByToken", r -> r.needUser().info());
    }
}
