/*
 * Robolectric tests that drive the Wi-Fi import screen over real HTTP on the loopback address.
 * openScreen builds the activity and takes the service intent it started. It runs CoreService from
 * that intent and waits until the server exists and the shown address ends in the service's port,
 * then parses that port from the address text. The post and get helpers talk to that port with
 * five-second timeouts, and multipart builds each upload body by hand. The service controller is
 * kept in a field so that stopServer can destroy the service after each test.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.misatix.file.manager.wifi.service.CoreService;
import cn.zalmevex.zip.allround.StorageUtils;

/**
 * Wi-Fi import: the screen starts the upload server and shows its address; a file posted to it
 * (from this machine, 127.0.0.1) lands in the Wi-Fi import folder.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiImportActivityTest {

    /**
     * Set only by openScreen, so it stays null in tests that never run the service; stopServer
     * checks for that.
     */
    private ServiceController<CoreService> service;

    @After
    public void stopServer() {
        if (service != null) {
            // Runs the service's destroy lifecycle so a server started by one test does not
            // outlive it.
            service.destroy();
        }
    }

    /** Opens the screen, runs the service it starts and returns the port the screen shows. */
    private int openScreen() throws Exception {
        WifiImportActivity screen = Robolectric.buildActivity(WifiImportActivity.class).setup().get();
        // Robolectric does not run services that an activity starts; the shadow only records the
        // intent, so the test takes it and runs the service itself below.
        Intent started = shadowOf(screen).getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the exact intent the screen sent, so it sees the same extras;
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        // The test polls until the server field is set and the label ends with ":<port>/", meaning
        // the screen shows the address of the running server.
        waitUntil("server listening", () -> service.get().server != null
                && screen.tv_wifi_address.getText().toString().endsWith(":" + CoreService.port + "/"));
        Matcher address = Pattern.compile("http://(\\d+\\.\\d+\\.\\d+\\.\\d+):(\\d+)/")
                .matcher(screen.tv_wifi_address.getText());
        assertTrue(screen.tv_wifi_address.getText().toString(), address.matches());
        return Integer.parseInt(address.group(2));
    }

    @Test
    public void aFileUploadedToTheShownAddressLandsInTheImportFolder() throws Exception {
        int port = openScreen();

        // 303 is See Other, and it can be read here only because post turns off redirect
        // following.
        assertEquals(303, post(port, "multipart/form-data; boundary=XyZ", multipart("XyZ", "notes.txt", "hello wifi")));
        File saved = new File(StorageUtils.getWifiImportPath(), "notes.txt");
        assertEquals("hello wifi", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The root page lists the import folder, so the saved name should appear in it.
        assertTrue(get(port).contains("notes.txt"));
    }

    @Test
    public void aTakenNameGetsANumberAndAPlainPostIsRefused() throws Exception {
        int port = openScreen();
        post(port, "multipart/form-data; boundary=b1", multipart("b1", "same.txt", "first"));
        post(port, "multipart/form-data; boundary=b1", multipart("b1", "same.txt", "second"));
        // A second upload with a taken name is saved with " (1)" placed before the extension, and
        // the first file is kept.
        File second = new File(StorageUtils.getWifiImportPath(), "same (1).txt");
        assertEquals("second", new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8));

        // A body that is not multipart is refused with 400 Bad Request.
        assertEquals(400, post(port, "text/plain", "x".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void leavingTheScreenStopsTheServer() {
        ActivityController<WifiImportActivity> screen = Robolectric.buildActivity(WifiImportActivity.class).setup();
        // Taking the activity through pause, stop and destroy should stop the service; the
        // application shadow records the stop intent.
        screen.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(CoreService.class.getName(), stopped.getComponent().getClassName());
    }

    /**
     * Builds one file part: the opening boundary, a header naming the field "file" with the given
     * filename, a blank line, the content, then the closing boundary ending in "--". The multipart
     * format needs CRLF line ends.
     */
    private static byte[] multipart(String boundary, String name, String content) {
        return ("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n"
                + content + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private static int post(int port, String contentType, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/upload").openConnection();
        // Without this the 303 would be followed, and the caller would get the code of the
        // redirect target instead.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // Must be set before getOutputStream. Writing to the stream sends the request body, and
        // getResponseCode then reads the reply.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // getResponseCode returns the status for 4xx replies without throwing, which is how the
        // plain-text test can read 400.
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }

    /**
     * Reads the whole root page as UTF-8 text. getInputStream throws on an error status, so a
     * failing page fails the test.
     */
    private static String get(int port) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
