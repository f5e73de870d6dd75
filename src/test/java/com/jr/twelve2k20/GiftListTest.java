/*
 * Tests SubActivity's gift list and SubAdapter's rows against a MockWebServer that
 * ApiClient.BASE_URL points at during each test. open enqueues one answer, builds the activity and
 * idles the main looper until the loading view hides; row and text then reach views inside bound
 * list items. The tests cover the request path and header, empty, null, error and offline answers,
 * leaving mid-request, marker titles, collecting, sharing, fonts and the failing banner.
 */
package com.jr.twelve2k20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jr.twelve2k20.activities.SubActivity;
import com.jr.twelve2k20.adapters.SubAdapter;
import com.jr.twelve2k20.controller.ApiClient;
import com.jr.twelve2k20.customs.CustomButton;
import com.jr.twelve2k20.customs.CustomTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The gift list (SubActivity) against a local server, and its rows (SubAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GiftListTest {
    /**
     * Five gifts: one with both flags, a link and a date, one coins-only, one spins-only, and two
     * marker titles that rows show as "Share" and "Collect" with one action hidden; the last four
     * have no Link or SortDate.
     */
    private static final String GIFTS = "[{\"Title\":\"Both\",\"IsCoin\":true,\"IsSpin\":true,\"Link\":\"https://example.com/1\",\"SortDate\":\"1 Dec\"},"
            + "{\"Title\":\"Coins\",\"IsCoin\":true}, {\"Title\":\"Spins\",\"IsSpin\":true},"
            + "{\"Title\":\"Share_hide_collect\"}, {\"Title\":\"Collect_hide_share\"}]";

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before startServer changes it, so stopServer
     * restores the static field for later tests.
     */
    private final String defaultBaseUrl = ApiClient.BASE_URL;
    private SubActivity activity;

    @Before
    public void startServer() throws Exception {
        server.start();
        // Must be set before the activity is built, since getApiService reads BASE_URL each time;
        // url("/") ends in a slash, which Retrofit requires of a base URL.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        ApiClient.BASE_URL = defaultBaseUrl;
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to five seconds, idling the main looper each time so callbacks
        // posted through the main-thread executor run; the assert fails with "timed out" once the
        // deadline passes.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean shown(int id) {
        // Checks the view's own visibility only, not that of its parents.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the list as the menu does and waits until the loading view is gone. */
    private void open(MockResponse answer) throws InterruptedException {
        server.enqueue(answer);
        activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        waitFor(() -> !shown(R.id.frm_prg));
        // One more idle drains work still queued after the loading view hid, before tests read
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rcl_sub);
        // findViewHolderForAdapterPosition gives null for a position not laid out; the tall screen
        // in @Config gives room for all five rows.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    @Test
    public void listShowsOneRowPerGiftWithTheGivenAuthorization() throws Exception {
        // The 500 ms header delay keeps the answer pending, so the loading view can be seen shown
        // right after setup.
        server.enqueue(new MockResponse().setBody(GIFTS).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        activity = Robolectric.buildActivity(SubActivity.class).setup().get();
        assertTrue(shown(R.id.frm_prg));
        waitFor(() -> !shown(R.id.frm_prg));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.rcl_sub)).getAdapter().getItemCount());
        assertFalse(shown(R.id.frm_nodata));
        RecordedRequest request = server.takeRequest();
        // The first page of thirty gifts is requested, with a bearer token in the Authorization
        // header.
        assertEquals("/Spin?pageIndex=0&pageSize=30", request.getPath());
        assertEquals("Bearer YOUR_API_TOKEN", request.getHeader("Authorization"));
    }

    @Test
    public void emptyOrNullListShowsNoData() throws Exception {
        // An empty array and a JSON null body both count as no data: no adapter is set and no
        // toast appears.
        for (String body : new String[] {"[]", "null"}) {
            open(new MockResponse().setBody(body));
            assertTrue(body, shown(R.id.frm_nodata));
            assertNull(((RecyclerView) activity.findViewById(R.id.rcl_sub)).getAdapter());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    @Test
    public void errorAnswerOrFailureShowsNoDataAndToast() throws Exception {
        // A 500 status and a dropped connection both end on the no-data view with the same error
        // toast.
        open(new MockResponse().setResponseCode(500));
        assertTrue(shown(R.id.frm_nodata));
        assertEquals(context.getString(R.string.err_responce), ShadowToast.getTextOfLatestToast());

        // Cleared so the second check cannot pass on the first case's toast.
        ShadowToast.reset();
        open(new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START));
        assertTrue(shown(R.id.frm_nodata));
        assertEquals(context.getString(R.string.err_responce), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkNoRequestIsMade() throws Exception {
        // With no active network, isNetworkAvailable returns false; the no-internet toast shows
        // and the server never sees a request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(new MockResponse().setBody(GIFTS));
        assertEquals(context.getString(R.string.txt_nointernet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void leavingCancelsTheRequestWithoutToast() throws Exception {
        // The three-second header delay keeps the call in flight; takeRequest blocks until the
        // request arrives, so destroy happens mid-call.
        server.enqueue(new MockResponse().setBody(GIFTS).setHeadersDelay(3, TimeUnit.SECONDS));
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class).setup();
        activity = controller.get();
        server.takeRequest();
        controller.pause().stop().destroy();
        // Leaving still ends on the no-data view but, unlike a failure, without the error toast.
        waitFor(() -> shown(R.id.frm_nodata));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rowsHideMarkedActionsAndShowTypeAndDate() throws Exception {
        open(new MockResponse().setBody(GIFTS));
        assertEquals("Both", text(0, R.id.txt_title));
        // Both flags join as "Coins, Spins" after "Type: "; rows 1 and 2 show one each.
        assertEquals("Type: Coins, Spins", text(0, R.id.txt_type));
        assertEquals("1 Dec", text(0, R.id.txt_datetime));
        assertTrue(row(0, R.id.btn_collect).isShown() && row(0, R.id.img_share).isShown());
        assertEquals("Type: Coins", text(1, R.id.txt_type));
        assertEquals("Type: Spins", text(2, R.id.txt_type));
        assertEquals("Share", text(3, R.id.txt_title));
        // The marker rows keep only one action: "Share" hides collect, "Collect" hides share.
        assertTrue(!row(3, R.id.btn_collect).isShown() && row(3, R.id.img_share).isShown());
        assertEquals("Collect", text(4, R.id.txt_title));
        assertTrue(row(4, R.id.btn_collect).isShown() && !row(4, R.id.img_share).isShown());

        // A holder recycled from row 0 for a marker row shows that row's own type and date.
        RecyclerView list = activity.findViewById(R.id.rcl_sub);
        SubAdapter.MyViewHolder holder = (SubAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        ((SubAdapter) list.getAdapter()).bindViewHolder(holder, 4);
        // With neither flag the type reads "Type:" alone, and the missing SortDate leaves the date
        // empty rather than row 0's "1 Dec".
        assertEquals("Type:", ((TextView) holder.itemView.findViewById(R.id.txt_type)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.txt_datetime)).getText().toString());
    }

    @Test
    public void collectWithTheGameOpensTheLinkOnYesOnly() throws Exception {
        // Installing a package under this name makes collecting treat the game as present; without
        // it, collecting only toasts.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.moonactive.coinmaster";
        shadowOf(context.getPackageManager()).installPackage(game);
        open(new MockResponse().setBody(GIFTS));
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            // The card and the collect button open the same dialog; pass 0 taps the card and
            // answers positive, pass 1 taps the button and answers negative.
            row(0, i == 0 ? R.id.card_row : R.id.btn_collect).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.txt_browser), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // "No" (the positive button) only closes the dialog; the stand-in's interstitial is
            // never loaded, so nothing else starts.
            dialog.getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        // Exactly one link-view intent, for row 0's Link, was started, from the negative answer;
        // the final null shows the other answer started nothing.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/1", view.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void collectWithoutTheGameOnlyToasts() throws Exception {
        open(new MockResponse().setBody(GIFTS));
        // Without the game, the button and the card each toast game-not-installed and open no
        // dialog; the toast is reset per pass.
        for (int id : new int[] {R.id.btn_collect, R.id.card_row}) {
            ShadowToast.reset();
            row(0, id).performClick();
            assertEquals(context.getString(R.string.txt_gamenotinstall), ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void shareSendsTheShownTitleAndStoreLink() throws Exception {
        open(new MockResponse().setBody(GIFTS));
        // Sharing uses the shown title "Share", not the raw marker title, and wraps the send
        // intent in a chooser.
        row(3, R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Collect \"Share\" with this app:\nhttp://play.google.com/store/apps/details?id=com.jr.twelve2k20",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customViewsLoadTheFontTheirAttributeNames() throws Exception {
        open(new MockResponse().setBody(GIFTS));
        for (int id : new int[] {R.id.txt_title, R.id.btn_collect}) {
            // Both custom views on row 0 load the DejaVuSans font from assets; setCustomFont
            // returns false for an asset that does not exist.
            assertEquals("fonts/DejaVuSans.ttf", shadowOf(((TextView) row(0, id)).getTypeface()).getFontDescription().getFamilyName());
        }
        assertFalse(new CustomTextView(activity).setCustomFont(activity, "missing.ttf"));
        assertFalse(new CustomButton(activity).setCustomFont(activity, "missing.ttf"));
    }

    @Test
    public void bannerThatFailsHidesItsContainer() throws Exception {
        open(new MockResponse().setBody(GIFTS));
        // The ad view here reports an error on every load, and the test expects the banner
        // container hidden after that.
        assertFalse(shown(R.id.banner_container));
    }
}
