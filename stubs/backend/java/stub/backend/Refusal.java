// Stand-in for the app's backend service: a refusal thrown from a handler (or a helper it calls);
// the stand-in answers it as is.
package stub.backend;

public class Refusal extends RuntimeException {
    /** The msg of a missing or unknown token; the app signs out on a "400" msg holding "登录". */
    public static final String SIGN_IN_EXPIRED = "登录已过期，请重新登录";

    public final Answer answer;

    /** Status "400" with the msg. */
    public Refusal(String msg) {
        this("400", msg);
    }

    public Refusal(String status, String msg) {
        super(status + " " + msg);
        this.answer = new Answer(status, msg, null);
    }
}
