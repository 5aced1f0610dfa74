// Stand-in for the TCP protocols of the chat, join/gateway and ingest servers (the base of ChatServer,
// JoinServer and IngestServer): one line protocol shared with the native stand-ins' stubs/native/standin_net.h.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the stand-in servers that the native stand-ins (stubs/native) talk to: a TCP server on
 * 127.0.0.1 speaking lines of space-separated fields, each field escaped as in
 * stubs/native/standin_net.h (bytes <= 0x20, '%' and 0x7f as %XX; a lone "%" is the empty field).
 * Fields are held as ISO-8859-1 strings, one char a byte, so payload bytes pass through unchanged.
 */
abstract class LineServer {

    private ServerSocket server;
    final Set<Conn> conns = ConcurrentHashMap.newKeySet();

    /** Binds 127.0.0.1 on a free port (once) and returns the port. */
    public synchronized int start() {
        if (server == null) {
            try {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            final ServerSocket s = server;
            daemon(new Runnable() {
                public void run() {
                    accept(s);
                }
            }, getClass().getSimpleName());
        }
        return server.getLocalPort();
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Handles one received line (unescaped fields, at least one). */
    abstract void onLine(Conn c, String[] f);

    /** Called once when a connection ends. */
    void onClose(Conn c) {
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private void accept(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                final Conn c = new Conn(s.accept());
                conns.add(c);
                daemon(new Runnable() {
                    public void run() {
                        read(c);
                    }
                }, getClass().getSimpleName() + "-conn");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Conn c) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] f = line.split(" ");
                for (int i = 0; i < f.length; i++) {
                    f[i] = unescape(f[i]);
                }
                try {
                    onLine(c, f);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException ignored) {
        } finally {
            conns.remove(c);
            c.close();
            onClose(c);
        }
    }

    static String escape(String s) {
        if (s.isEmpty()) {
            return "%";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch > 0xff) {
                // Text made here (not relayed bytes) goes out as UTF-8.
                for (byte x : String.valueOf(ch).getBytes(StandardCharsets.UTF_8)) {
                    b.append(String.format("%%%02X", x & 0xff));
                }
            } else if (ch <= 0x20 || ch == '%' || ch == 0x7f) {
                b.append(String.format("%%%02X", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }

    static String unescape(String s) {
        if (s.equals("%")) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length()) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.append(ch);
            }
        }
        return b.toString();
    }

    static int num(String[] f, int i) {
        return i < f.length ? Integer.parseInt(f[i]) : 0;
    }

    /** One client connection. */
    static final class Conn {
        final Socket socket;

        Conn(Socket socket) {
            this.socket = socket;
        }

        /** Sends one line; a closed connection drops it. */
        synchronized void send(Object... fields) {
            StringBuilder b = new StringBuilder();
            for (Object o : fields) {
                b.append(b.length() == 0 ? "" : " ").append(escape(String.valueOf(o)));
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(b.append('\n').toString().getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
