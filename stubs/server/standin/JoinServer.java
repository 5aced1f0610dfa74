// Stand-in for the join/viewer-count service and the gateway that the native NdkJoin and NdkGw
// (stubs/native) connect to, in memory on 127.0.0.1.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lines in: JOIN broadNo password (a viewer of that broadcast) | GW deviceId platform cookie (a
 * gateway session) | PING. Lines out to every viewer of the broadcast when its count changes, and
 * to the sender on PING: COUNT viewers totalJoined.
 */
public class JoinServer extends LineServer {

    private final Map<Conn, Integer> viewers = new ConcurrentHashMap<>();
    private final Map<Conn, String> gateways = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> joined = new ConcurrentHashMap<>();

    /** Viewers connected now to the broadcast. */
    public int viewerCount(String broadNo) {
        return count(Integer.parseInt(broadNo.trim()));
    }

    /** Viewers that ever joined the broadcast. */
    public int totalViewers(String broadNo) {
        return joined.getOrDefault(Integer.parseInt(broadNo.trim()), 0);
    }

    int count(int broadNo) {
        int n = 0;
        for (Integer b : viewers.values()) {
            n += b == broadNo ? 1 : 0;
        }
        return n;
    }

    @Override
    void onLine(Conn c, String[] f) {
        if (f[0].equals("JOIN") && !viewers.containsKey(c)) {
            int b = num(f, 1);
            viewers.put(c, b);
            joined.merge(b, 1, Integer::sum);
            announce(b);
        } else if (f[0].equals("GW")) {
            gateways.put(c, f.length > 1 ? f[1] : "");
        } else if (f[0].equals("PING") && viewers.containsKey(c)) {
            int b = viewers.get(c);
            c.send("COUNT", count(b), joined.getOrDefault(b, 0));
        }
    }

    @Override
    void onClose(Conn c) {
        gateways.remove(c);
        Integer b = viewers.remove(c);
        if (b != null) {
            announce(b);
        }
    }

    private synchronized void announce(int broadNo) {
        int n = count(broadNo);
        for (Map.Entry<Conn, Integer> e : viewers.entrySet()) {
            if (e.getValue() == broadNo) {
                e.getKey().send("COUNT", n, joined.getOrDefault(broadNo, 0));
            }
        }
    }
}
