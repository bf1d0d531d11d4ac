// Stand-in for the app's backend service: one request as a handler sees it. A JSON body
// {appId, msgId, reqTime, sign, data} gives data (sign and appId are not checked); a
// multipart/form-data body gives its text parts (also copied into data, as strings) and its files.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

    /** One file part of a multipart body. */
    public static class Upload {
        public final String part;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String part, String filename, String contentType, byte[] bytes) {
            this.part = part;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The file name's extension, lower case ("" when it has none). */
        public String ext() {
            int dot = filename == null ? -1 : filename.lastIndexOf('.');
            return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase();
        }
    }

    public final Backend backend;
    /** The path after /adviser-service, e.g. "/login/sendSms". */
    public final String path;
    /** The JSON body's "data" (the whole body when it has no "data" object), or the multipart text parts. */
    public final JsonObject data;
    /** The header "token", else data.token (JSON field or multipart part); null when absent. */
    public final String token;
    /** Multipart text parts by name, exactly as sent (a name may carry spaces, e.g. "tpOrderNo "). */
    public final Map<String, String> fields;
    /** Multipart file parts, in order. */
    public final List<Upload> files;

    private Req(Backend backend, String path, JsonObject data, String token,
                Map<String, String> fields, List<Upload> files) {
        this.backend = backend;
        this.path = path;
        this.data = data;
        this.token = token;
        this.fields = fields;
        this.files = files;
    }

    /** The token's user, or null. */
    public User user() {
        return backend.userByToken(token);
    }

    /** The token's user; a missing or unknown token refuses with the sign-in msg. */
    public User needUser() {
        User u = user();
        if (u == null) {
            throw new Refusal(Refusal.SIGN_IN_EXPIRED);
        }
        return u;
    }

    /** data's value as a string, or null when absent or JSON null. */
    public String str(String name) {
        JsonElement e = data.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** data's value as an int (a number or a numeric string), or null when absent, blank or not a number. */
    public Integer integer(String name) {
        String s = str(name);
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int integer(String name, int otherwise) {
        Integer i = integer(name);
        return i == null ? otherwise : i;
    }

    /** The first file sent in the part, or null. */
    public Upload file(String part) {
        for (Upload u : files) {
            if (u.part.equals(part)) {
                return u;
            }
        }
        return null;
    }

    /** All files sent in the part (a part name may repeat). */
    public List<Upload> files(String part) {
        List<Upload> list = new ArrayList<>();
        for (Upload u : files) {
            if (u.part.equals(part)) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- parsing ----

    static Req parse(Backend backend, String path, String headerToken, String contentType, byte[] body) {
        JsonObject data = new JsonObject();
        Map<String, String> fields = new LinkedHashMap<>();
        List<Upload> files = new ArrayList<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, boundary.group(1), fields, files);
            for (Map.Entry<String, String> f : fields.entrySet()) {
                data.addProperty(f.getKey(), f.getValue());
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement root;
                try {
                    root = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new Refusal("请求格式错误");
                }
                if (!root.isJsonObject()) {
                    throw new Refusal("请求格式错误");
                }
                JsonElement d = root.getAsJsonObject().get("data");
                data = d != null && d.isJsonObject() ? d.getAsJsonObject() : root.getAsJsonObject();
            }
        }
        String token = headerToken;
        if (token == null || token.isEmpty()) {
            JsonElement t = data.get("token");
            token = t != null && t.isJsonPrimitive() ? t.getAsString() : null;
        }
        return new Req(backend, path, data, token, Collections.unmodifiableMap(fields), Collections.unmodifiableList(files));
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, List<Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;  // closing delimiter
            }
            partStart += 2;  // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2);  // CRLF before the next delimiter
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);

            String name = null;
            String filename = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = NAME.matcher(line);
                    name = n.find() ? n.group(1) : null;
                    Matcher f = FILENAME.matcher(line);
                    filename = f.find() ? f.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.add(new Upload(name, filename, type, content));
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
