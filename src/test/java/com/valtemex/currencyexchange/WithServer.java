package com.valtemex.currencyexchange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.utils.APIClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs the app's screens against a local server that answers each endpoint with the body given
 * to serve(), and helps read what the screens then show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                List<String> path = request.getRequestUrl().pathSegments();
                MockResponse answer = answers.get(path.get(path.size() - 1));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty(APIClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        System.clearProperty(APIClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    protected void serve(String endpoint, String body) {
        answers.put(endpoint, new MockResponse().setBody(body));
    }

    protected void serve(String endpoint, MockResponse answer) {
        answers.put(endpoint, answer);
    }

    /** Waits until the screen's request is answered: its progress dialog closes in the callback. */
    protected static void awaitAnswer() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 1000 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", progress.isShowing());
    }

    /**
     * Rotates the screen while its request to endpoint waits for body, checks that the old screen
     * closed its progress dialog and shows no error, and returns the new screen once answered.
     */
    protected <T extends Activity> T rotateWhileLoading(Class<T> screen, String endpoint, String body) throws InterruptedException {
        serve(endpoint, new MockResponse().setBody(body).setHeadersDelay(1, TimeUnit.SECONDS));
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        T old = controller.get();
        Dialog oldProgress = ShadowDialog.getLatestDialog();

        controller.recreate();
        assertFalse(oldProgress.isShowing());
        awaitAnswer();
        assertNull(snackbarText(old));
        return controller.get();
    }

    /** The text of view id in the list's row at position. */
    public static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The message of the Snackbar the screen shows, or null. */
    protected static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
