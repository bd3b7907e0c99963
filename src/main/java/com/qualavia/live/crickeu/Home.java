/*
 * Runs the app's one main screen. At start it posts two form-encoded requests to apiURL. The "GTC"
 * reply fills two match cards and overwrites ad IDs, links and settings held in fields, and the
 * "Stories" reply fills a list. Tapping a match card charges its entry fee once from a coin
 * balance, stored as a string under "Bal" in the MY_PREFS_NAME preferences, then asks the server
 * for a stream link and plays it in ExoPlayer, with timed interstitials while the player is
 * visible. Coins come from AdMob, Unity Ads or StartApp ads, each falling back to the next, and
 * back presses, tabs and rotation switch layouts by toggling visibility.
 */
package com.qualavia.live.crickeu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every view, the player, the ad state and the server-supplied settings as fields, because
 * the Volley callbacks, click listeners and the Unity listener all read and write the same state
 * on the main thread.
 */
public class Home extends AppCompatActivity {
    /**
     * Both coinsHome and coinsScreen show the balance, and coinsHome's text is the working copy
     * that every charge and credit parses and rewrites before saving it back to preferences.
     */
    TextView textTeam1,textTeam2,textTeam3,textTeam4,textScBoTitle1,textScBoTitle2,textScBoDetail1,textScBoDetail2,textScBoWatch1,textScBoWatch2,textScoreTeam1,textScoreTeam2,textScoreTeam3,textScoreTeam4,coinsHome,coinsScreen,toGetCoins,downloadVPN,coinsMatch1,coinsMatch2,textNotice;
    ImageView imageTeam1,imageTeam2,imageTeam3,imageTeam4,accountBtn;
    StyledPlayerView playerView;
    SimpleExoPlayer player;
    LinearLayout openLayout,playerLayout,featuredLayout,ticketLayout,accountLayout,accountOptionLayout,
            howtouseLayout,buyTicketLayout,failedToLoadAdLayout,shareVideoLayout,rateVideoLayout,videoBottomNav,unityAdPWLayout,vipLayout,scoreboardLayout;
    RelativeLayout startappPWAd;
    CardView cardMatch1,cardMatch2,matchSlideCard,watchVideoCardBtn,getTicketCard,collectCoinsCard,downloadVPNCard,
             buyCoinsCard,howtouseCard,helpCard,cardFailedToLoadAd,getMatch1TicketCard,getMatch2TicketCard,howtouseVideoCard,
            cardShareApp,cardRateUs;
    TabLayout tabLayout;
    Space playerSpace,spaceCard2;
    ScrollView scrollView ;
    /**
     * playerNativeLoaded records which banner is under the player: 0 before any result, 1 after
     * the AdMob banner loaded, 2 after it failed and a StartApp Mrec was added. entryFee1/2 are
     * the coin prices of the two cards. RewInt tells the Unity finish callback what a completed ad
     * means: 1 credits a coin, 3 resumes playback, and 0 and 2 do nothing.
     */
    Integer playerNativeLoaded,entryFee1,entryFee2,RewInt;
    private AdView mAdView;
    AdRequest adRequest;
    /**
     * watch1/watch2 gate the card clicks, and only "T" starts a stream. videoURL1/2 are the
     * fallback streams when the link request fails. joinMatch1/2 are "1" once the match was paid
     * for, otherwise "0". idMatch1/2 are the preference keys under which those flags are stored.
     */
    String watch1, videoURL1,joinMatch1,watch2, videoURL2,joinMatch2,idMatch1,idMatch2;
    WebView webScore;
    String TAG="Tag";
    Handler handler;
    Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Three parallel lists filled by getStories in the same order, so index i of each describes
     * the same story, and the Adapter receives all three.
     */
    ArrayList<String> postTitle,postDetail,postPoster;
    private InterstitialAd mInterstitialAd;

    private FirebaseAnalytics mFirebaseAnalytics;
    private RequestQueue mQueue;
    /**
     * Unity placement name used both to check readiness and to show the rewarded ad in
     * DisplayRewardedAd.
     */
    private String adUnitId = "Rewarded_Android";
    private RewardedAd mRewardedAd;
    /**
     * Replaced by entry 13 of the match-card reply. Unity Ads is re-initialised only when the new
     * value differs from this one.
     */
    private String unityGameID = "UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * Read only by admobRewardedCoins; nothing in this class assigns it.
     */
    private String admobRewardedID;
    private String unityBannerID = "Banner_Android";
    private String  unityInterstitialAd = "Interstitial_Android";
    private String unityRefRewID = "Rewarded_Android";
    private ReviewManager reviewManager;
    /**
     * Delay in milliseconds between refresh cycles while a stream plays. 900000 ms is 15 minutes,
     * and entry 16 of the match-card reply replaces it, e.g. "600000" gives 10 minutes.
     */
    private Integer adrefreshDelay=900000;
    /**
     * This default and the links and IDs below it are overwritten by getMatchCards on a
     * well-formed reply. On a network error or malformed reply most of them keep these values.
     */
    private String vpnLink="https://channel.example/";
    private String helpLink="https://api.example/togetcoins";
    private String updateLink="https://app.example/";
    private String helpVideoUrl="https://channel.example/";
    /**
     * The endpoint can be overridden through the apiURL JVM system property, and all four requests
     * post to this one URL with a different "task" parameter.
     */
    private String apiURL=System.getProperty("apiURL", "https://api.example/api.php");
    private String scoreUrl="https://www.iplt20.com/";
    private String admobBannerAdId="ca-app-pub-0000000000000000/0000000000";
    private String admobInterstitialAdID="ca-app-pub-0000000000000000/0000000000";
    private String admobRewardedInterstitialID="ca-app-pub-0000000000000000/0000000000";
    /**
     * Chooses how collectCoinsCard behaves: "True" needs a VPN and uses an AdMob interstitial,
     * "Unity" needs a VPN and uses the Unity/StartApp rewarded chain, and any other value skips
     * the VPN check and uses the AdMob interstitial. Replaced by entry 19 of the reply.
     */
    private String vpnRequired="True";

    /**
     * Public with a single View parameter, the form a layout click handler needs; it opens a fixed
     * channel link in a browsable intent.
     */
    public void telegram(View view){
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setData(Uri.parse("https://channel.example/"));
        startActivity(browserIntent);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Keeps the display awake for as long as this activity's window is shown, so streams are
        // not cut off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        reviewManager = ReviewManagerFactory.create(this);
        // Both keys are set to the same Random's string form here. getMatchCards later replaces
        // them with the server's match IDs and re-reads the joined flags under the new keys.
        Random r = new Random();
        idMatch1 = r.toString();
        idMatch2 = r.toString();
        // The listener is registered before initialize, so every Unity show started from this
        // activity reports back to UnityAdsListener.
        UnityAds.addListener(new UnityAdsListener());
        UnityAds.initialize(this, unityGameID, testMode);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // One AdRequest is built here and shared by the interstitial and rewarded loads.
        // admobPWBanner builds its own.
        adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.admobPWAd);
        // The banner outcome decides which ad container sits under the player and records that
        // choice in playerNativeLoaded, which onConfigurationChanged uses to hide and restore the
        // right one on rotation.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                startappPWAd.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                unityAdPWLayout.setVisibility(View.GONE);
                playerNativeLoaded=1;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // On an AdMob failure a StartApp Mrec is added to startappPWAd. Every failure adds
                // another Mrec view, because startAppPWNative creates one per call.
                startAppPWNative();
                startappPWAd.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.GONE);
                unityAdPWLayout.setVisibility(View.GONE);
                playerNativeLoaded=2;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // Starts at 0 so a Unity ad finishing before any other ad is started credits nothing.
        RewInt=0;
        textTeam1 = findViewById(R.id.textTeam1);
        textTeam2 = findViewById(R.id.textTeam2);
        textTeam3 = findViewById(R.id.textTeam3);
        textTeam4 = findViewById(R.id.textTeam4);
        textScBoTitle1 = findViewById(R.id.textScBoTitle);
        textScBoTitle2 = findViewById(R.id.textScBoTitle2);
        textScBoDetail1 = findViewById(R.id.textScBoDetails1);
        textScBoDetail2 = findViewById(R.id.textScBoDetails2);
        textScBoWatch1 = findViewById(R.id.textScBoWatch1);
        textScBoWatch2 = findViewById(R.id.textScBoWatch2);
        textScoreTeam1 = findViewById(R.id.textScoreTeam1);
        textScoreTeam2 = findViewById(R.id.textScoreTeam2);
        textScoreTeam3 = findViewById(R.id.textScoreTeam3);
        textScoreTeam4 = findViewById(R.id.textScoreTeam4);
        coinsHome = findViewById(R.id.coinsHome);
        coinsScreen = findViewById(R.id.coinsScreen);
        toGetCoins = findViewById(R.id.toGetCoins);
        downloadVPN = findViewById(R.id.downloadVPN);
        coinsMatch1 = findViewById(R.id.match1Coins);
        coinsMatch2 = findViewById(R.id.match2Coins);
        textNotice = findViewById(R.id.textNotice);
        imageTeam1 = findViewById(R.id.imageTeam);
        imageTeam2 = findViewById(R.id.imageTeam2);
        imageTeam3 = findViewById(R.id.imageTeam3);
        imageTeam4 = findViewById(R.id.imageTeam4);
        accountBtn = findViewById(R.id.account_btn);
        openLayout = findViewById(R.id.openLayout);
        playerLayout = findViewById(R.id.playerLayout);
        featuredLayout = findViewById(R.id.featured);
        ticketLayout = findViewById(R.id.ticketLayout);
        scrollView = findViewById(R.id.scrollView);
        accountLayout = findViewById(R.id.accountLayout);
        accountOptionLayout = findViewById(R.id.accountOptionsLayout);
        howtouseLayout = findViewById(R.id.howToUseLayout);
        buyTicketLayout = findViewById(R.id.buyTicketsLayout);
        failedToLoadAdLayout = findViewById(R.id.failedToLoadLayout);
        cardFailedToLoadAd = findViewById(R.id.failedToLoad);
        cardShareApp = findViewById(R.id.shareApp);
        cardRateUs = findViewById(R.id.rateUs);
        shareVideoLayout = findViewById(R.id.videoShareLayout);
        rateVideoLayout = findViewById(R.id.videoRateUsLayout);
        videoBottomNav = findViewById(R.id.videoBottom);
        startappPWAd = findViewById(R.id.startAppMrec);
        unityAdPWLayout = findViewById(R.id.unityAdPWLayout);
        playerSpace = findViewById(R.id.playerSpace);
        matchSlideCard = findViewById(R.id.matchSlideCard);
        watchVideoCardBtn = findViewById(R.id.watchVideoEarn);
        spaceCard2 = findViewById(R.id.spaceCard2);
        getTicketCard = findViewById(R.id.gettTcketCard);
        collectCoinsCard = findViewById(R.id.collectCoinsCard);
        downloadVPNCard = findViewById(R.id.downloadVPMCard);
        buyCoinsCard = findViewById(R.id.buyCoinsCard);
        howtouseCard = findViewById(R.id.howToVideoCard);
        helpCard = findViewById(R.id.helpCard);
        getMatch1TicketCard = findViewById(R.id.buyTicket1Card);
        getMatch2TicketCard = findViewById(R.id.buyTicket2Card);
        howtouseVideoCard = findViewById(R.id.watchVideoCard);
        scoreboardLayout = findViewById(R.id.scoreboardLayout);
        webScore = findViewById(R.id.scoreboardWebView);
        cardMatch1 = findViewById(R.id.card1);
        cardMatch2 = findViewById(R.id.card2);
        recyclerView = findViewById(R.id.recyclerView);
        tabLayout  = findViewById(R.id.tabLayout);
        // Replaced by a new Handler on every adsRefreshing call. This first instance is only a
        // default.
        handler = new Handler();
        postTitle = new ArrayList<>();
        postDetail = new ArrayList<>();
        postPoster = new ArrayList<>();
        // No banner result yet, so rotation leaves both ad containers alone until the banner
        // listener fires.
        playerNativeLoaded=0;
        mQueue = Volley.newRequestQueue(this);
        // Both requests are only queued here. Volley delivers responses on the main thread after
        // onCreate returns, so the defaults set below (entry fees of 35, adapter, player) are
        // already in place when the replies arrive and overwrite or use them.
        getMatchCards();
        getStories();
        // Default prices shown until the match-card reply sets the real ones. On a network error
        // or malformed reply both become 30.
        entryFee1 = 35;
        entryFee2 = 35;
        coinsMatch1.setText(entryFee1.toString());
        coinsMatch2.setText(entryFee2.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created now but attached to recyclerView only after getStories parses its whole reply,
        // so the list stays empty until then.
        adapter = new Adapter(Home.this,this,postTitle,postDetail,postPoster);
        player =new SimpleExoPlayer.Builder(this).build();
        playerView = findViewById(R.id.styledExoplayer);
        playerView.setPlayer(player);
        // The balance lives under "Bal" as a decimal string, "0" when absent. Each match's joined
        // flag lives under its idMatch key, "0" when absent.
        SharedPreferences getShared = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE);
        coinsHome.setText(getShared.getString("Bal", "0"));
        coinsScreen.setText(getShared.getString("Bal", "0"));
        joinMatch1 = getShared.getString(idMatch1, "0");
        joinMatch2 = getShared.getString(idMatch2, "0");
        // Every tap first tries an AdMob interstitial. Only when watch1 is "T" does it go on to
        // load the banner, request the stream link and start the refresh cycle. Before the
        // match-card reply arrives watch1 is null and only the interstitial runs.
        cardMatch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admobPOInterstitial();
                if("T".equals(watch1)){
                    // An already-paid match plays without charging. The VPN check here only
                    // triggers a warning toast.
                    if(joinMatch1.equals("1")){
                        admobPWBanner();
                        getLink("Card1");
                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_SHORT).show();
                        adsRefreshing("ON");
                        if(vpn()){Toast.makeText(Home.this,"Disconnect VPN For Smooth Streaming !",Toast.LENGTH_LONG).show();}
                    }
                    else{
                        admobPWBanner();
                        getLink("Card1");
                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_SHORT).show();
                        adsRefreshing("ON");
                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE).edit();
                        // Charges the first visit: a balance of 100 with entryFee1 of 35 becomes
                        // 65. That value is shown on both counters, and "Bal" plus the match's
                        // joined flag are written synchronously with commit.
                        int balance = Integer.parseInt((String) coinsHome.getText()) - entryFee1;
                        coinsHome.setText(String.valueOf(balance));
                        coinsScreen.setText(coinsHome.getText());
                        editor.putString("Bal", (String) coinsHome.getText());
                        editor.putString(idMatch1, "1");
                        editor.commit();
                        // Updating the in-memory flag too keeps a second tap in this session from
                        // charging again.
                        joinMatch1 = "1";
                        if(vpn()){Snackbar.make(view, "Disconnect VPN For Smooth Streaming !", Snackbar.LENGTH_LONG).show();}
                    }
                }
            }
        });
        cardMatch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                admobPOInterstitial();
                // Mirrors card 1 with watch2, joinMatch2, entryFee2 and the "Card2" link request.
                if("T".equals(watch2)){
                    if(joinMatch2.equals("1")){
                        admobPWBanner();
                        getLink("Card2");
                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_SHORT).show();
                        adsRefreshing("ON");

                        if(vpn()){Snackbar.make(view, "Disconnect VPN For Smooth Streaming !", Snackbar.LENGTH_LONG).show();}
                    }
                    else{
                        admobPWBanner();
                        getLink("Card2");
                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_SHORT).show();
                        adsRefreshing("ON");
                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE).edit();
                        int balance = Integer.parseInt((String) coinsHome.getText()) - entryFee2;
                        coinsHome.setText(String.valueOf(balance));
                        coinsScreen.setText(coinsHome.getText());
                        editor.putString("Bal", (String) coinsHome.getText());
                        editor.putString(idMatch2, "1");
                        editor.commit();
                        joinMatch2 = "1";
                        if(vpn()){Snackbar.make(view, "Disconnect VPN For Smooth Streaming !", Snackbar.LENGTH_LONG).show();}
                    }
                }
            }
        });
        // Layouts are chosen by the tab's visible text: "HOME" shows the featured list, "OTHER"
        // the ticket/account area, and any other tab the scoreboard. Renaming a tab in the layout
        // changes which branch it takes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if(tab.getText().equals("HOME")) {
                    featuredLayout.setVisibility(View.VISIBLE);
                    ticketLayout.setVisibility(View.GONE);
                    scoreboardLayout.setVisibility(View.GONE);
                }
                else if(tab.getText().equals("OTHER")) {
                    ticketLayout.setVisibility(View.VISIBLE);
                    featuredLayout.setVisibility(View.GONE);
                    scoreboardLayout.setVisibility(View.GONE);

                }
                else {
                    ticketLayout.setVisibility(View.GONE);
                    scoreboardLayout.setVisibility(View.VISIBLE);
                    featuredLayout.setVisibility(View.GONE);
                    // The web view is reconfigured and reloaded with scoreUrl on every selection
                    // of the scoreboard tab, so it always shows the URL last sent by the server.
                    // JavaScript and DOM storage are enabled for that page.
                    webScore.setWebViewClient(new WebViewClient());
                    webScore.getSettings().setJavaScriptEnabled(true);
                    webScore.getSettings().setDomStorageEnabled(true);
                    webScore.loadUrl(scoreUrl);
                    Snackbar.make(scoreboardLayout, "Loading Scoreboard....", Snackbar.LENGTH_LONG).show();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });
        // This listener and the how-to and failed-to-load ones below swap the account menu for one
        // option panel at a time. onBackPressed reverses this by hiding accountOptionLayout and
        // showing accountLayout again.
        getTicketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountLayout.setVisibility(View.GONE);
                accountOptionLayout.setVisibility(View.VISIBLE);
                howtouseLayout.setVisibility(View.GONE);
                buyTicketLayout.setVisibility(View.VISIBLE);
                failedToLoadAdLayout.setVisibility(View.GONE);
            }
        });

        buyCoinsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "This Feature, Currently Now Available !", Snackbar.LENGTH_LONG).show();
            }
        });
        collectCoinsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact, case-sensitive string matches, so a server value such as "true" falls
                // into the last branch, which has no VPN check.
                if(vpnRequired.equals("True")) {
                    if(vpn()){

                        // With the AdMob path the coin is credited when the interstitial loads,
                        // inside admobInterstitialCollectCoins, not after it is watched.
                        admobInterstitialCollectCoins();



                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_LONG).show();
                    }
                    else {
                        Snackbar.make(view, "Please Connect VPN to Collect Free Coins", Snackbar.LENGTH_LONG).show();
                    }
                }
                else if(vpnRequired.equals("Unity")){
                    if(vpn()){
                        // Tries a Unity rewarded ad, whose completion credits a coin via RewInt 1,
                        // and falls back to a StartApp rewarded video that credits on display.
                        DisplayRewardedAd();
                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_LONG).show();
                    }
                    else {
                        Snackbar.make(view, "Please Connect VPN to Collect Free Coins", Snackbar.LENGTH_LONG).show();
                    }
                }
                else {
                        admobInterstitialCollectCoins();
                        Snackbar.make(view, "Loading Just Wait...", Snackbar.LENGTH_LONG).show();

                }

            }
        });
        downloadVPNCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vpnLink)));
            }
        });
        howtouseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountLayout.setVisibility(View.GONE);
                accountOptionLayout.setVisibility(View.VISIBLE);
                howtouseLayout.setVisibility(View.VISIBLE);
                buyTicketLayout.setVisibility(View.GONE);
                failedToLoadAdLayout.setVisibility(View.GONE);
            }
        });
        cardFailedToLoadAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountLayout.setVisibility(View.GONE);
                accountOptionLayout.setVisibility(View.VISIBLE);
                howtouseLayout.setVisibility(View.GONE);
                buyTicketLayout.setVisibility(View.GONE);
                failedToLoadAdLayout.setVisibility(View.VISIBLE);
            }
        });
        helpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpLink)));
            }
        });
        shareVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Join Telegram Channel For Mod Apps : https://channel.example/join");
                intent.setType("text/plain");
                intent = Intent.createChooser(intent, "Share via");
                startActivity(intent);
            }
        });
        cardShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Join Telegram Channel For Mod Apps : https://channel.example/join");
                intent.setType("text/plain");
                intent = Intent.createChooser(intent, "Share via");
                startActivity(intent);
            }
        });
        rateVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));

            }
        });
        cardRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));

            }
        });
        howtouseVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpVideoUrl)));  
            }
        });
        // Buys the ticket without starting playback. It charges only while the joined flag is
        // exactly "0", and uses the same balance arithmetic and preference writes as the card tap.
        getMatch1TicketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(joinMatch1.equals("0")){
                    SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE).edit();
                    int balance = Integer.parseInt((String) coinsHome.getText()) - entryFee1;
                    coinsHome.setText(String.valueOf(balance));
                    coinsScreen.setText(coinsHome.getText());
                    editor.putString("Bal", (String) coinsHome.getText());
                    editor.putString(idMatch1, "1");
                    editor.commit();
                    joinMatch1 = "1";
                    Snackbar.make(view, "Congrats! Ticket has been granted ", Snackbar.LENGTH_LONG).show();
                }
                else{
                    Snackbar.make(view, "You already have Ticket for this match", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // Same purchase flow for the second match with entryFee2 and idMatch2.
        getMatch2TicketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(joinMatch2.equals("0")){
                    SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE).edit();
                    int balance = Integer.parseInt((String) coinsHome.getText()) - entryFee2;
                    coinsHome.setText(String.valueOf(balance));
                    coinsScreen.setText(coinsHome.getText());
                    editor.putString("Bal", (String) coinsHome.getText());
                    editor.putString(idMatch2, "1");
                    editor.commit();
                    joinMatch2 = "1";
                    Snackbar.make(view, "Congrats! Ticket has been granted ", Snackbar.LENGTH_LONG).show();
                }
                else{
                    Snackbar.make(view, "You already have Ticket for this match", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(playerLayout.getVisibility()==View.VISIBLE){
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerSpace.setVisibility(View.GONE);
                videoBottomNav.setVisibility(View.GONE);
                // playerNativeLoaded picks which ad container to hide. With 0 neither is touched.
                if(playerNativeLoaded==1){mAdView.setVisibility(View.GONE);}
                if(playerNativeLoaded==2){startappPWAd.setVisibility(View.GONE);}
                playerSpace.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = playerView.getLayoutParams();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenHeight = displayMetrics.heightPixels;
                int screenWidth = displayMetrics.widthPixels;
                scrollView.setPadding(0,0,0,0);
                // The LayoutParams object is changed in place to the full display height, e.g.
                // 1080 px on a 1920x1080 landscape screen, and the padding is cleared so nothing
                // sits above the video.
                params.height=screenHeight;
                params.width= ViewGroup.LayoutParams.MATCH_PARENT;
                hideNavigationBar();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Restores the portrait layout only if the player view itself is visible, the same
                // check the landscape branch makes on playerLayout.
                if(playerView.getVisibility()==View.VISIBLE){
                    playerSpace.setVisibility(View.VISIBLE);
                    videoBottomNav.setVisibility(View.VISIBLE);
                    if(playerNativeLoaded==2){startappPWAd.setVisibility(View.VISIBLE);}
                    if(playerNativeLoaded==1){mAdView.setVisibility(View.VISIBLE);}
                    playerSpace.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int screenHeight = displayMetrics.heightPixels;
                    int screenWidth = displayMetrics.widthPixels;
                    scrollView.setPadding(0,45,0,0);
                    // The player takes a third of the portrait height, e.g. 1920 / 3 = 640 px,
                    // with 45 px top padding on the scroll view above it.
                    playerView.getLayoutParams().height = (screenHeight / 3);
                    showNavigationBar();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }

    }
    /**
     * Enters sticky immersive mode and keeps it: whenever the system reports the FULLSCREEN flag
     * cleared, the listener applies the hide-navigation flags again. Only runs on KitKat and
     * later.
     */
    private void hideNavigationBar(){


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /* hide nav bar */
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /* hide nav bar */
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
    }
    /**
     * Sets the same layout flags without HIDE_NAVIGATION and installs a listener that re-applies
     * them. A view holds one such listener, so this one replaces the listener hideNavigationBar
     * set, and the navigation bar is no longer hidden on each visibility change.
     */
    private void showNavigationBar(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
            });
        }
    }
    /**
     * Appends the URL to the player's playlist and starts it, then swaps the home layout for the
     * player layout. onBackPressed removes item 0 when closing, which keeps the playlist to one
     * item per open-and-close cycle.
     */
    public void startPlayer(String videoUrl){
        MediaItem mediaItem =MediaItem.fromUri(videoUrl);
        player.addMediaItem(mediaItem);
        player.prepare();
        player.play();
        playerLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        // While the player is visible, back only closes it in portrait. In landscape the press is
        // ignored, so the user must rotate back first.
        if(playerLayout.getVisibility()==View.VISIBLE) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Stops and removes the playing item, returns to the home layout, and sends
                // adsRefreshing "OFF" with RewInt reset to 0 so a later Unity completion does not
                // resume playback.
                player.stop();
                player.removeMediaItem(0);
                playerLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
                adsRefreshing("OFF");
                RewInt=0;
            }
        }
        else{
            // Inside the ticket tab, back first leaves an open option panel for the account menu,
            // and from the menu returns to the first tab.
            if(ticketLayout.getVisibility()==View.VISIBLE){
                if(accountOptionLayout.getVisibility()==View.VISIBLE){
                    accountOptionLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.VISIBLE);
                    
                }
                else {
                    tabLayout.getTabAt(0).select();
                }
            }
            else {
                if(scoreboardLayout.getVisibility()==View.VISIBLE){
                    // On the scoreboard, back walks the web view's history before returning to the
                    // first tab.
                    if(webScore.canGoBack()){
                        webScore.goBack();
                    }
                    else{
                        tabLayout.getTabAt(0).select();
                    }
                }
                else {
                    super.onBackPressed();
                }
            }
        }
    }
    /**
     * Posts task=Stories and expects a JSON array of objects with Title, Details and Poster
     * strings.
     */
    private void getStories(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Walks the array from last to first, so a reply [A, B, C] fills the lists as
                    // C, B, A. Each object adds to all three lists so they stay aligned.
                    for(int i=jsonArray.length()-1;i>=0;i--){
                        JSONObject jsonObject =jsonArray.getJSONObject(i);
                        postTitle.add(jsonObject.getString("Title"));
                        postDetail.add(jsonObject.getString("Details"));
                        postPoster.add(jsonObject.getString("Poster"));
                    }
                    // The adapter is attached only after every object parsed. A JSONException
                    // skips this line and leaves the list empty on screen.
                    recyclerView.setAdapter(adapter);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Home.this, "Unable to Connect With Server !", Toast.LENGTH_SHORT).show();
            }
        }){
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("task","Stories");
                return params;
            }
        };

        mQueue.add(stringRequest);
    }
    /**
     * Posts task=GTC and expects an array of at least 21 objects, each holding a "Card1" and a
     * "Card2" string. Entries 0 to 12 describe the two match cards the same way; entries 13 to 20
     * carry settings, and for those the two keys hold different things.
     */
    private void getMatchCards(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONArray jsonArray = new JSONArray(response);
                    // Entry 11 of Card1 is read here, while entry 11 of Card2 is the update link
                    // assigned further down.
                    String sw = jsonArray.getJSONObject(11).getString("Card1");
                    // Card layout for both keys: 0 title, 1 first team name, 2 its logo URL, 3 its
                    // score, 4 second team name, 5 its logo URL, 6 its score, 7 watch-button
                    // label, 8 watch flag, 9 fallback video URL, 10 detail line, 12 entry fee.
                    textScBoTitle1.setText(jsonArray.getJSONObject(0).getString("Card1"));
                    textTeam1.setText(jsonArray.getJSONObject(1).getString("Card1"));
                    Picasso.get().load(jsonArray.getJSONObject(2).getString("Card1")).into(imageTeam1);
                    textScoreTeam1.setText(jsonArray.getJSONObject(3).getString("Card1"));
                    textTeam2.setText(jsonArray.getJSONObject(4).getString("Card1"));
                    Picasso.get().load(jsonArray.getJSONObject(5).getString("Card1")).into(imageTeam2);
                    textScoreTeam2.setText(jsonArray.getJSONObject(6).getString("Card1"));
                    textScBoWatch1.setText(jsonArray.getJSONObject(7).getString("Card1"));
                    // Only "T" in entry 8 lets a tap on this card start a stream.
                    watch1 = jsonArray.getJSONObject(8).getString("Card1");
                    videoURL1 =jsonArray.getJSONObject(9).getString("Card1");
                    textScBoDetail1.setText(jsonArray.getJSONObject(10).getString("Card1"));
                    // The fee is shown first and then parsed back from the shown text, so entry 12
                    // must be a plain integer such as "40", which makes entryFee1 40.
                    coinsMatch1.setText(jsonArray.getJSONObject(12).getString("Card1"));
                    entryFee1 = Integer.parseInt(coinsMatch1.getText().toString());
                    // Unity Ads is initialised again only when entry 13 names a different game ID
                    // from the one in use.
                    if(!jsonArray.getJSONObject(13).getString("Card1").equals(unityGameID)){
                        unityGameID = jsonArray.getJSONObject(13).getString("Card1");
                        UnityAds.initialize(Home.this, unityGameID, testMode);

                    }
                    admobRewardedInterstitialID = jsonArray.getJSONObject(14).getString("Card1");
                    // The server's match ID becomes the preference key, and the joined flag is
                    // read again under it. A new match ID therefore starts unpaid ("0") even if an
                    // earlier match was paid.
                    idMatch1 = jsonArray.getJSONObject(15).getString("Card1");
                    SharedPreferences getShared = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE);
                    joinMatch1 = getShared.getString(idMatch1, "0");
                    // Card1 settings: 14 rewarded-interstitial unit, 15 match ID, 16 refresh delay
                    // in milliseconds, 17 VPN download link, 18 help link, 19 banner unit, 20
                    // notice text.
                    adrefreshDelay = Integer.valueOf(jsonArray.getJSONObject(16).getString("Card1"));
                    vpnLink = jsonArray.getJSONObject(17).getString("Card1");
                    helpLink= jsonArray.getJSONObject(18).getString("Card1");
                    admobBannerAdId= jsonArray.getJSONObject(19).getString("Card1");
                    textNotice.setText(jsonArray.getJSONObject(20).getString("Card1"));
                    textScBoTitle2.setText(jsonArray.getJSONObject(0).getString("Card2"));
                    textTeam3.setText(jsonArray.getJSONObject(1).getString("Card2"));
                    Picasso.get().load(jsonArray.getJSONObject(2).getString("Card2")).into(imageTeam3);
                    textScoreTeam3.setText(jsonArray.getJSONObject(3).getString("Card2"));
                    textTeam4.setText(jsonArray.getJSONObject(4).getString("Card2"));
                    Picasso.get().load(jsonArray.getJSONObject(5).getString("Card2")).into(imageTeam4);
                    textScoreTeam4.setText(jsonArray.getJSONObject(6).getString("Card2"));
                    textScBoWatch2.setText(jsonArray.getJSONObject(7).getString("Card2"));
                    watch2 = jsonArray.getJSONObject(8).getString("Card2");
                    videoURL2 =jsonArray.getJSONObject(9).getString("Card2");
                    textScBoDetail2.setText(jsonArray.getJSONObject(10).getString("Card2"));
                    // Card2 settings: 11 update link, 14 interstitial unit, 15 match ID, 16 "ON"
                    // to run the installer check, 17 help video link, 18 scoreboard URL, 19 the
                    // vpnRequired mode.
                    updateLink = jsonArray.getJSONObject(11).getString("Card2");
                    coinsMatch2.setText(jsonArray.getJSONObject(12).getString("Card2"));
                    entryFee2 = Integer.parseInt(coinsMatch2.getText().toString());
                    admobInterstitialAdID =jsonArray.getJSONObject(14).getString("Card2");
                    idMatch2 = jsonArray.getJSONObject(15).getString("Card2");
                    joinMatch2 = getShared.getString(idMatch2, "0");
                    if(jsonArray.getJSONObject(16).getString("Card2").equals("ON")){verifyInstallerId(Home.this);}
                    helpVideoUrl=jsonArray.getJSONObject(17).getString("Card2");
                    scoreUrl=jsonArray.getJSONObject(18).getString("Card2");
                    vpnRequired=jsonArray.getJSONObject(19).getString("Card2");
                    // The interstitial is requested only after admobInterstitialCollectCoins's
                    // unit ID and this one were replaced from the reply, so it uses the server's
                    // unit.
                    admobPOInterstitial();

                }
                catch(JSONException e){
                    e.printStackTrace();

                    textScBoDetail1.setText("Error Please Restart Or Try Again Later");
                    textScBoTitle1.setText("T20, Indian Premier League");
                    textTeam1.setText("MI");
                    Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/JTre94vh6WJeLmIL-Dfc1g_96x96.png").into(imageTeam1);
                    textTeam2.setText("CSK");
                    Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/exZiFUT_GXScTyr358t7SQ_96x96.png").into(imageTeam2);
                    textScBoWatch1.setText("WATCH LIVE");
                    watch1 = "T";
                    videoURL1 = "https://video.example/live";
                    coinsMatch1.setText("30");
                    entryFee1 = Integer.parseInt(coinsMatch1.getText().toString());
                    textScBoTitle2.setText("T20, Indian Premier League");
                    textTeam3.setText("RCB");
                    textScBoDetail2.setText("Tomorrow at 7:00PM");
                    Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/f958HPOsI1ugsHmwc4piCw_96x96.png").into(imageTeam3);
                    textTeam4.setText("KKR");
                    Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/kkwGQB9t8WtGPx9WuiBGOw_96x96.png").into(imageTeam4);
                    watch2 = "T";
                    videoURL2 =  "https://api.example/wp-content/uploads/2021/07/Streaming-Start-Soon.mp4";
                    textScBoWatch2.setText("START SOON");
                    updateLink ="https://app.example/";
                    coinsMatch2.setText("30");
                    entryFee2 = Integer.parseInt(coinsMatch2.getText().toString());
                    admobPOInterstitial();
                }
            }
        }, new Response.ErrorListener() {
            // Network or HTTP failure shows the same built-in cards as the parse-error path,
            // without requesting an interstitial. Match IDs, ad units and other settings keep
            // their defaults.
            @Override
            public void onErrorResponse(VolleyError error) {

                textScBoDetail1.setText("Error Please Restart Or Try Again Later");
                textScBoTitle1.setText("T20, Indian Premier League");
                textTeam1.setText("MI");
                Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/JTre94vh6WJeLmIL-Dfc1g_96x96.png").into(imageTeam1);
                textTeam2.setText("CSK");
                Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/exZiFUT_GXScTyr358t7SQ_96x96.png").into(imageTeam2);
                textScBoWatch1.setText("WATCH LIVE");
                watch1 = "T";
                videoURL1 = "https://video.example/live";
                coinsMatch1.setText("30");
                entryFee1 = Integer.parseInt(coinsMatch1.getText().toString());
                textScBoTitle2.setText("T20, Indian Premier League");
                textTeam3.setText("RCB");
                textScBoDetail2.setText("Tomorrow at 7:00PM");
                Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/f958HPOsI1ugsHmwc4piCw_96x96.png").into(imageTeam3);
                textTeam4.setText("KKR");
                Picasso.get().load("https://ssl.gstatic.com/onebox/media/sports/logos/kkwGQB9t8WtGPx9WuiBGOw_96x96.png").into(imageTeam4);
                watch2 = "T";
                videoURL2 =  "https://api.example/wp-content/uploads/2021/07/Streaming-Start-Soon.mp4";
                textScBoWatch2.setText("START SOON");
                updateLink ="https://app.example/";
                coinsMatch2.setText("30");
                entryFee2 = Integer.parseInt(coinsMatch2.getText().toString());
            }
        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("task","GTC");
                return params;
            }
        };
        mQueue.add(stringRequest);
    }
    /**
     * Asks the server for the stream of one card (task=Link, card=Card1 or Card2) and passes the
     * whole response body to the player as the URL.
     */
    private void getLink(String Card){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, apiURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                startPlayer(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the card's videoURL field is played instead. It holds the
                // value from the match-card reply, or the built-in stream if that request failed
                // or has not arrived.
                if(Card=="Card1") {
                    startPlayer(videoURL1);
                }
                else{
                    startPlayer(videoURL2);
                }

            }
        })
        {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("task","Link");
                params.put("card",Card);
                return params;
            }
        };
        mQueue.add(stringRequest);
    }
    /**
     * Pausing with the activity keeps audio from playing in the background. onDestroy releases the
     * player and stops the request queue so no callback runs on the finished activity.
     */
    @Override
    protected void onPause() {
        player.pause();
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        player.release();
        mQueue.stop();
        super.onDestroy();
    }
    /**
     * Each call creates a new Handler and posts one runnable after adrefreshDelay ms. With "ON",
     * the runnable checks the player: if it is still visible it schedules the next cycle, requests
     * an interstitial and sets RewInt to 3 so a completed Unity fallback ad resumes playback;
     * otherwise the chain ends.
     */
    private void adsRefreshing(String actv){
        handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if(actv.equals("ON")){
                    if(playerLayout.getVisibility()==View.VISIBLE){
                        adsRefreshing("ON");
                        admobPOInterstitial();
                        RewInt=3;
                    }
                    else {
                        handler.removeCallbacks(this);
                    }
                }
                else{
                    handler.removeCallbacks(this);
                    adsRefreshing("OFF");
                }
            }
        };
        handler.postDelayed(r, adrefreshDelay);
    }
    /**
     * Builds a dialog that cannot be dismissed by back or an outside tap. Its button opens
     * updateLink, runs the activity's default back behaviour through Home.super, bypassing the
     * override above, and shows the dialog again.
     */
    private void updateAlertDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("BlueStar Cricket");
        builder.setMessage("Update Available Bug Fixed");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Update",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));
                        Home.super.onBackPressed();
                        builder.show();
                    }
                });
        builder.show();
    }
    /**
     * Compares the package that installed this app with two store packages. A sideloaded install
     * usually reports null as its installer, which is not in the list, so the blocking dialog
     * appears. Runs only when the match-card reply sends "ON" in entry 16 of Card2.
     */
    void verifyInstallerId(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!validInstallers.contains(installer)) {
            playInstallDialog();
        }
    }
    /**
     * The only way out of this dialog is its button, which opens updateLink and calls the default
     * back handling through Home.super, skipping the layout logic in onBackPressed.
     */
    private void playInstallDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("BlueStar Cricket");
        builder.setMessage("This app is not downloaded from Play Store, Uninstall it & Install from Play Store to Enjoy");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Uninstall & Install",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink)));
                        Home.super.onBackPressed();
                    }
                });
        builder.show();
    }
    /**
     * Shows the Unity rewarded placement if it is ready and sets RewInt to 1 so its completion
     * credits one coin. Otherwise it falls back to a StartApp rewarded video, which credits on
     * display.
     */
    public void DisplayRewardedAd() {
        if (UnityAds.isReady(adUnitId)) {
            UnityAds.show(this,adUnitId);
            RewInt=1;
        } else{
            startAppRewardedAd();
        }
    }
    /**
     * Checks unityRefRewID but shows adUnitId. Both fields hold the same placement name, so the
     * check and the show refer to the same ad. RewInt 2 has no branch in UnityAdsListener, so
     * completion neither credits nor resumes.
     */
    public void disUnityRefRewardedAD(){
        if (UnityAds.isReady(unityRefRewID)) {
            UnityAds.show(this,adUnitId);
            RewInt=2;
        } else{
            startAppInterstitialAd();
        }
    }
    /**
     * Used when an AdMob interstitial fails to load. RewInt 0 means finishing this Unity ad grants
     * nothing, and an unready placement falls through to StartApp.
     */
    public void unityDisplayInterstitialAd() {
        if (UnityAds.isReady(unityInterstitialAd)) {
            UnityAds.show(this,unityInterstitialAd);
            RewInt=0;
        } else  {
            startAppInterstitialAd();
        }
    }
    // Treats an active tunnel-type network interface as a VPN connection.
    public boolean vpn(){
        // iface holds the name of the most recent interface that was up, and each loop pass tests
        // that name. An interface named "tun0" or "ppp0" returns true. A SocketException, or no
        // matching name, returns false.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String iface = "";
            for (NetworkInterface intf : interfaces) {
                if (intf.isUp())
                    iface = intf.getName();
                Log.d("DEBUG", "IFACE NAME: " + iface);
                if ( iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        return false;
    }
    /**
     * Credits exactly one coin: a balance text of 65 becomes 66, is shown on both counters and is
     * written to "Bal" with commit before the toast.
     */
    private void addCoin()
    {
        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME" , Context.MODE_PRIVATE).edit();
        int balance = Integer.valueOf((String) coinsHome.getText()) +1;
        coinsHome.setText(String.valueOf(balance));
        coinsScreen.setText(coinsHome.getText());
        editor.putString("Bal", (String) coinsHome.getText());
        editor.commit();
        Toast.makeText(this," 1 Coin Added Successfully.", Toast.LENGTH_SHORT).show();
    }
    /**
     * Only a COMPLETED finish does anything, and RewInt chooses the effect: 1 adds a coin, 3
     * resumes the player after a refresh-cycle ad. Skipped or failed ads and other RewInt values
     * are ignored.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
        }
        @Override
        public void onUnityAdsStart(String placementId) {
        }
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if(finishState.equals(UnityAds.FinishState.COMPLETED)){
                if(RewInt==1){
                    addCoin();
                }
                if(RewInt==3){
                    player.play();
                }
            }
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }
    /**
     * Adds a StartApp Mrec, centred at the bottom, to the container that the banner listener makes
     * visible when AdMob fails.
     */
    private void startAppPWNative() {
        Mrec mrec = new Mrec(this);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startappPWAd.addView(mrec, bannerParameters);
    }
    /**
     * Loads a fresh request into the layout's mAdView. The banner listener set in onCreate then
     * decides between the AdMob banner and the StartApp Mrec.
     */
    private void admobPWBanner(){
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdUnitId(admobBannerAdId);
        mAdView.loadAd(adRequest);

    }
    /**
     * Loads an interstitial with the current admobInterstitialAdID. Because loading is
     * asynchronous, the ad is shown from the callback the moment it arrives, and the field is
     * cleared at once so the same ad is never shown twice.
     */
    private void admobPOInterstitial(){
        InterstitialAd.load(this,admobInterstitialAdID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                mInterstitialAd.show(Home.this);
                mInterstitialAd = null;
                // Prepares the player after the ad so a paused or stopped stream can continue. It
                // is called even when the playlist is empty.
                player.prepare();

            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
                // A load failure falls to the Unity interstitial and, if that placement is not
                // ready, to a StartApp ad.
                unityDisplayInterstitialAd();
            }
        });
        // Runs right after load is requested. It finds an ad only if an earlier load stored one
        // that has not yet been shown and cleared; otherwise it just logs.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }
    /**
     * Loads with admobRewardedInterstitialID. The coin is added as soon as the ad loads, before it
     * is shown, and a failed load only shows a toast with no other ad network tried.
     */
    private void admobInterstitialCollectCoins(){
        InterstitialAd.load(this,admobRewardedInterstitialID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                addCoin();
                mInterstitialAd.show(Home.this);
                mInterstitialAd = null;

            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                Toast.makeText(Home.this, "Ad Not Ready, Try Again !", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Loads and shows a StartApp ad in rewarded-video mode. Its listener does nothing, so this
     * fallback never credits coins or resumes playback.
     */
    private void startAppInterstitialAd()
    {
        StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
            }
            @Override
            public void adDisplayed(Ad ad) {
            }
            @Override
            public void adClicked(Ad ad) {
            }
            @Override
            public void adNotDisplayed(Ad ad) {
            }
        });
    }
    /**
     * Same StartApp ad, but a coin is credited when the ad is displayed, not when it finishes, and
     * a toast appears when it cannot be displayed.
     */
    private void startAppRewardedAd()
    {
        StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
            }
            @Override
            public void adDisplayed(Ad ad) {
                addCoin();
            }
            @Override
            public void adClicked(Ad ad) {
            }
            @Override
            public void adNotDisplayed(Ad ad) {
                Toast.makeText(Home.this, "Please Try Again Or Restart The App Or Reconnect VPN !", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Loads an AdMob rewarded ad and credits a coin only through onUserEarnedReward. A load
     * failure falls back to DisplayRewardedAd, which tries Unity and then StartApp.
     */
    private void admobRewardedCoins() {
        RewardedAd.load(this, admobRewardedID,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                        DisplayRewardedAd();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                        if (mRewardedAd != null) {

                            mRewardedAd.show(Home.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    addCoin();
                                }
                            });
                        } else {
                            Toast.makeText(Home.this, "Reward Not Completed, Try Again !", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
