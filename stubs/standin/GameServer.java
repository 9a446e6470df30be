// Stand-in for the online game server that libmj16's net natives talk to: it registers accounts,
// logs them in, lists its rooms with their online counts and seats each player at a table of
// three computer seats, whose game it starts; the table is the program mj16table.c (libmj16's own
// rules), run from the setting mj16.table, which the player's frames go to and whose frames go
// back. Stopping the server ends the games. It speaks the library's 129-byte frames
// (src/main/jni/mj16.c names them).
// Start it with: mvn -q compile && java -cp target/classes standin.GameServer 8880
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameServer extends Thread {
    private static final int FRAME = 129;
    public final ServerSocket socket;
    public final Map<String, String> accounts = new HashMap<>();
    public final Set<String> online = new HashSet<>();
    /** The frames that players sent to their tables, keep-alives aside. */
    public final List<byte[]> received = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    private final String[] rooms = {"新手場", "高手場"};

    public GameServer(int port) throws IOException {
        this.socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(Integer.parseInt(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.shutdown(); // a stop by Ctrl-C or by a kill of its process ends the games too
            } catch (IOException e) {
                // nothing more to end
            }
        }));
        server.start();
        server.join();
    }

    private static byte[] frame(char type, String text, int at) {
        byte[] f = new byte[FRAME];
        f[0] = (byte) type;
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, f, at, Math.min(b.length, FRAME - 1 - at));
        return f;
    }

    private static String text(byte[] f, int from, int to) {
        int end = from;
        while (end < to && f[end] != 0) end++;
        return new String(f, from, end - from, StandardCharsets.UTF_8).trim();
    }

    private static void put(byte[] f, int at, String text, int width) {
        byte[] b = String.format("%-" + width + "s", text).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, f, at, width);
    }

    private byte[] roomList() {
        byte[] f = frame('q', "", 1);
        f[1] = (byte) rooms.length;
        for (int i = 0; i < rooms.length; i++) {
            byte[] name = rooms[i].getBytes(StandardCharsets.UTF_8);
            System.arraycopy(name, 0, f, 2 + i * 14, name.length);
            int count = i == 0 ? online.size() : 0;
            f[14 + i * 14] = (byte) (count >> 8);
            f[15 + i * 14] = (byte) count;
        }
        f[123] = 100;
        return f;
    }

    /** Quick registration makes a new account; a normal one takes the given name if it is free. */
    private synchronized byte[] register(byte[] in) {
        String user, pwd;
        if (in[0] == 'R') {
            user = "guest" + (accounts.size() + 1);
            pwd = Integer.toString(100000 + accounts.size() * 7919 % 900000);
        } else {
            user = text(in, 1, 21);
            pwd = text(in, 21, 33);
            if (user.isEmpty() || accounts.containsKey(user)) return frame('r', "帳號已被註冊", 34);
        }
        accounts.put(user, pwd);
        byte[] f = frame('r', "註冊成功", 34);
        f[1] = 1;
        put(f, 2, user, 20);
        put(f, 22, pwd, 12);
        return f;
    }

    /** A refusal, or null when the player is now online. */
    private synchronized byte[] login(String user, String pwd) {
        if (!pwd.equals(accounts.get(user))) {
            byte[] f = frame('w', "用戶名或者密碼錯誤。", 2);
            f[1] = 0;
            return f;
        }
        if (!online.add(user)) {
            byte[] f = frame('w', "已經登錄的賬號。", 2);
            f[1] = 1;
            return f;
        }
        return null;
    }

    private void serve(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        byte[] f = new byte[FRAME];
        in.readFully(f);
        if (f[0] == 'R' || f[0] == 'N') {
            out.write(register(f));
            return;
        }
        String user = text(f, 1, 21);
        byte[] refusal = login(user, text(f, 21, 41));
        if (refusal != null) {
            out.write(refusal);
            return;
        }
        Process table = null;
        try {
            synchronized (this) {
                out.write(roomList());
            }
            byte[] names = frame('\r', "", 1);
            String[] seats = {user, "電腦東", "電腦北", "電腦西"};
            for (int i = 0; i < 4; i++) {
                byte[] name = seats[i].getBytes(StandardCharsets.UTF_8);
                System.arraycopy(name, 0, names, 1 + i * 20, Math.min(name.length, 20));
            }
            out.write(names);
            out.write(frame('\f', "", 1));
            table = new ProcessBuilder(System.getProperty("mj16.table", "target/native/mj16table")).start();
            DataInputStream fromTable = new DataInputStream(table.getInputStream());
            new Thread(() -> {
                byte[] g = new byte[FRAME];
                try {
                    while (true) {
                        fromTable.readFully(g);
                        out.write(g);
                    }
                } catch (IOException e) {
                    // the table or the player went
                }
            }).start();
            OutputStream toTable = table.getOutputStream();
            while (true) {
                in.readFully(f);
                if (f[0] == 'f') return; // the player leaves the table
                if (f[0] != 'h') { // keep-alives stay here
                    synchronized (received) {
                        received.add(f.clone());
                    }
                    toTable.write(f);
                    toTable.flush();
                }
            }
        } finally {
            if (table != null) table.destroy();
            synchronized (this) {
                online.remove(user);
            }
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                new Thread(() -> {
                    try (Socket c = client) {
                        serve(c);
                    } catch (IOException e) {
                        // the client went away
                    }
                }).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Ends each player's game and goes away. */
    public void shutdown() throws IOException {
        socket.close();
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.getOutputStream().write(frame('f', "", 1));
                    c.close();
                } catch (IOException e) {
                    // already gone
                }
            }
        }
    }
}
