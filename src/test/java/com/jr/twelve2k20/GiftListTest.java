package com.jr.twelve2k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jr.twelve2k20.activities.SubActivity;
import com.jr.twelve2k20.controller.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The gift list (SubActivity) against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GiftListTest {
    private static final String GIFTS = "[{\"Title\":\"Both\",\"IsCoin\":true,\"IsSpin\":true,\"Link\":\"https://example.com/1\",\"SortDate\":\"1 Dec\"},"
            + "{\"Title\":\"Coins\",\"IsCoin\":true}, {\"Title\":\"Spins\",\"IsSpin\":true},"
            + "{\"Title\":\"Share_hide_collect\"}, {\"Title\":\"Collect_hide_share\"}]";

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final String defaultBaseUrl = ApiClient.BASE_URL;
    private SubActivity activity;

    @Before
    public void startServer() throws Exception {
        server.start();
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        ApiClient.BASE_URL = defaultBaseUrl;
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the list as the menu does and waits until the loading view is gone. */
    private void open(MockResponse answer) throws InterruptedException {
        server.enqueue(answer);
        activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        waitFor(() -> !shown(R.id.frm_prg));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsOneRowPerGiftWithTheGivenAuthorization() throws Exception {
        server.enqueue(new MockResponse().setBody(GIFTS).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        assertTrue(shown(R.id.frm_prg));
        waitFor(() -> !shown(R.id.frm_prg));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rcl_sub)).getAdapter().getItemCount());
        assertFalse(shown(R.id.frm_nodata));
        RecordedRequest request = server.takeRequest();
        assertEquals("/Spin?pageIndex=0&pageSize=30", request.getPath());
        assertEquals("Bearer YOUR_API_TOKEN", request.getHeader("Authorization"));
    }

    @Test
    public void emptyOrNullListShowsNoData() throws Exception {
        for (String body : new String[] {"[]", "null"}) {
            open(new MockResponse().setBody(body));
            assertTrue(body, shown(R.id.frm_nodata));
            assertNull(((RecyclerView) activity.findViewById(R.id.rcl_sub)).getAdapter());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void errorAnswerOrFailureShowsNoDataAndToast() throws Exception {
        open(new MockResponse().setResponseCode(500));
        assertTrue(shown(R.id.frm_nodata));
        assertEquals(context.getString(R.string.err_responce), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        open(new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START));
        assertTrue(shown(R.id.frm_nodata));
        assertEquals(context.getString(R.string.err_responce), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkNoRequestIsMade() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(new MockResponse().setBody(GIFTS));
        assertEquals(context.getString(R.string.txt_nointernet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void leavingCancelsTheRequestWithoutToast() throws Exception {
        server.enqueue(new MockResponse().setBody(GIFTS).setHeadersDelay(3, TimeUnit.SECONDS));
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class).setup();
        activity = controller.get();
        server.takeRequest();
        controller.pause().stop().destroy();
        waitFor(() -> shown(R.id.frm_nodata));
        assertNull(ShadowToast.getLatestToast());
    }
}
