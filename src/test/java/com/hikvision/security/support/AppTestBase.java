/*
 * Base for the app's Robolectric tests. The static block runs once when the class loads, before
 * any test, and publishes the StubServer's base URL as the system property server.base.url. The
 * helpers rely on pumping the main looper: waitUntil advances it step by step until a condition
 * holds, and the others build on it to log in, wait for a started activity, answer a
 * certificate-error prompt or run one step with the server stopped.
 */
package com.hikvision.security.support;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;

import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.ui.LoginActivity;
import com.hikvision.util.PasswordEncoder;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/** Starts the stand-in server once and points the app at it; helpers that let the app's tasks run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so every test of the loaded class talks to the same server and its state.
     */
    protected static final StubServer server = new StubServer();

    static {
        try {
            // Port 0 is the usual request for any free port; withServerDown reads the actual port
            // back from baseUrl.
            server.start(0);
        } catch (Exception e) {
            // A failure here fails class initialisation, so every test in the class errors.
            throw new IllegalStateException(e);
        }
        System.setProperty("server.base.url", server.baseUrl());
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (background tasks post their results there). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is 30 seconds of real time; the condition is checked before each step, so one
        // already true costs no looper step.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            // Robolectric's paused main looper runs posted work only when told; idleFor also moves
            // its clock 100 ms so delayed posts come due.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep gives background threads time to finish network calls and
                // post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs work posted without delay when the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** Puts a user on the stand-in server and logs in through the app's login screen. */
    protected static void logIn(String mobile, String password) {
        State.User user = new State.User();
        user.mobile = mobile;
        // The server keeps the PasswordEncoder hash, while the login form below gets the plain
        // password.
        user.pwdHash = PasswordEncoder.encode(password);
        server.state().users.put(mobile, user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits for the login screen to finish itself; if it never does, waitUntil throws after 30
        // seconds.
        waitUntil(login::isFinishing);
    }

    /** Hands the page a certificate error, taps "continue" on the dialog it shows, and returns what the handler was told. */
    protected static String continueOnCertificateError(WebView view, String url) {
        StringBuilder calls = new StringBuilder();
        // Calls the page's WebViewClient directly, with a handler that only records which of its
        // methods the client called and an untrusted-certificate error with no certificate.
        Shadows.shadowOf(view).getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                calls.append("proceed");
            }

            @Override
            public void cancel() {
                calls.append("cancel");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
        // Presses the positive button of the newest AlertDialog, taking that dialog to be the
        // client's prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Returns proceed, cancel, both in call order, or an empty string if the handler was never
        // called.
        return calls.toString();
    }

    /** Runs the step with the stand-in server down, then starts it again on its port. */
    protected static void withServerDown(Runnable step) throws Exception {
        // The port is read back so the server returns on the same address the app was given.
        int port = new java.net.URL(server.baseUrl()).getPort();
        server.stop();
        try {
            step.run();
        } finally {
            server.start(port);
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent waitForStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored the moment it is
        // found.
        waitUntil(() -> (found[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }
}
