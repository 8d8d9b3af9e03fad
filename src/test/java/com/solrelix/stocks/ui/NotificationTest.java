/*
 * Checks the notification round trip, with a MockWebServer acting as the HTTP proxy. Starting
 * MainActivity sends a check request, and a JSON answer becomes a dialog. The dialog's OK button
 * opens the notification's page and sends an update request, while empty or broken answers show
 * nothing. answer waits for each request and for OkHttp's running calls to end, then idles the
 * main looper, so callbacks posted there have run before the assertions. A last test checks the
 * form body that HttpClient.post sends.
 */
package com.solrelix.stocks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import app.net.http.HttpClient;

import com.solrelix.stocks.R;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The marketapp server's part is played by a MockWebServer, set as the HTTP proxy as the README's
 * start command sets the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static final String SITE = "http://www.marketapp.example/";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.start();
        // The JVM proxy properties send plain-HTTP requests for the example host to the mock
        // server, so no real host is contacted.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // A fixed ANDROID_ID makes the android_id query parameter predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() throws IOException {
        // Cleared so that later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private RecordedRequest answer() throws Exception {
        // Waits at most 10 s and returns null if no request arrives.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // The OkHttpClient inside HttpClient's singleton is read by reflection so the test can
        // watch its dispatcher.
        Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(HttpClient.getInstance(), "client").dispatcher();
        // Polls at most 100 times, 50 ms apart (5 s in all), until the response callback has
        // returned on OkHttp's thread.
        for (int i = 0; i < 100 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        // Callbacks posted to the main thread, such as showing the dialog, run only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void checkShowsTheNotificationAndOkOpensItsPageAndMarksItRead() throws Exception {
        // The first queued answer goes to the check request; the second, {}, goes to the update
        // request sent after OK.
        server.enqueue(new MockResponse().setBody("{\"title\":\"新功能\",\"content\":\"买点实时推送\",\"button\":\"去看看\","
                + "\"button_cancel\":\"以后再说\",\"url\":\"" + SITE + "phone/pushing/\",\"notificationId\":\"7\"}"));
        server.enqueue(new MockResponse().setBody("{}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Through a proxy the request line carries the absolute URL. The query holds the app's
        // version code and the android_id set in startServer.
        assertEquals("GET " + SITE + "notification/check?version_code=1&android_id=device-1 HTTP/1.1", answer().getRequestLine());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新功能", shadowOf(dialog).getTitle().toString());
        assertEquals("买点实时推送", shadowOf(dialog).getMessage().toString());
        // The title, the message and both button labels are taken from the JSON fields title,
        // content, button_cancel and button.
        assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        assertEquals("去看看", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // OK opens ActivityActivity, and notificationId 7 comes back as notification_id on the
        // update request.
        assertEquals(ActivityActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("GET " + SITE + "notification/update?notification_id=7&android_id=device-1 HTTP/1.1", answer().getRequestLine());

        // The recorded intent is used to build ActivityActivity, whose WebFragment loads the
        // notification's url.
        ActivityActivity page = Robolectric.buildActivity(ActivityActivity.class, opened).setup().get();
        WebFragment fragment = (WebFragment) page.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals(SITE + "phone/pushing/", fragment.getWebView().getUrl());
    }

    @Test
    public void emptyOrMalformedAnswerShowsNoDialog() throws Exception {
        // An empty object and a truncated JSON must both leave no dialog. The body is the
        // assertion message, so a failure names its case.
        for (String body : new String[] {"{}", "{\"title\":\"新功能\""}) {
            server.enqueue(new MockResponse().setBody(body));
            // Each fresh activity sends a new check request, which is answered by the response
            // just queued.
            Robolectric.buildActivity(MainActivity.class).setup();
            answer();
            assertNull(body, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void postSendsItsFormFields() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("android_id", "device-1");
        // The space and the non-ASCII text exercise the encoding: UTF-8 bytes become %XX and the
        // space becomes %20.
        params.put("note", "买 点");
        // A one-element array lets the anonymous callback store the body for the later assertion.
        String[] answered = new String[1];
        HttpClient.getInstance().post(SITE + "form", params, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answered[0] = response.body().string();
            }
        });

        // answer also waits for the call to finish, so answered[0] is set by the time it is
        // checked.
        RecordedRequest request = answer();
        assertEquals("POST", request.getMethod());
        assertEquals("android_id=device-1&note=%E4%B9%B0%20%E7%82%B9", request.getBody().readUtf8());
        // Only the start of the header is compared, so anything after the media type is not
        // checked.
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("ok", answered[0]);
    }
}
