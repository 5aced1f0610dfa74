// Stand-in for the broadcast ingest that the native NdkStudio and NdkMal (stubs/native) connect to:
// in memory on 127.0.0.1, no media (frames are only counted).
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lines in: START streamKey w h fps kbps (the broadcast goes live: IngestListener.onBroadcastStart,
 * then the answer JOIN 127.0.0.1 chatPort chatNo broadNo and NET 0) | VF/CVF/RAWV/RAW (video frame) |
 * AF/PCM (audio frame) | NAL (SPS/PPS) | STATE chatNo state (0 paused, 1 resumed: onBroadcastState) |
 * STOP or a closed connection (onBroadcastStop). While live the client gets USERS viewers totalJoined
 * whenever the JoinServer's count of its broadNo changes.
 * On request (network, notice, update, kick) it sends a live broadcast NET quality | NOTIFY code |
 * UPDATE broadNo maxUser category grade hide (settings an administrator changed) | CLOSE code.
 * broadNo is the leading digits of the stream key ("123-..." or "123*..."), else a number of this
 * server's own; chatNo is the broadNo. The listener may change both in onBroadcastStart through
 * broadcast(streamKey).
 */
public class IngestServer extends LineServer {

    /** One broadcast, kept after it ends so tests can read its counts. */
    public static final class Broadcast {
        public final String streamKey;
        public volatile int broadNo, chatNo, width, height, fps, kbps;
        /** 1 on air, 0 paused (setBroadStateChange). */
        public volatile int state = 1;
        public volatile boolean live;
        public final AtomicInteger videoFrames = new AtomicInteger(), audioFrames = new AtomicInteger(),
                nalUnits = new AtomicInteger();
        volatile Conn conn;

        Broadcast(String streamKey) {
            this.streamKey = streamKey;
        }
    }

    private final IngestListener listener;
    private volatile int chatPort;
    private volatile JoinServer join;
    private final Map<String, Broadcast> byKey = new ConcurrentHashMap<>();
    private final Map<Conn, Broadcast> byConn = new ConcurrentHashMap<>();
    private final AtomicInteger nextBroadNo = new AtomicInteger(900000);

    public IngestServer(IngestListener listener) {
        this.listener = listener;
    }

    /** The chat server port that JOIN hands to the studio. */
    public void setChatPort(int port) {
        chatPort = port;
    }

    /** Source of the viewer counts reported to the studio. */
    public void setJoinServer(JoinServer join) {
        this.join = join;
    }

    public Broadcast broadcast(String streamKey) {
        return byKey.get(streamKey);
    }

    /** Ends the broadcast from the ingest side: the studio gets onClose(code). */
    public void kick(String streamKey, int code) {
        Broadcast b = byKey.get(streamKey);
        Conn c = b == null ? null : b.conn;
        if (c != null) {
            c.send("CLOSE", code);
            c.close();
        }
    }

    /** Network quality for the broadcast on air under broadNo (0 good, 1 unstable, 2 bad): false if none is. */
    public boolean network(int broadNo, int quality) {
        return send(broadNo, "NET", quality);
    }

    /** A notice code (e.g. -108, unsupported device) for the broadcast on air under broadNo. */
    public boolean notice(int broadNo, int code) {
        return send(broadNo, "NOTIFY", code);
    }

    /** Settings of the broadcast on air under broadNo that an administrator changed (category as a number). */
    public boolean update(int broadNo, int maxUser, int category, int grade, int hide) {
        return send(broadNo, "UPDATE", broadNo, maxUser, category, grade, hide);
    }

    private boolean send(int broadNo, Object... line) {
        for (Map.Entry<Conn, Broadcast> e : byConn.entrySet()) {
            if (e.getValue().broadNo == broadNo && e.getValue().live) {
                e.getKey().send(line);
                return true;
            }
        }
        return false;
    }

    @Override
    void onLine(Conn c, String[] f) {
        Broadcast b = byConn.get(c);
        switch (f[0]) {
            case "START":
                if (b == null && f.length > 1) {
                    start(c, f);
                }
                return;
            case "STOP":
                end(c);
                return;
            default:
                break;
        }
        if (b == null) {
            return;
        }
        switch (f[0]) {
            case "VF": case "CVF": case "RAWV": case "RAW":
                b.videoFrames.incrementAndGet();
                break;
            case "AF": case "PCM":
                b.audioFrames.incrementAndGet();
                break;
            case "NAL":
                b.nalUnits.incrementAndGet();
                break;
            case "STATE":
                b.state = num(f, 2);
                if (listener != null) {
                    listener.onBroadcastState(b.streamKey, b.state);
                }
                break;
            default:
                break;
        }
    }

    private void start(final Conn c, String[] f) {
        final Broadcast b = new Broadcast(f[1]);
        String digits = f[1].replaceFirst("^(\\d{1,9}).*$", "$1");
        b.broadNo = digits.matches("\\d+") ? Integer.parseInt(digits) : nextBroadNo.incrementAndGet();
        b.chatNo = b.broadNo;
        b.width = num(f, 2);
        b.height = num(f, 3);
        b.fps = num(f, 4);
        b.kbps = num(f, 5);
        b.conn = c;
        b.live = true;
        byKey.put(b.streamKey, b);
        byConn.put(c, b);
        if (listener != null) {
            listener.onBroadcastStart(b.streamKey);
        }
        c.send("JOIN", "127.0.0.1", chatPort, b.chatNo, b.broadNo);
        c.send("NET", 0);
        daemon(new Runnable() {
            public void run() {
                reportViewers(c, b);
            }
        }, "IngestServer-viewers");
    }

    private void reportViewers(Conn c, Broadcast b) {
        String last = "";
        while (b.live && b.conn == c) {
            JoinServer j = join;
            if (j != null) {
                String now = j.count(b.broadNo) + " " + j.totalViewers(String.valueOf(b.broadNo));
                if (!now.equals(last)) {
                    String[] n = now.split(" ");
                    c.send("USERS", n[0], n[1]);
                    last = now;
                }
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void end(Conn c) {
        Broadcast b = byConn.remove(c);
        if (b != null && b.live) {
            b.live = false;
            if (listener != null) {
                listener.onBroadcastStop(b.streamKey);
            }
        }
    }

    @Override
    void onClose(Conn c) {
        end(c);
    }
}
