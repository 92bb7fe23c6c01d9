// Stand-in server (stubs/server): sign-in, account info and profile, market-data levels (the free
// US quotes), 2-step verification, trade password, region codes, the message centre, insurance
// policies and the Qiniu avatar upload.
package server.routes;

import server.http.ApiError;
import server.http.Call;
import server.http.HttpStandIn;
import server.state.Messages;
import server.state.ServerState;
import server.state.User;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.http.Json.obj;

/**
 * Stand-in server, area "login": sign-in to the app (ApiService), the trade login (TradeApi2
 * login, the trade token), the account info, profile (nickname, avatar) and UI language, the
 * market-data levels (BariteApi mark/info, none bought unless a test set them; the free US level
 * received through mark/reciveUsMarketAccess from an account with cash), region codes,
 * 2-step verification (auth/*), the trade password flag and change, the message centre
 * (SecurityApi msg/*, message/unreadcount), insurance policies, and the Qiniu form upload the
 * avatar goes through: an upload token in Qiniu's "key:sign:policy" form, signed and checked here.
 */
public final class UserRoutes {

    /** The access key and secret the stand-in signs its Qiniu upload tokens with. */
    private static final String UPLOAD_ACCESS_KEY = "standin";
    private static final byte[] UPLOAD_SECRET = "stand-in upload secret".getBytes(StandardCharsets.UTF_8);
    /** Where the Qiniu upload posts (the loopback upload host's path) and where uploads are read. */
    public static final String UPLOAD_PATH = "qiniu";

    private UserRoutes() {
    }

    public static void register(HttpStandIn http, ServerState state) {
        http.route("POST", "api/app/user/login", Envelopes.api(call -> {
            String session = state.login(call.param("user_name"), call.param("password"));
            User user = state.user(call.param("user_name"));
            Map<String, Object> body = userJson(user, state);
            body.put("session", session);
            body.put("loginUserName", user.userName);
            return body;
        }));
        // The trade server's login: the session (a public param) and the trade password give the trade token.
        http.route("POST", "login", Envelopes.trade(call ->
                obj("token", state.tradeLogin(call.param("session"), call.param("passwd")))));
        http.route("GET", "api/app/account/info", Envelopes.api(call -> userJson(sessionUser(call, state), state)));
        http.route("GET", "barite/mark/info", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            return obj("market_level_hk", user.marketLevelHk, "market_level_us", user.marketLevelUs,
                    "hk_expiring_timestamp", 0, "us_expiring_timestamp", 0);
        }));
        // is_click "1": the receive page's button; "0": the app's own request at the start, for an
        // opened account whose US grant has lapsed (its check takes the deadline 0 above as lapsed).
        // Both ask for the same free level, granted from the account's cash.
        http.route("POST", "barite/mark/reciveUsMarketAccess", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            state.receiveUsQuotes(user);
            return obj("market_level_us", user.marketLevelUs);
        }));
        registerProfile(http, state);
        registerSecurity(http, state);
        registerMessages(http, state);
        http.route("GET", "barite/app/regions", Envelopes.api(call -> {
            List<Object> groups = new ArrayList<>();
            state.regions.forEach((name, rows) -> groups.add(obj("name", name, "list", rows)));
            return obj("list", groups);
        }));
        http.route("GET", "barite/base/getInsurancePolicy", Envelopes.api(call ->
                obj("list", sessionUser(call, state).policies)));
    }

    /** Nickname, avatar (upload token, the Qiniu form upload, the uploaded file) and UI language. */
    private static void registerProfile(HttpStandIn http, ServerState state) {
        http.route("POST", "api/app/user/profile", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            String nickName = call.param("nick_name");
            String avatar = call.param("avatar");
            if (nickName != null) {
                if (nickName.trim().isEmpty()) {
                    throw new ApiError(400, "the nickname must not be empty");
                }
                user.nickName = nickName.trim();
            }
            if (avatar != null) {
                if (!state.uploads.containsKey(avatar)) {
                    throw new ApiError(400, "no uploaded file " + avatar);
                }
                user.avatar = "http://" + call.header("Host") + "/" + UPLOAD_PATH + "/" + avatar;
            }
            return obj("nick_name", user.nickName, "avatar", user.avatar);
        }));
        http.route("GET", "api/app/user/upload/token", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            String policy = Base64.getUrlEncoder().encodeToString(jsonBytes(obj("scope", "avatars",
                    "deadline", System.currentTimeMillis() / 1000 + 3600, "endUser", user.userId)));
            return obj("token", UPLOAD_ACCESS_KEY + ":" + sign(policy) + ":" + policy);
        }));
        // Qiniu's form upload (multipart: token, key, file); answered in Qiniu's own shape, {key, hash}.
        http.route("POST", UPLOAD_PATH, call -> {
            Map<String, byte[]> form = multipart(call);
            String token = text(form.get("token"));
            String key = text(form.get("key"));
            String[] parts = token.split(":");
            // Only the access key and the signature are checked here, and the policy's deadline
            // and scope are never read, so a token past its deadline still uploads; Qiniu rejects
            // a token whose deadline has passed.
            if (parts.length != 3 || !parts[0].equals(UPLOAD_ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
                return obj("error", "bad token");
            }
            byte[] file = form.get("file");
            if (key.isEmpty() || file == null || file.length == 0) {
                return obj("error", "no key or file");
            }
            state.uploads.put(key, file);
            // The hash returned is the file's SHA-1 in lowercase hex, not Qiniu's own etag form,
            // which is URL-safe Base64 with a prefix byte.
            return obj("key", key, "hash", hex(MessageDigest.getInstance("SHA-1").digest(file)));
        });
        http.route("GET", UPLOAD_PATH + "/user/avatar/*", call -> {
            byte[] file = state.uploads.get(call.path.substring(UPLOAD_PATH.length() + 1));
            if (file == null) {
                throw new ApiError(404, "no such file");
            }
            return new HttpStandIn.Raw("application/octet-stream", file);
        });
        http.route("POST", "api/user/language/update", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            user.language = call.param("language", "");
            return obj("language", user.language);
        }));
    }

    /** 2-step verification (auth/*) and the trade password flag and change (account/passwd_*). */
    private static void registerSecurity(HttpStandIn http, ServerState state) {
        http.route("GET", "barite/auth/authList", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            List<Object> list = new ArrayList<>();
            list.add(obj("type_name", "phone", "type", "1", "region_code", user.regionCode, "user_name", mask(user.phone)));
            if (!user.email.isEmpty()) {
                list.add(obj("type_name", "email", "type", "0", "region_code", "", "user_name", mask(user.email)));
            }
            return obj("list", list);
        }));
        // "account" names the channel the code goes to ("1" phone, "0" email).
        http.route("GET", "barite/auth/authCode", Envelopes.api(call -> {
            state.issueAuthCode(sessionUser(call, state), call.param("account"));
            return obj("sent", true);
        }));
        http.route("POST", "barite/auth/validateCode", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            state.validateAuthCode(user, call.param("account"), call.param("authCode"));
            return obj("is_double_check", user.isDoubleCheck);
        }));
        // pwd_flag "0": the trade password is still the first one and is due for a change.
        http.route("GET", "barite/account/passwd_flag", Envelopes.api(call ->
                obj("pwd_flag", sessionUser(call, state).tradePasswordDue ? "0" : "1")));
        http.route("POST", "barite/account/passwd_mdy", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            state.changeTradePassword(user, call.param("passwd"), call.param("newPasswd"));
            return obj("pwd_flag", "1");
        }));
    }

    /** The message centre: types with unread counts, a type's messages by page, marking read, the unread totals. */
    private static void registerMessages(HttpStandIn http, ServerState state) {
        http.route("GET", "security/app/msg/result", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            List<Object> result = new ArrayList<>();
            state.messages.latestByType(user.userName).forEach((type, latest) -> result.add(obj("msg_type", type,
                    "msg_content", type == Messages.TRADE ? latest.title : latest.content, "unread_count", state.messages.unread(user.userName, type))));
            return obj("result", result);
        }));
        // lastMsgId carries the page (from 1), isAPP the page size, as the app's presenter sends them.
        http.route("GET", "security/app/msg/system", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            List<Messages.Message> messages = state.messages.of(user.userName, Integer.parseInt(call.param("queryType", "0")));
            int size = Integer.parseInt(call.param("isAPP", "20"));
            int from = (Integer.parseInt(call.param("lastMsgId", "1")) - 1) * size;
            List<Object> data = new ArrayList<>();
            for (Messages.Message m : messages.subList(Math.min(from, messages.size()), Math.min(from + size, messages.size()))) {
                data.add(obj("msgId", String.valueOf(m.id), "msgType", String.valueOf(m.type), "msgTitle", m.title,
                        "msgContent", m.content, "createTime", m.createTime, "readStatus", m.read ? "0" : "1", "msgLinkUrl", m.link));
            }
            return obj("data", data);
        }));
        http.route("POST", "security/app/msg/read", Envelopes.api(call -> {
            User user = sessionUser(call, state);
            List<Long> ids = new ArrayList<>();
            for (String id : call.json.path("msgIds").asText("").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
            state.messages.read(user.userName, call.json.path("type").asInt(), ids);
            return obj("unread", state.messages.unread(user.userName, 0));
        }));
        http.route("GET", "barite/message/unreadcount", Envelopes.api(call -> {
            String name = sessionUser(call, state).userName;
            return obj("new_result", obj("total", unread(state.messages.unread(name, 0)),
                    "trade_ntf_unread_count", unread(state.messages.unread(name, Messages.TRADE)),
                    "quot_ntf_unread_count", unread(state.messages.unread(name, Messages.QUOTATION))));
        }));
    }

    /** The user of the call's session: the app API sends it as QUARTZ-SESSION, the barite client as bs_session. */
    public static User sessionUser(Call call, ServerState state) {
        String session = call.header("QUARTZ-SESSION");
        return state.userOf(session != null && !session.isEmpty() ? session : call.header("bs_session"));
    }

    static Map<String, Object> userJson(User user, ServerState state) {
        boolean funded = state.account(user.userName).cash().values().stream().anyMatch(v -> v.signum() > 0);
        return obj("user_id", user.userId, "nick_name", user.nickName, "phone", user.phone,
                "stock_account", user.stockAccount, "open_status", user.openStatus,
                "is_double_check", user.isDoubleCheck, "marketLevelHk", user.marketLevelHk,
                "marketLevelUs", user.marketLevelUs, "name", user.nickName, "avatar", user.avatar,
                "email", user.email, "capitalInFlag", funded ? "1" : "0", "certificate_type", user.certificateType,
                "id_card", user.idCard);
    }

    private static Map<String, Object> unread(int count) {
        return obj("unread_count", count, "unread_style", 2);
    }

    /** All but the last four characters hidden, as a contact is shown for verification. */
    private static String mask(String contact) {
        return contact.length() <= 4 ? contact : "****" + contact.substring(contact.length() - 4);
    }

    private static byte[] jsonBytes(Object value) {
        return server.http.Json.write(value).getBytes(StandardCharsets.UTF_8);
    }

    private static String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(Call call) {
        String type = call.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = call.raw;
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new java.util.HashMap<>();
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headerStart = start + mark.length + 2;
            int next = indexOf(body, mark, headerStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            parts.put(name, java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            start = next;
        }
        return parts;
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
