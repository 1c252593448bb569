package com.landaria.sankalp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

/**
 * Test helper: starts the stand-in portal server (stubs/portal_server.py) once per test JVM,
 * unless the system property sankalp.portal already names one, and points the app at it.
 */
public final class Portal {
    private Portal() {
    }

    public static synchronized void start() throws Exception {
        device();
        if (System.getProperty("sankalp.portal") != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File log = new File("target/portal-test.log");
        log.delete();
        Process server = new ProcessBuilder("python3", "stubs/portal_server.py", "--port", String.valueOf(port),
                "--log", log.getPath(), "--uploads", "target/portal-uploads")
                .redirectErrorStream(true).redirectOutput(new File("target/portal-test.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (i == 100 || !server.isAlive()) {
                    throw new IllegalStateException("stand-in server did not start", e);
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("sankalp.portal.log", log.getPath());
        System.setProperty("sankalp.portal", "http://127.0.0.1:" + port);
    }

    /**
     * What a device has and Robolectric leaves out: an ANDROID_ID (sent as deviceid), and the VM
     * name by which Retrofit, when first used, chooses to post its callbacks to the main thread.
     */
    private static void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Runs steps with the app pointed at a portal that answers each request path with
     * answer.apply(path): that body with status 200, or status 503 where it gives null.
     */
    public static void answering(Function<String, String> answer, ThrowingRunnable steps) throws Throwable {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = answer.apply(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 503 : 200, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String portal = System.getProperty("sankalp.portal");
        System.setProperty("sankalp.portal", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            steps.run();
        } finally {
            System.setProperty("sankalp.portal", portal);
            server.stop(0);
        }
    }

    /** The server's log lines, where it writes the OTPs it "sends" and each upload. */
    public static List<String> log() throws IOException {
        return Files.readAllLines(new File(System.getProperty("sankalp.portal.log")).toPath());
    }

    /** The latest {email, mobile} OTPs sent to regno. */
    public static String[] otps(String regno) throws IOException {
        Pattern line = Pattern.compile("OTP regno=" + regno + " email=(\\d+) mobile=(\\d+)");
        String[] codes = null;
        for (String l : log()) {
            Matcher m = line.matcher(l);
            if (m.matches()) {
                codes = new String[]{m.group(1), m.group(2)};
            }
        }
        return codes;
    }

    /** Runs the main looper until the condition holds, while the app's requests go over HTTP. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
