/*
 * Runs the game's HttpClient against a JDK HttpServer on a free local port. Its handlers serve
 * plain text, a 500 error, an echo, a range-aware file, a stalled file and a cut-short file. Each
 * request returns an id at once. Results arrive later, either as engine callbacks in NHelper.calls
 * or as GameApp log lines, and the tests wait for the exact callback text. Handlers run on a
 * cached pool and record Range headers and request bodies for the tests to inspect.
 */
package com.brisaro.HOGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.helpergames.NHelper;
import com.selvidor.androidsdk.AppDriver;
import com.selvidor.androidsdk.SdkTestBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 28: HttpClient for the engine (NHelper callbacks) and for GameApp (its static callbacks,
 * which log), against a web server on 127.0.0.1 started here.
 */
public class HttpClientTest extends SdkTestBase {

    private static final String TEXT = "ncallback_49c3a9cbf848091726430375888954bf";
    private static final String PROGRESS = "ncallback_c9f83b1b61cdc0ae56c1f1adf94bdadd";
    private static final String DONE = "ncallback_dcb39f456a2002f3e563217fbbd12fe7";
    /**
     * 40000 bytes span several 16384-byte chunks, and the varying (byte)(i * 7) pattern makes
     * bytes placed at a wrong offset likely to fail the array comparisons.
     */
    private static final byte[] FILE = new byte[40000];

    static {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 7);
        }
    }

    private HttpServer web;
    private ExecutorService pool;
    private String base;
    private File dir;
    /**
     * Copy-on-write lists, because handler threads add to them while the test thread reads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Holds the /slow handler in mid-body. The cancel test releases it, and stopWeb releases it
     * again so a stalled handler never outlives its test.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startGameAndWeb() throws IOException {
        Robolectric.buildActivity(GameApp.class).setup(); // runs HttpClient.init()
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        pool = Executors.newCachedThreadPool();
        // Port 0 lets the system pick a free port, which is read back into base below.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so /slow waiting on the latch does not
        // hold up other requests.
        web.setExecutor(pool);
        web.createContext("/text", ex -> reply(ex, 200, "hello"));
        web.createContext("/fail", ex -> reply(ex, 500, "boom"));
        web.createContext("/echo", ex -> reply(ex, 200, new String(readAll(ex.getRequestBody()), "UTF-8")));
        web.createContext("/file", this::file);
        web.createContext("/slow", this::slow);
        web.createContext("/short", ex -> {
            // The length is declared as 40000 but only 16384 bytes are sent, so the client sees a
            // body shorter than announced.
            ex.sendResponseHeaders(200, FILE.length);
            ex.getResponseBody().write(FILE, 0, 16384);
            ex.close(); // the connection ends early
        });
        web.start();
        base = "http://127.0.0.1:" + web.getAddress().getPort();
    }

    @After
    public void stopWeb() {
        // Releasing first lets a waiting /slow handler finish before the server stops and the pool
        // interrupts its threads.
        release.countDown();
        web.stop(0);
        pool.shutdownNow();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Serves FILE, honouring "Range: bytes=N-" (416 from its end on). */
    private void file(HttpExchange ex) throws IOException {
        // A missing header is recorded as "null" through String.valueOf, which the tests compare
        // against to show a request carried no Range.
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        requests.add(ex.getRequestMethod() + " " + new String(readAll(ex.getRequestBody()), "UTF-8"));
        // Stripping non-digits turns "bytes=10000-" into 10000; with no header the file is served
        // from 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        // From 40000 on nothing is left, so a resume from a complete temp file gets 416 with no
        // body (length -1).
        if (from >= FILE.length) {
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return;
        }
        // A ranged request gets 206 with the rest of the file, for example 30000 bytes from 10000;
        // a plain request gets 200 with all 40000.
        ex.sendResponseHeaders(range == null ? 200 : 206, FILE.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(FILE, from, FILE.length - from);
        }
    }

    /** Serves FILE in two parts; the second waits until the test releases it. */
    private void slow(HttpExchange ex) throws IOException {
        // 40000 is announced. The flush pushes the first 16384 bytes out so the client can report
        // progress, while the rest waits up to 10 seconds.
        ex.sendResponseHeaders(200, FILE.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(FILE, 0, 16384);
            out.flush();
            release.await(10, TimeUnit.SECONDS);
            out.write(FILE, 16384, FILE.length - 16384);
        } catch (IOException | InterruptedException e) {
            // the client went away after cancelling
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        int n;
        while ((n = in.read(buff)) != -1) {
            out.write(buff, 0, n);
        }
        return out.toByteArray();
    }

    private static void waitEngine(String call) {
        AppDriver.waitFor(call, () -> NHelper.calls.contains(call));
    }

    private static void waitLogged(String text) {
        AppDriver.waitFor(text, () -> logged(text));
    }

    /**
     * Keeps the last match, i.e. the latest progress; the comma after the id stops id 1 from
     * matching id 12's entries.
     */
    private static String lastProgress(int id) {
        String last = null;
        synchronized (NHelper.calls) {
            for (String call : NHelper.calls) {
                if (call.startsWith(PROGRESS + "(" + id + ",")) {
                    last = call;
                }
            }
        }
        return last;
    }

    @Test
    public void stringRequestsReportStatusOnBothPaths() {
        // Each pair differs only in the flag: true routes the result to the engine callback, false
        // to GameApp's logged callback.
        int ok = HttpClient.RequestStringGet(base + "/text", true);
        int fail = HttpClient.RequestStringGet(base + "/fail", true);
        int missing = HttpClient.RequestStringGet(base + "/missing", true);
        int okJava = HttpClient.RequestStringGet(base + "/text", false);
        int failJava = HttpClient.RequestStringGet(base + "/fail", false);
        int missingJava = HttpClient.RequestStringGet(base + "/missing", false);
        int post = HttpClient.RequestStringPost(base + "/echo", "a=1&b=2");

        waitEngine(TEXT + "(" + ok + ", false, hello)");
        // The two paths report failures differently. A 500 reaches the engine as not failed but
        // with an error text, and the unregistered path's 404 as failed with empty text; the
        // GameApp path reports both as failed with empty text.
        waitEngine(TEXT + "(" + fail + ", false, ERROR=MOERROR_SERVER_EXCEPTION;)");
        waitEngine(TEXT + "(" + missing + ", true, )");
        waitLogged("OnCompleteRequestString(" + okJava + ", false, hello)");
        waitLogged("OnCompleteRequestString(" + failJava + ", true, )");
        waitLogged("OnCompleteRequestString(" + missingJava + ", true, )");
        waitEngine(TEXT + "(" + post + ", false, a=1&b=2)");
    }

    @Test
    public void downloadRenamesResumesAndCancels() throws Exception {
        File a = new File(dir, "a.pak");
        // The last argument selects engine callbacks. With no temp path given the body goes to
        // path + ".d" first, and that file must be gone after the rename.
        int id = HttpClient.DownFileGet(base + "/file", "", a.getPath(), "", false, true);
        waitEngine(DONE + "(" + id + ", false)");
        assertArrayEquals(FILE, Files.readAllBytes(a.toPath()));
        assertFalse(new File(a.getPath() + ".d").exists());
        assertEquals(PROGRESS + "(" + id + ", 40000, 40000)", lastProgress(id));

        // Resume a partial temp file, reporting to GameApp.
        File b = new File(dir, "b.pak");
        File bTmp = new File(dir, "b.tmp");
        try (FileOutputStream out = new FileOutputStream(bTmp)) {
            out.write(FILE, 0, 10000);
        }
        // With append set and 10000 bytes already in b.tmp, the client must ask for bytes=10000-
        // and still report 40000 of 40000, counting the bytes it already had.
        int resumed = HttpClient.DownFileGet(base + "/file", "", b.getPath(), bTmp.getPath(), true, false);
        waitLogged("OnCompleteDownLoadFile(" + resumed + ", " + b.getPath() + ", false)");
        assertEquals("bytes=10000-", ranges.get(ranges.size() - 1));
        assertTrue(logged("OnProcessDownLoadFile(" + resumed + ", 40000, 40000)"));
        assertArrayEquals(FILE, Files.readAllBytes(b.toPath()));

        // A temp file as long as the file: the server answers 416 and the download starts over.
        Files.write(bTmp.toPath(), FILE);
        // b.tmp now holds all 40000 bytes. The range then asks from 40000, the server answers 416,
        // and the retry without Range is recorded as "null".
        int restarted = HttpClient.DownFileGet(base + "/file", "", b.getPath(), bTmp.getPath(), true, true);
        waitEngine(DONE + "(" + restarted + ", false)");
        assertEquals("null", ranges.get(ranges.size() - 1));
        assertEquals(PROGRESS + "(" + restarted + ", 40000, 40000)", lastProgress(restarted));
        assertArrayEquals(FILE, Files.readAllBytes(b.toPath()));

        // Cancel while the body is arriving: failure, the temp file is kept for a later resume.
        File c = new File(dir, "c.pak");
        int cancelled = HttpClient.DownFileGet(base + "/slow", "", c.getPath(), "", false, true);
        AppDriver.waitFor("first chunk", () -> lastProgress(cancelled) != null);
        // Cancelling after the first progress but before the latch releases the rest must give a
        // failed completion.
        HttpClient.CancelRequest(cancelled);
        release.countDown();
        waitEngine(DONE + "(" + cancelled + ", true)");
        assertFalse(c.exists());
        assertTrue(new File(c.getPath() + ".d").exists());
    }

    @Test
    public void downFilePostDownloadsToPath() throws Exception {
        File d = new File(dir, "d.pak");
        // DownFilePost takes no callback flag and reports to the engine; its x=1 body must reach
        // the server with method POST.
        int id = HttpClient.DownFilePost(base + "/file", "x=1", d.getPath(), "", false);
        waitEngine(DONE + "(" + id + ", false)");
        assertArrayEquals(FILE, Files.readAllBytes(d.toPath()));
        assertEquals(PROGRESS + "(" + id + ", 40000, 40000)", lastProgress(id));
        assertEquals("POST x=1", requests.get(0));

        // With append and a complete temp file the server answers 416: the file is fetched anew.
        File dTmp = new File(dir, "d.tmp");
        Files.write(dTmp.toPath(), FILE);
        int restarted = HttpClient.DownFilePost(base + "/file", "x=2", d.getPath(), dTmp.getPath(), true);
        waitEngine(DONE + "(" + restarted + ", false)");
        // Two requests are recorded with the same body: the ranged one that got 416 and the full
        // retry, so the retry resends the POST body.
        assertEquals(Arrays.asList("POST x=2", "POST x=2"), requests.subList(1, 3));
        assertEquals(PROGRESS + "(" + restarted + ", 40000, 40000)", lastProgress(restarted));
        assertArrayEquals(FILE, Files.readAllBytes(d.toPath()));

        // A body cut short is a failure and leaves the path alone.
        File e = new File(dir, "e.pak");
        // Only 16384 of the 40000 announced bytes arrive, so the completion is failed and e.pak is
        // never created.
        int cut = HttpClient.DownFilePost(base + "/short", "x=3", e.getPath(), "", false);
        waitEngine(DONE + "(" + cut + ", true)");
        assertFalse(e.exists());
    }

    /**
     * The rewritten targets are on a fixed outside host, so the rewrite is checked on its own
     * (it is private) rather than through a request.
     */
    @Test
    public void knownGameUrlsAreRewritten() throws Exception {
        // setAccessible lets the private static method be called, and invoke takes null as its
        // receiver.
        Method rewrite = HttpClient.class.getDeclaredMethod("rewriteGameUrl", String.class);
        rewrite.setAccessible(true);
        String version = "https://gamehost.example/client/version";
        for (String url : Arrays.asList("http://cdn.game/entry.php?v=3", "http://cdn.game/res/version.json",
                "http://cdn.game/client/version?x")) {
            assertEquals(version, rewrite.invoke(null, url));
        }
        // A URL containing both serverlist and maplist maps to serverlist, so that match takes
        // precedence over maplist.
        assertEquals("https://gamehost.example/game/serverlist", rewrite.invoke(null, "http://g/serverlist?maplist"));
        assertEquals("https://gamehost.example/game/maplist_android", rewrite.invoke(null, "http://g/maplist"));
        assertEquals(base + "/text", rewrite.invoke(null, base + "/text"));
        // The cast keeps null as a single argument; a bare null would be taken as the whole
        // varargs array.
        assertNull(rewrite.invoke(null, (Object) null));
    }
}
