// Stand-in server (stubs/server): each user's follow groups and their stocks, browse history and closed notices.
package server.state;

import server.http.ApiError;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server: the watchlists of each user. Every user has four system groups (flag 1): all
 * followed stocks (type 1), and the HK, US and fund ones among them (types 2 to 4, read from the
 * first by the asset id's market suffix); and the groups the user makes (flag 2), each with its
 * own stocks. A stock in a user's group is always followed (in the first group). Also kept: the
 * system notices with the ones each user closed, and the stocks each user looked at. Seeded from
 * stubs/server/resources/watchlist.csv.
 */
public class Watchlists {

    public static final int FLAG_SYSTEM = 1;
    public static final int FLAG_CUSTOM = 2;
    /** The errno of a group the user does not have, or of a name that is empty or taken. */
    public static final int ERR_GROUP = 1301;
    private static final String[] SYSTEM_NAMES = {"All", "HK stocks", "US stocks", "Funds"};

    /** One follow group. */
    public static class Group {
        public final int id;
        public final int flag;
        public final int type;
        public String name;
        /** Stocks of the all-stocks group and of a user's own group; empty for the other system groups. */
        public final List<String> stocks = new ArrayList<>();

        Group(int id, int flag, int type, String name) {
            this.id = id;
            this.flag = flag;
            this.type = type;
            this.name = name;
        }
    }

    /** A system notice as the app's SystemNoticeBean reads it. */
    public static class Notice {
        public final int id;
        public final int clientType;
        public final String title;
        public final String content;
        public final String urlTitle;
        public final String urlAddress;

        Notice(int id, int clientType, String title, String content, String urlTitle, String urlAddress) {
            this.id = id;
            this.clientType = clientType;
            this.title = title;
            this.content = content;
            this.urlTitle = urlTitle;
            this.urlAddress = urlAddress;
        }
    }

    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, List<Group>> groups = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> closed = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> skims = new ConcurrentHashMap<>();
    public final List<Notice> notices = new ArrayList<>();

    /** Seeds the groups and notices from the data file (see stubs/server/resources/watchlist.csv). */
    public void load(Path file) {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (line.startsWith("F,")) {
                    follow(f[1], null, Arrays.asList(f).subList(2, f.length));
                } else if (line.startsWith("G,")) {
                    Group group = addGroup(f[1], f[2]);
                    follow(f[1], Arrays.asList(String.valueOf(group.id)), Arrays.asList(f).subList(3, f.length));
                } else if (line.startsWith("N,")) {
                    String[] n = line.split(",", 7);
                    notices.add(new Notice(Integer.parseInt(n[1]), Integer.parseInt(n[2]), n[3], n[4], n[5], n[6]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user's groups in their order: the four system groups, then the user's own. */
    public List<Group> groups(String user) {
        return groups.computeIfAbsent(user, k -> {
            List<Group> list = new ArrayList<>();
            for (int type = 1; type <= SYSTEM_NAMES.length; type++) {
                list.add(new Group(ids.incrementAndGet(), FLAG_SYSTEM, type, SYSTEM_NAMES[type - 1]));
            }
            return list;
        });
    }

    public synchronized Group group(String user, int id) {
        for (Group group : groups(user)) {
            if (group.id == id) {
                return group;
            }
        }
        throw new ApiError(ERR_GROUP, "no such group");
    }

    /** The group's stocks in order; a system group other than the first takes its market's part of the first. */
    public synchronized List<String> stocks(String user, int id) {
        Group group = group(user, id);
        if (group.flag == FLAG_CUSTOM || group.type == 1) {
            return new ArrayList<>(group.stocks);
        }
        List<String> out = new ArrayList<>();
        for (String assetId : all(user).stocks) {
            if (group.type == typeOf(assetId)) {
                out.add(assetId);
            }
        }
        return out;
    }

    public synchronized Group addGroup(String user, String name) {
        Group group = new Group(ids.incrementAndGet(), FLAG_CUSTOM, 0, checkName(user, name));
        groups(user).add(group);
        return group;
    }

    public synchronized void rename(String user, int id, String name) {
        Group group = custom(user, id);
        if (!group.name.equals(name)) {
            group.name = checkName(user, name);
        }
    }

    public synchronized void deleteGroups(String user, List<Integer> groupIds) {
        for (int id : groupIds) {
            groups(user).remove(custom(user, id));
        }
    }

    /** Puts the user's own groups in the order of the ids; ones not named keep their place after them. */
    public synchronized void orderGroups(String user, List<Integer> groupIds) {
        List<Group> mine = new ArrayList<>();
        for (int id : groupIds) {
            Group group = group(user, id);
            if (group.flag == FLAG_CUSTOM && !mine.contains(group)) {
                mine.add(group);
            }
        }
        List<Group> list = groups(user);
        for (Group group : list) {
            if (group.flag == FLAG_CUSTOM && !mine.contains(group)) {
                mine.add(group);
            }
        }
        list.removeIf(g -> g.flag == FLAG_CUSTOM);
        list.addAll(mine);
    }

    /** Follows the stocks, adding them to the end of the first group and of each own group named. */
    public synchronized void follow(String user, List<String> groupIds, List<String> assetIds) {
        List<Group> targets = new ArrayList<>();
        targets.add(all(user));
        for (String id : groupIds == null ? new ArrayList<String>() : groupIds) {
            Group group = group(user, Integer.parseInt(id));
            if (group.flag == FLAG_CUSTOM) {
                targets.add(group);
            }
        }
        for (Group group : targets) {
            for (String assetId : assetIds) {
                if (!assetId.isEmpty() && !group.stocks.contains(assetId)) {
                    group.stocks.add(assetId);
                }
            }
        }
    }

    /** Takes the stocks out of an own group; from a system group they are no longer followed at all. */
    public synchronized void remove(String user, int id, List<String> assetIds) {
        Group group = group(user, id);
        if (group.flag == FLAG_CUSTOM) {
            group.stocks.removeAll(assetIds);
            return;
        }
        for (Group g : groups(user)) {
            g.stocks.removeAll(assetIds);
        }
    }

    /**
     * The group's stock list sent back: the same stocks in a new order are that order (in a system
     * group of one market, the market's places in the first group take it); a part of them leaves
     * the group, as remove does.
     */
    public synchronized void setStocks(String user, int id, List<String> assetIds) {
        Group group = group(user, id);
        List<String> current = stocks(user, id);
        if (!new HashSet<>(current).equals(new LinkedHashSet<>(assetIds))) {
            remove(user, id, assetIds);
            return;
        }
        List<String> target = group.flag == FLAG_CUSTOM ? group.stocks : all(user).stocks;
        int next = 0;
        for (int i = 0; i < target.size(); i++) {
            if (current.contains(target.get(i))) {
                target.set(i, assetIds.get(next++));
            }
        }
    }

    public boolean followed(String user, String assetId) {
        return all(user).stocks.contains(assetId);
    }

    /** The notices a user of the app has not closed. */
    public List<Notice> notices(String user) {
        List<Notice> out = new ArrayList<>();
        for (Notice notice : notices) {
            if (!closed(user).contains(notice.id)) {
                out.add(notice);
            }
        }
        return out;
    }

    public void closeNotice(String user, int id) {
        for (Notice notice : notices) {
            if (notice.id == id) {
                closed(user).add(id);
                return;
            }
        }
        throw new ApiError(ERR_GROUP, "no such notice");
    }

    /** Records a stock the user looked at ({name, code, type}); the newest first, each code once, at most 50. */
    public synchronized void addSkim(String user, String name, String code, String type) {
        List<String[]> list = skims(user);
        list.removeIf(s -> s[1].equals(code));
        list.add(0, new String[]{name, code, type});
        if (list.size() > 50) {
            list.remove(50);
        }
    }

    public synchronized List<String[]> skims(String user) {
        return skims.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private Set<Integer> closed(String user) {
        return closed.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
    }

    private Group all(String user) {
        return groups(user).get(0);
    }

    private Group custom(String user, int id) {
        Group group = group(user, id);
        if (group.flag != FLAG_CUSTOM) {
            throw new ApiError(ERR_GROUP, "a system group can not be changed");
        }
        return group;
    }

    private String checkName(String user, String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            throw new ApiError(ERR_GROUP, "the group name is empty");
        }
        for (Group group : groups(user)) {
            if (group.name.equals(trimmed)) {
                throw new ApiError(ERR_GROUP, "a group with this name exists");
            }
        }
        return trimmed;
    }

    private static int typeOf(String assetId) {
        return assetId.endsWith(".HK") ? 2 : assetId.endsWith(".US") ? 3 : 4;
    }
}
