// Stand-in server (stubs/server): the message centre, each user's messages by type, read or unread.
package server.state;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in server: the message centre. Each message belongs to one user and one type, the app's
 * MsgTypeBean codes: 3 quotation reminders, 4 trade, 5 account, 6 new stocks, 7 notices, 8 market.
 * New messages are unread until the user reads them; other areas (alerts, trading) leave theirs
 * with add(...). A trade message's content is the app's TradeMsgBean as JSON (stock_code, trade
 * "1" buy / "2" sell, trade_price, trade_quantity, trade_state "1" filled / "2" partly, trade_time).
 */
public class Messages {

    public static final int QUOTATION = 3;
    public static final int TRADE = 4;

    /** One message. */
    public static class Message {
        public final long id;
        public final String userName;
        public final int type;
        public final String title;
        public final String content;
        public final String createTime;
        public boolean read;
        /** The link the message opens (msgLinkUrl), or null. */
        public String link;

        Message(long id, String userName, int type, String title, String content, String createTime) {
            this.id = id;
            this.userName = userName;
            this.type = type;
            this.title = title;
            this.content = content;
            this.createTime = createTime;
        }
    }

    private final List<Message> all = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** Leaves a new, unread message of the type for the user, and returns it. */
    public synchronized Message add(String userName, int type, String title, String content) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        Message message = new Message(ids.incrementAndGet(), userName, type, title, content, time);
        all.add(message);
        return message;
    }

    /** The user's messages of the type, newest first. */
    public synchronized List<Message> of(String userName, int type) {
        List<Message> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Message m = all.get(i);
            if (m.userName.equals(userName) && m.type == type) {
                out.add(m);
            }
        }
        return out;
    }

    /** The types the user has messages of, in type order, each with its newest message. */
    public synchronized TreeMap<Integer, Message> latestByType(String userName) {
        TreeMap<Integer, Message> out = new TreeMap<>();
        for (Message m : all) {
            if (m.userName.equals(userName)) {
                out.put(m.type, m);
            }
        }
        return out;
    }

    /** Unread messages of the user, of one type, or of all types for type 0. */
    public synchronized int unread(String userName, int type) {
        int n = 0;
        for (Message m : all) {
            if (m.userName.equals(userName) && !m.read && (type == 0 || m.type == type)) {
                n++;
            }
        }
        return n;
    }

    /** Marks read the user's messages of the type with the given ids, or all of them when ids is empty. */
    public synchronized void read(String userName, int type, List<Long> ids) {
        for (Message m : all) {
            if (m.userName.equals(userName) && m.type == type && (ids.isEmpty() || ids.contains(m.id))) {
                m.read = true;
            }
        }
    }
}
