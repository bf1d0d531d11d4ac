// Stand-in for the app's backend service: the answer envelope {"status","msg","data"} the app parses.
package stub.backend;

public class Answer {
    public final String status;
    public final String msg;
    public final Object data;

    public Answer(String status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    /** Status "0" with the data. */
    public static Answer ok(Object data) {
        return new Answer("0", "操作成功", data);
    }

    /** Status "0" with the data and a message the screen shows. */
    public static Answer ok(Object data, String msg) {
        return new Answer("0", msg, data);
    }

    /** Status "400": the screen shows the msg. */
    public static Answer refuse(String msg) {
        return new Answer("400", msg, null);
    }
}
