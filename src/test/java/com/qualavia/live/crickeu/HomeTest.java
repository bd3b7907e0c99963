/*
 * Runs the Home activity under Robolectric against an ApiServer that serves a temporary JSON file,
 * with Home pointed at it through the apiURL system property. Each cell of the 21-by-2 rows grid
 * defaults to "c<card>-<row>", so every assertion shows which row and card Home read a value from.
 * write() snapshots rows only when it is called, so a test that edits rows must call write() or
 * open() before Home fetches again. The helpers wait on the main looper through Start.idleUntil.
 * The three static ad fill switches are set again before every test because a test can turn them
 * off.
 */
package com.qualavia.live.crickeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.qualavia.live.crickeu.api.ApiServer;
import com.squareup.picasso.PicassoProvider;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.ads.banner.Mrec;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Home as the app joins it: the API stand-in serves the rows and stories written here. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Row i holds "c1-i" and "c2-i" for cards 1 and 2. serve() overwrites rows 8, 12 and 16, and
     * the second cell of row 19, with values the tests depend on.
     */
    private final String[][] rows = new String[21][];
    private Path data;
    private ApiServer api;
    private ActivityController<Home> controller;
    private Home home;
    /**
     * Each story's Poster value is this prefix followed by 1, 2 or 3; the posters test swaps the
     * prefix for a file URI.
     */
    private String poster = "poster";

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[] {"c1-" + i, "c2-" + i};
        }
        rows[8] = new String[] {"T", "T"};
        // Match fees are read from this row: the tests expect a balance of 100 to fall to 70 for
        // match 1 and to 55 for ticket 2.
        rows[12] = new String[] {"30", "45"};
        // The second cell switches the installer check: with OFF no dialog appears, and
        // installerCheckAsksForAStoreInstallWhenSwitchedOn sets it to ON.
        rows[16] = new String[] {"900000", "OFF"};
        // Row 19's second cell says whether collecting coins needs a VPN; with False,
        // collectCoinsCard pays out.
        rows[19][1] = "False";
        data = Files.createTempFile("api", ".json");
        api = new ApiServer(data);
        // Home finds the server through this property; aCardTappedBeforeTheRowsArriveDoesNothing
        // replaces it with a port that never answers.
        System.setProperty("apiURL", api.url());
        // These switches are static, so a test that turned one off would otherwise leave it off
        // for the tests that follow.
        MobileAds.fill = UnityAds.fill = StartAppAd.fill = true;
        // Registers Picasso's provider so Picasso has an application context before Home loads the
        // story posters.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stop() throws Exception {
        api.stop();
        // Cleared so a later test cannot inherit the URL of a server that has stopped.
        System.clearProperty("apiURL");
        Files.delete(data);
    }

    /**
     * Writes {"rows":[{Card1,Card2}…],"stories":[{Title,Details,Poster}…]} over the whole file, so
     * Home's next fetch sees the rows as they are now, including any changes made after an earlier
     * open().
     */
    private void write() throws Exception {
        JSONArray json = new JSONArray();
        for (String[] row : rows) {
            json.put(new JSONObject().put("Card1", row[0]).put("Card2", row[1]));
        }
        JSONArray stories = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            stories.put(new JSONObject().put("Title", "title" + i).put("Details", "details" + i).put("Poster", poster + i));
        }
        Files.writeString(data, new JSONObject().put("rows", json).put("stories", stories).toString());
    }

    /** Writes the data file, opens Home and runs the main looper until the API has answered. */
    private Home open() throws Exception {
        write();
        // setup() runs Home through create, start and resume. Each open() builds a fresh activity
        // and replaces controller and home, which is how the installer test reopens Home twice.
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        RecyclerView news = home.findViewById(R.id.recyclerView);
        // A title alone is not enough: the news adapter marks a successful load, and a toast marks
        // the failure path that withTheApiDownTheFallbackMatchesShow checks.
        Start.idleUntil(() -> text(R.id.textScBoTitle).length() > 0
                && (news.getAdapter() != null || ShadowToast.getLatestToast() != null));
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    private void click(int id) throws Exception {
        home.findViewById(id).performClick();
        // Start.idleUntil always idles the main looper once before it tests the condition, so this
        // runs 20 ms of posted work that the click started.
        Start.idleUntil(() -> true);
    }

    /** The balance shown at the top, on the account page, and saved under "Bal". */
    private void assertBalance(String coins) {
        assertEquals(coins, text(R.id.coinsHome));
        assertEquals(coins, text(R.id.coinsScreen));
        assertEquals(coins, prefs().getString("Bal", null));
    }

    private SharedPreferences prefs() {
        return home.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
    }

    private void setBalance(String coins) {
        // commit() writes synchronously, so the balance is stored before Home's onCreate can read
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)
                .edit().putString("Bal", coins).commit();
    }

    /** The text of the newest Snackbar, which is added last to the content view. */
    private String snackbar() {
        ViewGroup content = home.findViewById(android.R.id.content);
        // When the newest child holds no snackbar_text view, the method returns null instead of an
        // older message.
        View newest = content.getChildAt(content.getChildCount() - 1);
        TextView text = newest.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void selectTab(int position) throws Exception {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(position).select();
        // Selecting a tab notifies Home's listener; one idle lets the page switch take effect.
        Start.idleUntil(() -> true);
    }

    private void playMatch1() throws Exception {
        click(R.id.card1);
        // The play waits on a link fetched from the API, so the test waits until the player layout
        // is visible instead of idling once.
        Start.idleUntil(() -> visibility(R.id.playerLayout) == View.VISIBLE);
    }

    private String playing() {
        // Returns the URI of the last media item in Home's player, which is the item the card tap
        // queued.
        return home.player.getMediaItemAt(home.player.getMediaItemCount() - 1).playbackProperties.uri.toString();
    }

    @Test
    public void opensOnHomeWithTheSavedBalance() throws Exception {
        // Set before open() so Home starts with this saved balance.
        setBalance("120");
        open();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals("HOME", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        assertEquals(View.VISIBLE, visibility(R.id.openLayout));
        assertEquals(View.GONE, visibility(R.id.playerLayout));
        assertBalance("120");
    }

    @Test
    public void matchCardsComeFromTheRows() throws Exception {
        open();
        int[][] ids = {
            {R.id.textScBoTitle, R.id.textTeam1, R.id.textScoreTeam1, R.id.textTeam2, R.id.textScoreTeam2,
                R.id.textScBoWatch1, R.id.textScBoDetails1, R.id.match1Coins},
            {R.id.textScBoTitle2, R.id.textTeam3, R.id.textScoreTeam3, R.id.textTeam4, R.id.textScoreTeam4,
                R.id.textScBoWatch2, R.id.textScBoDetails2, R.id.match2Coins}};
        // Row index for each view above, in the same order: title 0, team 1, score 3, second team
        // 4, its score 6, watch 7, details 10, fee 12. For example, match2Coins must show
        // rows[12][1], which is "45".
        int[] row = {0, 1, 3, 4, 6, 7, 10, 12};
        for (int card = 0; card < 2; card++) {
            for (int i = 0; i < row.length; i++) {
                assertEquals(rows[row[i]][card], text(ids[card][i]));
            }
        }
        // Only card 1 of row 20 feeds the notice.
        assertEquals("c1-20", text(R.id.textNotice));
    }

    @Test
    public void newsListShowsTheStoriesNewestFirst() throws Exception {
        Path posters = Files.createTempDirectory("posters");
        for (int i = 1; i <= 3; i++) {
            try (OutputStream out = Files.newOutputStream(posters.resolve("p" + i))) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The directory URI ends in "/", so the prefix becomes …/posters/p and write() turns it
        // into …/p1 to …/p3, the PNG files made above.
        poster = posters.toUri() + "p";
        open();
        RecyclerView news = home.findViewById(R.id.recyclerView);
        assertEquals(3, news.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Each position is bound by hand so every story is checked whatever is on screen.
            // Position 0 must show story 3 and position 2 story 1.
            RecyclerView.ViewHolder holder = news.getAdapter().createViewHolder(news, 0);
            news.getAdapter().bindViewHolder(holder, i);
            assertEquals("title" + (3 - i), ((TextView) holder.itemView.findViewById(R.id.textTitle)).getText());
            assertEquals("details" + (3 - i), ((TextView) holder.itemView.findViewById(R.id.textDescription)).getText());
            ImageView image = holder.itemView.findViewById(R.id.imagePosters);
            // Picasso decodes the poster off the main thread, so the test waits for the drawable
            // to arrive.
            Start.idleUntil(() -> image.getDrawable() != null);
        }
    }

    @Test
    public void watchingAMatchTakesTheFeeOnceAndPlaysItsLink() throws Exception {
        setBalance("100");
        open();
        // This value is changed and written only after Home has opened, yet it is the one played.
        // So Home fetches the link again on the tap, not from the rows it loaded at start.
        rows[9][0] = "live-1";
        write();
        playMatch1();
        // 100 minus rows[12][0], which is 30, gives 70.
        assertBalance("70");
        // Match 1's row-15 value "c1-15" is the key that marks it paid; "1" means paid.
        assertEquals("1", prefs().getString("c1-15", null));
        assertEquals(View.GONE, visibility(R.id.openLayout));
        assertEquals("live-1", playing());
        // With Google ads filled, the Google banner shows and the Unity layout stays hidden.
        assertEquals(View.VISIBLE, visibility(R.id.admobPWAd));
        assertEquals(View.GONE, visibility(R.id.unityAdPWLayout));

        home.onBackPressed();
        playMatch1();
        // The key is already set, so the replay charges nothing.
        assertBalance("70");
        assertEquals("live-1", playing());
    }

    @Test
    public void aCardTappedBeforeTheRowsArriveDoesNothing() throws Exception {
        setBalance("100");
        // The loopback socket accepts connections but never answers, so Home's request hangs and
        // no rows arrive during the test. Port 0 takes any free port.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("apiURL", "http://127.0.0.1:" + silent.getLocalPort() + "/api.php");
            // Built directly instead of through open(), whose wait for a title would time out
            // after 20 s here.
            home = Robolectric.buildActivity(Home.class).setup().get();
            click(R.id.card1);
            click(R.id.card2);
            assertBalance("100");
            assertEquals(View.GONE, visibility(R.id.playerLayout));
        }
    }

    @Test
    public void tabsSwitchBetweenCardsAccountAndScorePage() throws Exception {
        open();
        selectTab(1);
        assertEquals(View.VISIBLE, visibility(R.id.ticketLayout));
        assertEquals(View.GONE, visibility(R.id.featured));
        selectTab(2);
        assertEquals(View.VISIBLE, visibility(R.id.scoreboardLayout));
        assertEquals(View.GONE, visibility(R.id.ticketLayout));
        // The score page loads the URL in rows[18][1].
        assertEquals("c2-18", shadowOf((WebView) home.findViewById(R.id.scoreboardWebView)).getLastLoadedUrl());
        selectTab(0);
        assertEquals(View.VISIBLE, visibility(R.id.featured));
        assertEquals(View.GONE, visibility(R.id.scoreboardLayout));
    }

    @Test
    public void buyingATicketTakesTheFeeOnce() throws Exception {
        setBalance("100");
        open();
        click(R.id.buyTicket2Card);
        // 100 minus rows[12][1], which is 45, gives 55, and the key "c2-15" is set.
        assertBalance("55");
        assertEquals("1", prefs().getString("c2-15", null));
        click(R.id.buyTicket2Card);
        // The second purchase is refused because of that key, so the balance stays at 55.
        assertEquals("You already have Ticket for this match", snackbar());
        assertBalance("55");
    }

    @Test
    public void collectingACoinAddsOne() throws Exception {
        setBalance("7");
        open();
        click(R.id.collectCoinsCard);
        // A balance of 7 plus 1 coin gives 8.
        assertBalance("8");
    }

    @Test
    public void accountCardsOpenTheirPages() throws Exception {
        open();
        // Each pair holds a card and the page that card opens.
        int[][] pages = {{R.id.gettTcketCard, R.id.buyTicketsLayout}, {R.id.howToVideoCard, R.id.howToUseLayout},
            {R.id.failedToLoad, R.id.failedToLoadLayout}};
        for (int[] page : pages) {
            click(page[0]);
            assertEquals(View.GONE, visibility(R.id.accountLayout));
            for (int[] other : pages) {
                // The arrays are compared by identity, so only the clicked card's page may be
                // visible and the other two must be hidden.
                assertEquals(other == page ? View.VISIBLE : View.GONE, visibility(other[1]));
            }
        }
        click(R.id.buyCoinsCard);
        assertEquals("This Feature, Currently Now Available !", snackbar());
    }

    @Test
    public void outwardLinksOpenTheirUrls() throws Exception {
        open();
        // Each entry holds a card and the data URI its intent must carry, taken from rows 17, 18
        // and 11. Both rate-us views use rows[11][1].
        Object[][] links = {{R.id.downloadVPMCard, "c1-17"}, {R.id.helpCard, "c1-18"}, {R.id.rateUs, "c2-11"},
            {R.id.videoRateUsLayout, "c2-11"}, {R.id.watchVideoCard, "c2-17"}};
        for (Object[] link : links) {
            click((Integer) link[0]);
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent from its own click.
            assertEquals(link[1], shadowOf(home).getNextStartedActivity().getDataString());
        }
        ((ViewGroup) home.findViewById(R.id.failedToLoadLayout)).getChildAt(0).performClick();
        // The expected channel address is none of the row values, so Home sets it itself.
        assertEquals("https://channel.example/", shadowOf(home).getNextStartedActivity().getDataString());
        for (int share : new int[] {R.id.shareApp, R.id.videoShareLayout}) {
            click(share);
            // The share text comes inside a chooser that wraps an ACTION_SEND intent.
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("Join Telegram Channel For Mod Apps : https://channel.example/join", intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backGoesFromPlayerToCardsAndFromAccountPagesToHome() throws Exception {
        open();
        playMatch1();
        home.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.playerLayout));
        assertEquals(View.VISIBLE, visibility(R.id.openLayout));
        // Leaving the player also empties its playlist.
        assertEquals(0, home.player.getMediaItemCount());

        selectTab(1);
        click(R.id.howToVideoCard);
        // The first back closes the account page and the second returns to the home tab, which is
        // checked after one idle.
        home.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.accountOptionsLayout));
        assertEquals(View.VISIBLE, visibility(R.id.accountLayout));
        home.onBackPressed();
        Start.idleUntil(() -> true);
        assertEquals(View.VISIBLE, visibility(R.id.featured));
        assertEquals(View.GONE, visibility(R.id.ticketLayout));
    }

    @Test
    public void rotationWhilePlayingHidesAndRestoresTheBars() throws Exception {
        open();
        playMatch1();
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange delivers the landscape configuration to the running activity, as a
        // rotation would.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(View.GONE, visibility(R.id.videoBottom));
        assertEquals(View.GONE, visibility(R.id.admobPWAd));
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(View.VISIBLE, visibility(R.id.videoBottom));
        assertEquals(View.VISIBLE, visibility(R.id.admobPWAd));
        assertTrue(home.player.getPlayWhenReady());
        // Pausing the activity must stop playback as well.
        controller.pause();
        assertFalse(home.player.getPlayWhenReady());
    }

    @Test
    public void installerCheckAsksForAStoreInstallWhenSwitchedOn() throws Exception {
        open();
        assertNull(ShadowDialog.getLatestDialog());
        rows[16][1] = "ON";
        // With the check set to ON, the dialog shows because the app's installer is not the Play
        // Store.
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // com.android.vending is the Play Store's package name, so the check is satisfied.
        home.getPackageManager().setInstallerPackageName(home.getPackageName(), "com.android.vending");
        // Cleared so that the dismissed dialog does not count as the latest one in the next check.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withTheApiDownTheFallbackMatchesShow() throws Exception {
        // The server is stopped before Home first loads, so the built-in fallback matches and the
        // error toast must appear.
        api.stop();
        open();
        assertEquals("Error Please Restart Or Try Again Later", text(R.id.textScBoDetails1));
        assertEquals("MI", text(R.id.textTeam1));
        assertEquals("KKR", text(R.id.textTeam4));
        assertEquals("30", text(R.id.match1Coins));
        assertEquals("Unable to Connect With Server !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLinkPlaysTheCardsOwnUrl() throws Exception {
        open();
        // The server is stopped only after the rows have loaded, so the link fetch on the tap
        // fails and card 2's rows[9][1] from the first load plays.
        api.stop();
        click(R.id.card2);
        Start.idleUntil(() -> visibility(R.id.playerLayout) == View.VISIBLE);
        assertEquals("c2-9", playing());
    }

    @Test
    public void collectingCoinsWhereAVpnIsRequiredNeedsOne() throws Exception {
        setBalance("7");
        // With True, collecting needs a VPN, and none is connected in the test, so the balance
        // stays at 7.
        rows[19][1] = "True";
        open();
        click(R.id.collectCoinsCard);
        assertEquals("Please Connect VPN to Collect Free Coins", snackbar());
        assertBalance("7");
    }

    @Test
    public void withoutFillAdsFallBackInTurn() throws Exception {
        List<String> unityShown = new ArrayList<>();
        // The listener is added before open() so that it records the interstitial Unity shows at
        // start.
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {}
            public void onUnityAdsStart(String placementId) {}
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                unityShown.add(placementId);
            }
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}
        });
        // With no Google fill, opening Home falls back to Unity's "Interstitial_Android"
        // placement.
        MobileAds.fill = false;
        open();
        assertEquals(List.of("Interstitial_Android"), unityShown);
        UnityAds.fill = false;
        playMatch1();
        // With Unity unfilled as well, playing shows no further Unity ad; the StartApp Mrec banner
        // is placed in startappPWAd instead.
        assertEquals(1, unityShown.size());
        assertEquals(View.GONE, visibility(R.id.admobPWAd));
        assertEquals(View.VISIBLE, home.startappPWAd.getVisibility());
        assertTrue(home.startappPWAd.getChildAt(0) instanceof Mrec);
        home.onBackPressed();
        selectTab(1);
        click(R.id.collectCoinsCard);
        // With Google and Unity both unfilled, collecting coins ends in this toast.
        assertEquals("Ad Not Ready, Try Again !", ShadowToast.getTextOfLatestToast());
    }
}
