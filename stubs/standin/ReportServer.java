// Stand-in for the report server that GameView.ConnectGameReportSvr sends bug reports to: it
// takes each connection's bytes and keeps them, in memory and, when given a file, one line each.
// Start it with: java -cp target/classes standin.ReportServer 8881 target/reports.txt
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public final class ReportServer extends Thread {
    public final ServerSocket socket;
    public final List<byte[]> received = new ArrayList<>();
    private final String file;

    public ReportServer(int port, String file) throws IOException {
        this.socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        this.file = file;
        setDaemon(true);
    }

    /** The client keeps its socket open, so a report ends when no byte comes for half a second. */
    private static byte[] read(Socket client) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        client.setSoTimeout(500);
        InputStream in = client.getInputStream();
        try {
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
        } catch (SocketTimeoutException e) {
            // the report is complete
        }
        return bytes.toByteArray();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                byte[] report = read(client);
                synchronized (received) {
                    received.add(report);
                    received.notifyAll();
                }
                if (file != null) {
                    try (FileWriter out = new FileWriter(file, true)) {
                        StringBuilder line = new StringBuilder();
                        for (byte b : report) line.append(String.format("%02x", b));
                        out.write(line + "\n");
                    }
                }
            } catch (IOException e) {
                // closed, or a client that went away
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        server.setDaemon(false);
        server.start();
    }
}
