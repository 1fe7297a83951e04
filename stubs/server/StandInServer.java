// Stand-in for the maker's HTTP servers (the hosts named in the app's URLs): a local HTTP proxy.
// The app keeps its URLs; the JVM's proxy settings (http.proxyHost / http.proxyPort) send its
// requests here as absolute URIs ("GET http://host/path?query HTTP/1.1"). Each URL is looked up in
// the folder's urls.txt ("<url> <file>" lines) and the named file is sent; anything else, CONNECT
// (https) included, gets 404. Nothing is forwarded anywhere.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

public final class StandInServer {

    private final File root;
    private final ServerSocket serverSocket;

    private StandInServer(File root, ServerSocket serverSocket) {
        this.root = root;
        this.serverSocket = serverSocket;
    }

    /** Serves root (which holds urls.txt) on a free local port; sets nothing global. */
    public static StandInServer start(File root) throws IOException {
        return start(root, 0);
    }

    static StandInServer start(File root, int port) throws IOException {
        StandInServer server = new StandInServer(root,
                new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread thread = new Thread(server::acceptLoop, "stand-in-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** Points the JVM's HTTP (and HTTPS, which then gets 404 on CONNECT) proxy at this port. */
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    /** java server.StandInServer <folder> [port] */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort() + " serving " + args[0]);
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> answer(socket), "stand-in-request");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            String line;
            do {
                line = readLine(in);
            } while (line != null && !line.isEmpty());
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            File file = parts.length == 3 ? fileFor(parts[1]) : null;
            OutputStream out = s.getOutputStream();
            if (file == null || !file.isFile()) {
                byte[] body = "Not Found\n".getBytes(StandardCharsets.US_ASCII);
                writeHead(out, "404 Not Found", "text/plain", body.length);
                out.write(body);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                writeHead(out, "200 OK", file.getName().endsWith(".json") ? "application/json"
                        : "application/octet-stream", body.length);
                if (!"HEAD".equals(parts[0])) {
                    out.write(body);
                }
            }
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void writeHead(OutputStream out, String status, String type, int length) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    private File fileFor(String target) throws IOException {
        String key = key(target);
        File table = new File(root, "urls.txt");
        if (key == null || !table.isFile()) {
            return null;
        }
        List<String> lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !fields[0].startsWith("#") && key.equals(key(fields[0]))) {
                return new File(root, fields[1]);
            }
        }
        return null;
    }

    /** host[:port]/path?query of an absolute http URI, with an empty path read as "/"; else null. */
    static String key(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
        if (!"http".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return null;
        }
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        String port = uri.getPort() == -1 || uri.getPort() == 80 ? "" : ":" + uri.getPort();
        return uri.getHost().toLowerCase(Locale.ROOT) + port + path + query;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                bytes.write(b);
            }
        }
        if (b == -1 && bytes.size() == 0) {
            return null;
        }
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }
}
