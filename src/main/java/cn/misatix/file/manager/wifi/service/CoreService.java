/*
 * Runs a small HTTP server for importing files over Wi-Fi. onStartCommand starts it on a
 * background thread, and startServer tries ports upward from the static port, broadcasting the
 * page address once one binds. Every request goes to handle, which either serves the page built by
 * pageHtml or streams a multipart upload through saveUploads into the import folder. The multipart
 * body is parsed by hand: copyUntil finds the boundary delimiters with a KMP table, readLine reads
 * the part headers, and fileNameOf and freeFile decide where each file is written.
 */
package cn.misatix.file.manager.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import cn.misatix.file.manager.wifi.utils.NetUtils;
import cn.zalmevex.zip.allround.StorageUtils;

import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.impl.bootstrap.HttpServer;
import org.apache.httpcore.impl.bootstrap.ServerBootstrap;
import org.apache.httpcore.protocol.HttpContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Wi-Fi import server. While it runs, a browser on the same network opens
 * http://&lt;device address&gt;:{@link #port}/ and gets a page to upload files, which are saved to
 * the Wi-Fi import folder (StorageUtils.getWifiImportPath()) and listed on the page. Once the
 * server listens, the address is broadcast with action {@link #ACTION}.
 */
public class CoreService extends Service {

    /** Action of the broadcast sent when the server listens. */
    public static final String ACTION = "lyy";
    /** Extra of that broadcast: the page's address, "http://ip:port/". */
    public static final String EXTRA_ADDRESS = "address";

    /** Port the server listens on; moved up by one while a port is taken. */
    public static int port = 8080;

    /**
     * Set only by startServer once a server has started, and cleared by onDestroy; both methods
     * are synchronized on the service.
     */
    public HttpServer server;

    /**
     * Set by onDestroy so that a startServer thread that runs later does not start a server.
     */
    private boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While no server exists a thread is started; if a second thread runs after the first has
        // bound a port, it finds server set in startServer and returns. Otherwise the address is
        // only broadcast again.
        if (server == null) {
            new Thread(this::startServer, "wifi-import-server").start();
        } else {
            sendAddress();
        }
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public synchronized void onDestroy() {
        destroyed = true;
        if (server != null) {
            // Waits up to one second for the server to stop.
            server.shutdown(1, TimeUnit.SECONDS);
            server = null;
        }
        super.onDestroy();
    }

    public synchronized void startServer() {
        if (server != null || destroyed) {
            return;
        }
        // Up to 20 ports are tried, starting from the current port. Example: with port 8080 and
        // 8080 taken, 8081 is tried next. On success, port takes that value, so later broadcasts
        // and receivers use it. If all 20 fail, no server starts and nothing is broadcast.
        for (int tryPort = port; tryPort < port + 20; tryPort++) {
            // Every request path goes to handle.
            HttpServer candidate = ServerBootstrap.bootstrap()
                    .setListenerPort(tryPort)
                    .setServerInfo("WifiImport/1.0")
                    .registerHandler("*", this::handle)
                    .create();
            try {
                candidate.start();
                server = candidate;
                port = tryPort;
                sendAddress();
                return;
            } catch (IOException e) {
                // A candidate that failed to start is shut down before the next port is tried.
                candidate.shutdown(0, TimeUnit.SECONDS);
            }
        }
    }

    public void sendAddress() {
        Intent intent = new Intent(ACTION);
        // Limited to this app's package, so only its own receivers get the address.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_ADDRESS, "http://" + NetUtils.getLocalIPAddress() + ":" + port + "/");
        sendBroadcast(intent);
    }

    /** GET / : the page; POST /upload : multipart upload, then back to the page. */
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
        // The method is upper-cased so the match ignores case, and Uri.parse keeps only the path,
        // without the query.
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ROOT);
        String path = Uri.parse(request.getRequestLine().getUri()).getPath();
        if ("POST".equals(method) && "/upload".equals(path) && request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            String contentType = entity == null || entity.getContentType() == null ? null : entity.getContentType().getValue();
            // Only a multipart/form-data request with a body is accepted; anything else gets 400.
            if (entity == null || contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                response.setStatusCode(400);
                response.setEntity(new StringEntity("需要 multipart/form-data", ContentType.create("text/plain", StandardCharsets.UTF_8)));
                return;
            }
            try (InputStream in = entity.getContent()) {
                // boundaryOf throws IllegalArgumentException when the content type has no boundary
                // parameter.
                saveUploads(in, boundaryOf(contentType), importFolder());
            }
            // 303 sends the browser back to the page with a GET, so reloading it does not post the
            // files again.
            response.setStatusCode(303);
            response.setHeader("Location", "/");
            return;
        }
        // An empty path counts as the root.
        if ("GET".equals(method) && ("/".equals(path) || TextUtils.isEmpty(path))) {
            response.setStatusCode(200);
            response.setEntity(new StringEntity(pageHtml(), ContentType.create("text/html", StandardCharsets.UTF_8)));
            return;
        }
        // Every other method or path gets 404.
        response.setStatusCode(404);
        response.setEntity(new StringEntity("Not Found", ContentType.create("text/plain", StandardCharsets.UTF_8)));
    }

    public static File importFolder() {
        File folder = new File(StorageUtils.getWifiImportPath());
        if (!folder.exists()) {
            // Created on demand, so both the upload and the page listing find the folder the first
            // time.
            folder.mkdirs();
        }
        return folder;
    }

    public static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                // Surrounding quotes are dropped. Example: boundary="abc" and boundary=abc both
                // give abc.
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("no boundary");
    }

    /**
     * Reads a multipart/form-data body and writes each file part to folder (a taken name gets
     * " (n)" before its extension). Returns the saved files.
     */
    public static List<File> saveUploads(InputStream body, String boundary, File folder) throws IOException {
        List<File> saved = new ArrayList<>();
        InputStream in = new BufferedInputStream(body, 64 * 1024);
        // ISO-8859-1 maps each char to one byte, so the delimiter's bytes line up with the body's
        // raw bytes.
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary", the delimiter without its leading CRLF.
        if (!skipTo(in, Arrays.copyOfRange(delimiter, 2, delimiter.length))) {
            return saved;
        }
        while (true) {
            // A delimiter is followed by "--" at the end of the body, or by the CRLF before a
            // part's headers; the end of the stream also ends the loop.
            int c1 = in.read();
            int c2 = in.read();
            if (c1 == '-' && c2 == '-' || c1 < 0 || c2 < 0) {
                return saved;
            }
            String fileName = null;
            String line;
            // Headers run up to the empty line, and only Content-Disposition lines are used; if
            // there are several, the last one decides.
            while (!(line = readLine(in)).isEmpty()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                    fileName = fileNameOf(line);
                }
            }
            // Parts without a file name, such as plain form fields, are skipped up to the next
            // delimiter.
            if (TextUtils.isEmpty(fileName)) {
                copyUntil(in, delimiter, null);
                continue;
            }
            File target = freeFile(folder, fileName);
            boolean complete;
            // The output stream is closed before a partial file is deleted.
            try (OutputStream out = new FileOutputStream(target)) {
                complete = copyUntil(in, delimiter, out);
            }
            // A body that ends before the next delimiter leaves an incomplete file, which is
            // deleted; the files saved before it are kept and returned.
            if (!complete) {
                target.delete();
                return saved;
            }
            saved.add(target);
        }
    }

    /** Reads up to the end of pattern; false at end of stream. */
    public static boolean skipTo(InputStream in, byte[] pattern) throws IOException {
        return copyUntil(in, pattern, null);
    }

    /**
     * Copies bytes to out (if not null) until delimiter has been read, which is not copied.
     * Returns false if the stream ends first. Uses the KMP failure table so a partial match is
     * written out as soon as it fails.
     */
    public static boolean copyUntil(InputStream in, byte[] delimiter, OutputStream out) throws IOException {
        // fail[i] is the length of the longest proper prefix of delimiter that is also a suffix of
        // delimiter[0..i]. Example: for "abab" the table is {0,0,1,2}.
        int[] fail = new int[delimiter.length];
        for (int i = 1, k = 0; i < delimiter.length; i++) {
            while (k > 0 && delimiter[i] != delimiter[k]) {
                k = fail[k - 1];
            }
            if (delimiter[i] == delimiter[k]) {
                k++;
            }
            fail[i] = k;
        }
        // With no out, bytes go to a sink that drops them.
        OutputStream sink = out == null ? new ByteArrayOutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) {
            }
        } : out;
        byte[] buffer = new byte[8192];
        int used = 0;
        // j counts the delimiter bytes matched so far; they are held back from the output until
        // the match fails.
        int j = 0;
        int b;
        while ((b = in.read()) != -1) {
            // On a mismatch, delimiter[0..j-k) is written out because it can no longer start a
            // match, and the rest stays matched. Example: delimiter "aab" (table {0,1,0}) and
            // input "aaab": the third 'a' fails at j=2, k=1, so one 'a' is written and j becomes
            // 1. That 'a' then matches again (j=2), and 'b' completes the delimiter.
            while (j > 0 && (byte) b != delimiter[j]) {
                int k = fail[j - 1];
                for (int i = 0; i < j - k; i++) {
                    // The buffer is flushed when full, so data of any length passes through the 8
                    // KB buffer.
                    if (used == buffer.length) {
                        sink.write(buffer, 0, used);
                        used = 0;
                    }
                    buffer[used++] = delimiter[i];
                }
                j = k;
            }
            if ((byte) b == delimiter[j]) {
                j++;
                if (j == delimiter.length) {
                    // The delimiter itself is never written, and the stream is left just after it.
                    sink.write(buffer, 0, used);
                    return true;
                }
            } else {
                if (used == buffer.length) {
                    sink.write(buffer, 0, used);
                    used = 0;
                }
                buffer[used++] = (byte) b;
            }
        }
        // At the end of the stream, bytes held as a partial match are not written.
        sink.write(buffer, 0, used);
        return false;
    }

    /** One header line in UTF-8, without its CRLF. */
    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Reads up to the LF and drops CRs anywhere in the line. At end of stream it returns what
        // was read, or an empty string, which ends the header loop.
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The file name of a Content-Disposition line without its folders, or null for a plain field. */
    public static String fileNameOf(String disposition) {
        // Example: form-data; name="file"; filename="C:\docs\a.txt" gives a.txt.
        int at = disposition.indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length()).trim();
        if (name.startsWith("\"")) {
            int end = name.indexOf('"', 1);
            name = end < 0 ? name.substring(1) : name.substring(1, end);
        } else {
            int end = name.indexOf(';');
            name = end < 0 ? name : name.substring(0, end);
        }
        // Backslashes count as separators, so a Windows path is also cut to its last part; a name
        // that ends up empty, "." or ".." gives null, and the part is skipped.
        name = name.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1).trim();
        return name.isEmpty() || name.equals(".") || name.equals("..") ? null : name;
    }

    public static File freeFile(File folder, String name) {
        File file = new File(folder, name);
        int dot = name.lastIndexOf('.');
        // A dot at index 0 does not start an extension. Example: with a.txt and a (1).txt present,
        // a.txt becomes a (2).txt; .bashrc becomes .bashrc (1).
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, base + " (" + n + ")" + ext);
        }
        return file;
    }

    public static String pageHtml() {
        StringBuilder rows = new StringBuilder();
        File[] files = importFolder().listFiles();
        if (files != null) {
            // Newest first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            for (File file : files) {
                if (file.isFile()) {
                    // Only plain files are listed; sizes are whole KB rounded down, so a file
                    // under 1024 bytes shows 0 KB.
                    rows.append("<tr><td>").append(escape(file.getName())).append("</td><td>")
                            .append(file.length() / 1024).append(" KB</td><td>")
                            .append(format.format(new Date(file.lastModified()))).append("</td></tr>");
                }
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>WIFI导入</title></head>"
                + "<body><h2>WIFI导入</h2><p>选择电脑上的文件上传到手机，上传期间请保持手机页面打开。</p>"
                + "<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">"
                + "<input type=\"file\" name=\"file\" multiple> <input type=\"submit\" value=\"上传\"></form>"
                + "<h3>已导入的文件</h3><table border=\"1\" cellpadding=\"4\"><tr><th>文件名</th><th>大小</th><th>时间</th></tr>"
                + rows + "</table></body></html>";
    }

    public static String escape(String text) {
        // Names go into the page escaped, since an uploaded name can hold HTML characters; & is
        // replaced first so the entities added after it are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
