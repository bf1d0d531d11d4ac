// Stand-in for the app's backend service: wallets and their passwords, bank cards, money streams
// (rebates credited, withdrawals) and the wallet SMS code (/account/* paths). The rebates an operator
// credits are seeded from the data file's "wallet" section.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletApi {
    /** SMS code type of the wallet password change (0 register and 1 login are the sign-in's). */
    static final int SMS_WALLET = 2;
    /** accountDir of a stream: 0 money in (a rebate), 1 money out (a withdrawal). */
    public static final int INCOME = 0;
    public static final int WITHDRAWAL = 1;
    /** streamStatus: a credited rebate is 1 (存入钱包), a paid withdrawal 0, a withdrawal in review 2. */
    public static final int CREDITED = 1;
    public static final int PAID = 0;
    public static final int IN_REVIEW = 2;
    /** Rows per page of /account/stream/queryListByPage. */
    static final int PAGE_SIZE = 20;

    public static class Wallet {
        public String password;
        public double balance;
        public double unbalance;
        public double totalIncome;
        public double totalExpend;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("balance", balance);
            o.addProperty("unbalance", unbalance);
            o.addProperty("totalIncome", totalIncome);
            o.addProperty("totalExpend", totalExpend);
            return o;
        }
    }

    public static class Card {
        public int id;
        public int userId;
        public String bankAccountName;
        public String bankAccountNo;
        public int isDefault;
        public int privinceId;
        public int cityId;
        public int bankOpenId;
        public String bankName;
        public String realName;
    }

    public static class Stream {
        public String streamId;
        public int accountDir;
        public int todayIncome;
        public int todayExpend;
        public String bankNo;
        public int streamStatus;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String updateTime;
    }

    final Map<Integer, Wallet> wallets = new HashMap<>();
    final Map<Integer, List<Card>> cards = new HashMap<>();
    final Map<Integer, List<Stream>> streams = new HashMap<>();
    private int nextCardId = 1;
    private int nextStream = 1;

    static void register(Backend b) {
        WalletApi a = b.area(new WalletApi());
        a.seed(b);
        b.route("/account/query", r -> a.query(r));
        b.route("/account/add", r -> a.add(r));
        b.route("/account/login", r -> a.login(r));
        b.route("/account/sendAccountSms", r -> a.sendSms(b, r));
        b.route("/account/updatePassWord", r -> a.updatePassword(b, r));
        b.route("/account/bank/add", r -> a.addCard(b, r));
        b.route("/account/bank/query", r -> a.queryCards(r));
        b.route("/account/stream/reflect", r -> a.reflect(r));
        b.route("/account/stream/query", r -> a.queryStreams(r));
        b.route("/account/stream/queryListByPage", r -> a.queryStreamPage(r));
    }

    // ---- state, also read by tests (under the backend's lock) ----

    public Wallet wallet(int userId) {
        return wallets.get(userId);
    }

    public List<Card> cards(int userId) {
        return cards.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    public List<Stream> streams(int userId) {
        return streams.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The data file's "wallet" rows: {mobile, password, unbalance, streams:[...]}; the totals follow the streams. */
    private void seed(Backend b) {
        for (JsonElement e : b.section("wallet")) {
            JsonObject row = e.getAsJsonObject();
            User u = b.userByMobile(row.get("mobile").getAsString());
            if (u == null) {
                continue;
            }
            Wallet w = new Wallet();
            w.password = row.get("password").getAsString();
            w.unbalance = row.has("unbalance") ? row.get("unbalance").getAsDouble() : 0;
            wallets.put(u.id, w);
            if (row.has("streams")) {
                for (JsonElement s : row.getAsJsonArray("streams")) {
                    Stream stream = b.gson().fromJson(s, Stream.class);
                    streams(u.id).add(stream);
                    if (stream.accountDir == INCOME) {
                        w.totalIncome += stream.todayIncome;
                    } else {
                        w.totalExpend += stream.todayExpend;
                    }
                }
            }
            w.balance = w.totalIncome - w.totalExpend;
        }
    }

    // ---- wallet and its password ----

    /** data: token. The wallet's amounts, or no data when the user has none. */
    Object query(Req r) {
        Wallet w = wallets.get(r.needUser().id);
        return w == null ? null : w.json();
    }

    /** data: password, rePassword, token: creates the user's wallet. */
    Object add(Req r) {
        User u = r.needUser();
        if (wallets.containsKey(u.id)) {
            return Answer.refuse("钱包已存在");
        }
        String password = r.str("password");
        if (!sixDigits(password)) {
            return Answer.refuse("钱包密码须为6位数字");
        }
        if (!password.equals(r.str("rePassword"))) {
            return Answer.refuse("两次密码不一致");
        }
        Wallet w = new Wallet();
        w.password = password;
        wallets.put(u.id, w);
        return Answer.ok(null, "钱包密码设置成功");
    }

    /** data: password, token. The wallet when the password is its own. */
    Object login(Req r) {
        Wallet w = wallets.get(r.needUser().id);
        if (w == null) {
            return Answer.refuse("请先设置钱包密码");
        }
        if (!w.password.equals(r.str("password"))) {
            return Answer.refuse("钱包密码错误");
        }
        return w.json();
    }

    /** data: token: sends a code to the user's mobile for the password change. */
    Object sendSms(Backend b, Req r) {
        User u = r.needUser();
        if (!wallets.containsKey(u.id)) {
            return Answer.refuse("请先设置钱包密码");
        }
        b.sendSms(u.mobile, SMS_WALLET);
        return Answer.ok(null, "验证码已发送");
    }

    /** data: password, vaildCode, token: the code last sent by sendAccountSms sets a new password. */
    Object updatePassword(Backend b, Req r) {
        User u = r.needUser();
        Wallet w = wallets.get(u.id);
        if (w == null) {
            return Answer.refuse("请先设置钱包密码");
        }
        String password = r.str("password");
        if (!sixDigits(password)) {
            return Answer.refuse("钱包密码须为6位数字");
        }
        if (!b.useSmsCode(u.mobile, SMS_WALLET, r.str("vaildCode"))) {
            return Answer.refuse("验证码错误");
        }
        w.password = password;
        return Answer.ok(null, "钱包密码修改成功");
    }

    private static boolean sixDigits(String s) {
        return s != null && s.matches("\\d{6}");
    }

    // ---- bank cards ----

    /**
     * data: bankAccountName, bankAccountNo, isDefault, privinceId, cityId, bankOpenId (a sys_bank_dic
     * dictCode), userId, realName. The new card becomes the default. Refusals carry their text in data,
     * which the screen shows.
     */
    Object addCard(Backend b, Req r) {
        User u = r.user();
        if (u == null) {
            return refuseWithData(Refusal.SIGN_IN_EXPIRED);
        }
        String no = r.str("bankAccountNo");
        if (no == null || no.trim().isEmpty()) {
            return refuseWithData("请输入银行卡号");
        }
        no = no.trim();
        if (r.integer("privinceId", 0) == 0 || r.integer("cityId", 0) == 0) {
            return refuseWithData("请选择所在地区");
        }
        String bankName = bankName(b, r.integer("bankOpenId", 0));
        if (bankName == null) {
            return refuseWithData("请选择开户银行");
        }
        List<Card> list = cards(u.id);
        for (Card c : list) {
            if (c.bankAccountNo.equals(no)) {
                return refuseWithData("该银行卡已添加");
            }
        }
        for (Card c : list) {
            c.isDefault = 0;
        }
        Card card = new Card();
        card.id = nextCardId++;
        card.userId = u.id;
        card.bankAccountName = r.str("bankAccountName");
        card.bankAccountNo = no;
        card.isDefault = 1;
        card.privinceId = r.integer("privinceId", 0);
        card.cityId = r.integer("cityId", 0);
        card.bankOpenId = r.integer("bankOpenId", 0);
        card.bankName = bankName;
        card.realName = r.str("realName");
        list.add(card);
        return Answer.ok(null, "添加成功");
    }

    private static Answer refuseWithData(String msg) {
        return new Answer("400", msg, msg);
    }

    private static String bankName(Backend b, int dictCode) {
        for (JsonElement e : b.section("dict")) {
            JsonObject row = e.getAsJsonObject();
            if ("sys_bank_dic".equals(row.get("dictType").getAsString()) && row.get("dictCode").getAsInt() == dictCode) {
                return row.get("dictLabel").getAsString();
            }
        }
        return null;
    }

    /** data: userId. The token's user's cards, the default first, then the newest. */
    Object queryCards(Req r) {
        List<Card> list = new ArrayList<>(cards(r.needUser().id));
        list.sort(Comparator.comparingInt((Card c) -> -c.isDefault).thenComparingInt(c -> -c.id));
        return list;
    }

    // ---- streams ----

    /** data: bankId, todayExpend, token: a withdrawal of a whole amount to one of the user's cards, pending review. */
    Object reflect(Req r) {
        User u = r.needUser();
        Wallet w = wallets.get(u.id);
        if (w == null) {
            return Answer.refuse("请先设置钱包密码");
        }
        Card card = null;
        for (Card c : cards(u.id)) {
            if (c.id == r.integer("bankId", 0)) {
                card = c;
            }
        }
        if (card == null) {
            return Answer.refuse("请先添加银行卡");
        }
        int amount = r.integer("todayExpend", 0);
        if (amount <= 0) {
            return Answer.refuse("提现金额必须大于0");
        }
        if (amount > w.balance) {
            return Answer.refuse("超过可提现的金额");
        }
        w.balance -= amount;
        w.totalExpend += amount;
        Date now = new Date();
        Stream s = new Stream();
        s.streamId = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", nextStream++);
        s.accountDir = WITHDRAWAL;
        s.todayExpend = amount;
        s.bankNo = card.bankAccountNo;
        s.streamStatus = IN_REVIEW;
        s.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        streams(u.id).add(s);
        return Answer.ok("提现申请已提交", "提现申请已提交");
    }

    /** data: token, streamType ("1" withdrawals only, "0" all): the user's streams, newest first. */
    Object queryStreams(Req r) {
        return newestFirst(r.needUser(), r.str("streamType"));
    }

    /** data: token, streamType, page (from 1): one page of 20 of queryStreams' list. */
    Object queryStreamPage(Req r) {
        List<Stream> all = newestFirst(r.needUser(), r.str("streamType"));
        int page = Math.max(1, r.integer("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private List<Stream> newestFirst(User u, String streamType) {
        List<Stream> list = new ArrayList<>();
        for (Stream s : streams(u.id)) {
            if (!"1".equals(streamType) || s.accountDir == WITHDRAWAL) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparing((Stream s) -> s.updateTime).reversed());
        return list;
    }
}
