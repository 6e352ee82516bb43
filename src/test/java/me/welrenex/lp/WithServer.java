/*
 * Subclasses get a server started before each test and stopped after it, while Start calls start
 * and stop directly. The static helpers let tests wait for results delivered on the main looper,
 * read the current snackbar, and post forms to the stub server. The process is held in a static
 * field, so one server is tracked at a time.
 */
package me.welrenex.lp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import org.junit.After;
import org.junit.Before;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Runs a fresh stubs/server for each test on the proxy port that surefire gives the JVM, and waits for
 * the app's answers. After each test the main looper runs on until NineOldAndroids' animations
 * end: their frame loop stops for good when a reset drops its queued frame mid-animation.
 */
public abstract class WithServer {
    /**
     * start overwrites this field and stop ends whatever process it holds.
     */
    private static Process process;

    @Before
    public void startServer() throws Exception {
        start();
    }

    public static void start() throws Exception {
        // The script path and port come from the lp.server and http.proxyPort system properties.
        // If either is missing, the argument list contains a null and start() throws.
        process = new ProcessBuilder("python3", System.getProperty("lp.server"), System.getProperty("http.proxyPort"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the server prints its first line, which is taken as the sign it is
        // listening; the line itself is ignored. If the process exits first, readLine returns null
        // and start returns anyway.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
    }

    public static void stop() throws Exception {
        process.destroy();
        // Waiting for the process to exit lets the next test's server bind the same port.
        process.waitFor();
    }

    @After
    public void settle() throws Exception {
        // Runs before stop, so replies still queued on the looper are delivered while the server
        // is alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        stop();
    }

    /** Runs the main looper until done holds (answers reach listeners there), for at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each of 50 ms simulated and 50 ms real time. The condition is tested
        // before every round, so a condition that is already true returns without idling.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that became true during the
        // last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The text of the snackbar that shows (shown through the main looper), or "". */
    public static String snackbar() {
        // idle() runs only the tasks already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        Snackbar shown = SnackbarManager.getCurrentSnackbar();
        return shown == null ? "" : shown.getText().toString();
    }

    /** Asks the server directly (through the same proxy setting) what it holds now. */
    public static String post(String path, String form) {
        try {
            // The fixed host is routed to the stub server by the default proxy setting, just like
            // the app's own requests.
            HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10" + path).openConnection();
            c.setDoOutput(true);
            // Writing a body makes the connection send a POST with the form as its payload.
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body; an empty body throws NoSuchElementException. An error status makes
            // getInputStream throw an IOException, which is rethrown unchecked.
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
