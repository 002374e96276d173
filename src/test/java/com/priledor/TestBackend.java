package com.priledor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.priledor.HTTP.Constants;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test support: the backend stand-in on this machine with the state a test gives, the app's host
 * settings pointed at it, and waiting for the app's background work.
 */
public class TestBackend {

    /** Starts the stand-in with this JSON state (media files under stubs/) and points the app at it. */
    public static Backend start(String json) {
        try {
            return pointAt(Backend.start(json, new File("stubs")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Backend pointAt(Backend backend) {
        Constants.API_URL = backend.url();
        Constants.QMS_URL = backend.url();
        Constants.QMS_ENGINE_URL = backend.url() + "/qms/engine/";
        Constants.LOGIN_URL = backend.loginUrl();
        Constants.MEDIA_URL = backend.url() + "/media/";
        if (backend.socketUrl() != null) {
            Constants.SOCKET_URL = backend.socketUrl();
        }
        return backend;
    }

    /**
     * Acts as the member on the (stand-in) LinkedIn pages: opens the sign-in start page, follows it
     * to the authorisation form and sends it, allowing or denying access. Returns the callback URL
     * that LinkedIn sends the browser to.
     */
    public static String linkedInCallback(Backend backend, String email, String password, boolean allow) {
        try {
            URL start = new URL(backend.loginUrl());
            HttpURLConnection page = (HttpURLConnection) start.openConnection();
            page.setInstanceFollowRedirects(false);
            URL form = new URL(start, page.getHeaderField("Location"));
            HttpURLConnection post = (HttpURLConnection) form.openConnection();
            post.setInstanceFollowRedirects(false);
            post.setDoOutput(true);
            String fields = "email=" + URLEncoder.encode(email, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8") + (allow ? "&allow=Allow" : "&deny=Cancel");
            post.getOutputStream().write(fields.getBytes("UTF-8"));
            return new URL(start, post.getHeaderField("Location")).toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper (moving its clock) while background threads work, until the condition
     * holds.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.nanoTime() + 15000 * 1000000L;
        try {
            while (!condition.call()) {
                if (System.nanoTime() > deadline) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app work for this long (main looper and background threads). */
    public static void idle(long millis) {
        for (long spent = 0; spent < millis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
