// Stand-in for the chat server that the native NdkChatNet (stubs/native) connects to: relays chat
// among the users of one room (the broadcast's chat number), in memory on 127.0.0.1.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lines in: LOGIN room id vt | CHAT msg | FLAG n | NICK nick | DUMB id | DM id msg | NOTICE msg |
 * KICK id | SUBBJ id 0/1.
 * Lines out: LOGIN id, JOINCH room, USERS 1/-1 "id'nick'flag,..." | MSG id msg flag |
 * FLAG flag id nick | NICK id nick | DUMB id flag seconds 1 msg | DM from to msg | NOTICE id msg |
 * SUBBJ id flag | KICK, QUITCH reason | PAUSE state (see send). Payloads pass through as bytes.
 */
public class ChatServer extends LineServer {

    /** Seconds a DUMB keeps a user's chat from being relayed. */
    static final int DUMB_SECONDS = 30;

    static final class User {
        int room;
        String id, nick;
        int flag;
        long dumbUntil;
        Conn conn;
    }

    private final Map<Conn, User> users = new ConcurrentHashMap<>();
    private int guests;

    /** Users in the room now. */
    public int usersIn(int room) {
        return room(room).size();
    }

    /** Sends a line of fields to everyone in the room (e.g. "PAUSE", 1 or "BALLOON", id, nick, n). */
    public void send(int room, Object... fields) {
        for (User u : room(room)) {
            u.conn.send(fields);
        }
    }

    private List<User> room(int room) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.room == room) {
                list.add(u);
            }
        }
        return list;
    }

    private User inRoom(int room, String id) {
        for (User u : room(room)) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private static String entry(User u) {
        return u.id + "'" + u.nick + "'" + u.flag;
    }

    @Override
    synchronized void onLine(Conn c, String[] f) {
        User u = users.get(c);
        String cmd = f[0];
        if (cmd.equals("LOGIN")) {
            if (u != null || f.length < 3) {
                return;
            }
            u = new User();
            u.room = num(f, 1);
            u.id = f[2].isEmpty() ? "guest" + (++guests) : f[2];
            u.nick = u.id;
            u.conn = c;
            users.put(c, u);
            c.send("LOGIN", u.id);
            c.send("JOINCH", u.room);
            StringBuilder all = new StringBuilder();
            for (User o : room(u.room)) {
                all.append(all.length() == 0 ? "" : ",").append(entry(o));
                if (o != u) {
                    o.conn.send("USERS", 1, entry(u));
                }
            }
            c.send("USERS", 1, all);
            return;
        }
        if (u == null || f.length < 2) {
            return;
        }
        User t = inRoom(u.room, f[1]);
        switch (cmd) {
            case "CHAT":
                if (System.currentTimeMillis() >= u.dumbUntil) {
                    send(u.room, "MSG", u.id, f[1], u.flag & 0xffffff);
                }
                break;
            case "FLAG":
                u.flag = num(f, 1);
                send(u.room, "FLAG", u.flag, u.id, u.nick);
                break;
            case "NICK":
                u.nick = f[1];
                send(u.room, "NICK", u.id, u.nick);
                break;
            case "NOTICE":
                send(u.room, "NOTICE", u.id, f[1]);
                break;
            case "DUMB":
                if (t != null) {
                    t.dumbUntil = System.currentTimeMillis() + DUMB_SECONDS * 1000L;
                    send(u.room, "DUMB", t.id, t.flag, DUMB_SECONDS, 1, "");
                }
                break;
            case "DM":
                if (t != null && f.length > 2) {
                    t.conn.send("DM", u.id, t.id, f[2]);
                    if (t != u) {
                        c.send("DM", u.id, t.id, f[2]);
                    }
                }
                break;
            case "KICK":
                if (t != null) {
                    t.conn.send("KICK");
                    t.conn.send("QUITCH", "kick");
                    t.conn.close();
                }
                break;
            case "SUBBJ":
                if (t != null) {
                    t.flag = num(f, 2) == 1 ? t.flag | 0x100 : t.flag & ~0x100;
                    send(u.room, "SUBBJ", t.id, t.flag);
                }
                break;
            default:
                break;
        }
    }

    @Override
    synchronized void onClose(Conn c) {
        User u = users.remove(c);
        if (u != null) {
            send(u.room, "USERS", -1, entry(u));
        }
    }
}
