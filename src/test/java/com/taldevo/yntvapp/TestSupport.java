/*
 * Lets tests control the app's surroundings from the JVM. startStandInServer runs a separate
 * server process once and points the JVM's HTTP and HTTPS proxy properties at it. holdNetwork puts
 * a relay in front of that server which blocks connections until released. The network and storage
 * methods change Robolectric's shadow services, and the idle methods drive the main looper while
 * worker threads run. holdNetwork relies on startStandInServer both to get the port and to restore
 * the proxies when released.
 */
package com.taldevo.yntvapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Does for the tests what a device and its network do: the stand-in server, the network, storage, time. */
public final class TestSupport {
    /**
     * Holds the server's port as a string; while it is set, later calls reuse the port instead of
     * starting another process.
     */
    private static final String PORT_PROPERTY = "standin.port";

    private TestSupport() {
    }

    /**
     * Starts the stand-in server of stubs/server once per JVM, on a free port, and points the JVM's
     * proxy properties at it, so every request of the app reaches it with its own URL.
     */
    public static synchronized void startStandInServer() {
        // A system property, not a static field: each Robolectric sandbox loads this class anew.
        String port = System.getProperty(PORT_PROPERTY);
        // Only the first call in the JVM spawns a process. Later calls just reapply the proxy
        // settings, which is how holdNetwork's release takes the relay port out again.
        if (port == null) {
            port = String.valueOf(spawnServer());
            System.setProperty(PORT_PROPERTY, port);
        }
        // Every request reaches the local port whatever host it names, as long as the client
        // honours these JVM proxy properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    private static int spawnServer() {
        try {
            int port;
            // Binding port 0 gets a free port from the system; the socket is closed at once so the
            // child process can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The classpath, data and keystore come from the stub.classes, stub.data and
            // stub.keystore properties, so the build must set them; the port is the first
            // argument.
            Process process = new ProcessBuilder("java", "-cp", System.getProperty("stub.classes"),
                    "standin.StandInServer", String.valueOf(port), System.getProperty("stub.data"),
                    System.getProperty("stub.keystore")).redirectErrorStream(true).start();
            // The shutdown hook kills the child process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Reads the child's merged stdout and stderr and echoes it until a line containing
            // "listening" shows the server is ready.
            while ((line = out.readLine()) != null && !line.contains("listening")) {
                System.out.println(line);
            }
            // End of stream before that line means the process exited without getting ready.
            if (line == null) {
                throw new IllegalStateException("stand-in server did not start");
            }
            // After the server is ready, the rest of its output is read and dropped so the child
            // never blocks on a full pipe. The thread is a daemon, so it does not keep the JVM
            // alive.
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                        // the server's log is not needed
                    }
                } catch (IOException ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
            return port;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A network slower than the user: new connections to the stand-in server wait until the
     * returned release runs, then go through; after it the proxies point straight at the server.
     */
    public static Runnable holdNetwork() {
        // Ensures the server is running so that the port property exists to parse.
        startStandInServer();
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
        CountDownLatch released = new CountDownLatch(1);
        try {
            // The relay listens on loopback only, on a free port, with a backlog of 50.
            ServerSocket relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                try {
                    // The loop ends only when accept throws, which relay.close in the release
                    // brings about.
                    while (true) {
                        Socket client = relay.accept();
                        // Each client gets its own daemon thread that waits on the latch, so
                        // connections stay open but unanswered until release.
                        daemon(() -> {
                            released.await();
                            // After release each held client gets a new connection to the server
                            // port. Bytes are copied in both directions, one direction per thread,
                            // until either side closes.
                            Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
                            daemon(() -> pipe(server.getInputStream(), client.getOutputStream()));
                            pipe(client.getInputStream(), server.getOutputStream());
                        });
                    }
                } catch (IOException closed) {
                    // released
                }
            });
            accept.setDaemon(true);
            accept.start();
            // From here on, new connections from the app go to the relay instead of the server.
            System.setProperty("http.proxyPort", String.valueOf(relay.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(relay.getLocalPort()));
            // The release works in this order: startStandInServer points the proxies back at the
            // server so new requests skip the relay, the latch lets the held connections through,
            // and closing the relay stops accept.
            return () -> {
                startStandInServer();
                released.countDown();
                try {
                    relay.close();
                } catch (IOException ignored) {
                }
            };
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Io {
        void run() throws IOException, InterruptedException;
    }

    /** Runs the steps with a recorder in the place of the system's crash handler; returns what reached it. */
    public static List<Throwable> crashesDuring(Io steps) throws Exception {
        // A thread-safe list, because the handler can run on any thread while the test reads the
        // list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        // Only threads with no handler of their own report here, for example a worker thread whose
        // callback throws.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            // Restored in finally so that a failing step does not leave the recorder in place for
            // later tests; crashes after this point go to the system handler and are not
            // collected.
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        return crashes;
    }

    /**
     * Runs the work on a daemon thread and treats an IO error or interrupt as a closed connection,
     * so relay threads end quietly.
     */
    private static void daemon(Io work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException | InterruptedException e) {
                // the connection closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        // Closing a socket's output stream closes that socket, so when one direction reaches end
        // of stream the other end of the pair is shut as well.
        try (out) {
            in.transferTo(out);
        }
    }

    public static void networkUp() {
        // Reports a connected, available Wi-Fi network (subtype 0) as the active one.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void networkDown() {
        // A null active network is what ConnectivityManager reports when no network is up.
        setNetwork(null);
    }

    private static void setNetwork(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        // Sending the broadcast and then idling the main looper delivers the change to the app's
        // registered receivers before this method returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both storage permissions at runtime and marks external storage as mounted, so the
        // app's storage checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Idles the main looper, with short sleeps for the app's worker threads, until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is measured in wall-clock time, not on the looper's clock. Because the
        // looper is idled and the condition checked before the deadline test, a condition that
        // already holds returns true even with a timeout of 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Sleeping 20 ms between idles gives background threads time to post results to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and reports that the condition was
                // not reached.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Advances the main looper's clock, running the messages that fall due. */
    public static void idleFor(long ms) {
        // Moves only the main looper's clock: messages due within ms run at once and no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The hue (0 to 360) of the solid colour that a view's background shows in its present state. */
    public static float hue(View view) {
        float[] hsv = new float[3];
        // getCurrent picks the state-list entry for the view's present state, such as focused.
        // That entry must be a GradientDrawable with a colour set, or the cast or getColor fails.
        // Pure red gives 0, green 120 and blue 240.
        Color.colorToHSV(((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor(), hsv);
        return hsv[0];
    }

    /** Presses and releases a key (the D-pad's, say) on the activity. */
    public static void key(Activity activity, int keyCode) {
        // Sends a down and then an up event, as a real key press does, since key handlers may act
        // on either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Swipes across the activity's screen from fromX to toX. */
    public static void swipe(Activity activity, float fromX, float toX) {
        // Sends a down at fromX and an up at toX 10 ms later, both at y = 300, with no move events
        // in between. Going from 1500 to 300 covers 1200 px in 10 ms, 120 px per ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
