/*
 * Installs itself as the process-wide default uncaught-exception handler; on a crash it builds a
 * text report of time, app version, device, OS, thread and stack trace, writes it to a timestamped
 * file, uploads it and waits up to three seconds for the reply. The crash then goes to the handler
 * that was installed before init, or is printed when there was none. Crashes are caught only after
 * init has run.
 */
package com.selvidor.androidsdk.hcsdk.exception;

import android.content.Context;
import android.os.Build;

import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

/**
 * Default uncaught-exception handler: writes the trace with device info under the log directory,
 * sends it to the server, then hands the crash on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    // How long the crashing thread waits for the upload to be answered.
    private static final long UPLOAD_WAIT_SECONDS = 3;
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private String logDir;
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String logDir) {
        // The application context is kept when there is one, so the handler does not hold an
        // activity alive for the life of the process.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logDir = logDir;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would record this handler as its own previous handler
        // and call itself in a loop on a crash.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String trace = buildReport(thread, throwable);
            writeFile(trace);
            upload(trace);
        } catch (Throwable t) {
            // Catching Throwable means a failure while reporting still lets the crash reach the
            // previous handler below.
            LOG.e(TAG, t.getMessage());
        }
        // Handing on comes last, after the file and the upload, so whatever the previous handler
        // does to the process happens after the report.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }

    private String buildReport(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter out = new PrintWriter(writer);
        out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        out.println("app version: " + AuthCodeUtil.getAppVersionName(context));
        out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL);
        out.println("android: " + Build.VERSION.RELEASE + " (sdk " + Build.VERSION.SDK_INT + ")");
        out.println("thread: " + thread.getName());
        throwable.printStackTrace(out);
        out.flush();
        return writer.toString();
    }

    private void writeFile(String trace) {
        File dir = new File(logDir);
        // If the directory cannot be made, opening the file below throws and the error is only
        // logged.
        dir.mkdirs();
        // Names carry the time to the second; a second crash within the same second reuses the
        // name and overwrites the file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(trace.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LOG.e(TAG, e.getMessage());
        }
    }

    /**
     * Sends the trace and waits a short while: the process ends right after this handler. The
     * wait ends in parseNetworkResponse, which runs on the HTTP worker thread, because the main
     * thread may be the one that crashed.
     */
    private void upload(String trace) throws InterruptedException {
        final CountDownLatch answered = new CountDownLatch(1);
        Api.sendError(trace, new MyStringCallback() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // countDown sits in finally, so the wait ends even when parsing throws.
                try {
                    return super.parseNetworkResponse(response, id);
                } finally {
                    answered.countDown();
                }
            }

            @Override
            protected boolean needShowLoading() {
                return false;
            }

            @Override
            public void onResponse(String result) {
                LOG.i(TAG, "crash report sent");
            }

            @Override
            public void onError(int code, String message) {
                LOG.e(TAG, "crash report failed: " + code + " " + message);
            }
        });
        // A request that fails before any response, such as a network error, never counts down, so
        // the wait then runs the full three seconds; the await result is ignored.
        answered.await(UPLOAD_WAIT_SECONDS, TimeUnit.SECONDS);
    }
}
