// How a screen test drives an interstitial to its callback: store the configuration (package-named prefs "response", "ad_pref" lists), set AdManager.instance = null, click the screen's button, idle the main looper (shadowOf(getMainLooper()).idleFor(10 s)); with ads off or no platform ready the callback has run by then, and with "MyCustomAds" build the started CustomIntAds_Activity and click R.id.ImgClose to fire it.
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.personal.adsdk.AppOpenManager;
import com.personal.adsdk.CustomAppOpenAds_Activity;
import com.personal.adsdk.CustomIntAds_Activity;
import com.telmelio.djmusicmixer.Main_Screen;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_MoreActivity;
import com.telmelio.djmusicmixer.MyActCommClass.AllBtnActivity;
import com.telmelio.djmusicmixer.R;
import com.telmelio.djmusicmixer.mixer.Dj_Mixer_Activity;
import com.telmelio.djmusicmixer.mixer.MixerTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Robolectric runs every test on a simulated main looper that stays paused until the tests advance
 * it through idle().
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerJobsTest {
    /**
     * The package name names the preferences file that holds "response", and it is also the
     * authority prefix for the startup provider.
     */
    private static final String PKG = "com.telmelio.djmusicmixer";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts onAdClosed calls from callbacks made by counter(). JUnit creates a new instance for
     * each test, so the count starts at 0 every time.
     */
    private int closed;

    /** A configuration in the server's shape: Admob first (every load fails, no fill), then the in-house ads. */
    private static JSONObject config() throws Exception {
        // Both click-count settings are 0, and each sequence lists Admob before MyCustomAds. The
        // four colour strings come back later with full alpha, for example FFF3E0 as 0xFFFFF3E0.
        JSONObject settings = new JSONObject()
                .put("app_name", "DJ Music Mixer").put("app_logo", "")
                .put("app_adShowStatus", 1).put("app_mainClickCntSwAd", 0).put("app_innerClickCntSwAd", 0)
                .put("app_dialogBeforeAdShow", 1).put("app_AppOpenAdStatus", 1)
                .put("app_howShowAdInterstitial", 0).put("app_adPlatformSequenceInterstitial", "Admob,MyCustomAds")
                .put("app_howShowAdNative", 0).put("app_adPlatformSequenceNative", "Admob,MyCustomAds")
                .put("intadsin", "on").put("customadsinterstitial", "on").put("issplashappopen", "on")
                .put("bignativeadsview", "on").put("smallnativeadsview", "on").put("nativeadsspacebox", "on")
                .put("headerlogo", "on").put("qurekapredmglview", "on").put("splashexitmoreapps", "on")
                .put("nativeadsbgcolor", "FFF3E0").put("nativeadsbuttoncolor", "FF5722")
                .put("nativeadstxtcolor", "3E2723").put("nativeadsbuttontxtcolor", "FFEB3B");
        JSONObject admob = new JSONObject().put("ad_showAdStatus", 1).put("ad_loadAdIdsType", 1)
                .put("Interstitial1", "admob-int-1").put("Interstitial3", "admob-int-3")
                .put("Native1", "admob-nat-1").put("Native2", "admob-nat-2")
                .put("AppOpen1", "admob-open-1").put("AppOpen2", "admob-open-2");
        // Facebookaudiencenetwork is present but has ad_showAdStatus 0, while Admob and
        // MyCustomAds both have 1.
        JSONObject placement = new JSONObject().put("Admob", admob)
                .put("Facebookaudiencenetwork", new JSONObject().put("ad_showAdStatus", 0))
                .put("MyCustomAds", new JSONObject().put("ad_showAdStatus", 1));
        JSONObject extra = new JSONObject()
                .put("hedearurl", new JSONArray().put(new JSONObject().put("logo", "http://127.0.0.1:1/h.png").put("url", "https://example.org/promo")))
                .put("giftdata", new JSONArray()).put("playgamedata", new JSONArray()).put("ownapplistdata", new JSONArray())
                .put("qurekapredmgldata1", new JSONArray()
                        .put(new JSONObject().put("logo", "http://127.0.0.1:1/c1.png").put("url", "https://example.org/card"))
                        .put(new JSONObject().put("logo", "http://127.0.0.1:1/c2.png").put("url", "com.example.cardapp")))
                .put("gifticondata", new JSONArray());
        return new JSONObject().put("APP_SETTINGS", settings).put("PLACEMENT", placement).put("EXTRA_DATA", extra);
    }

    /** A picture that loads (a failed banner would move the slot on to the next platform). */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAEAQMAAACTPww9AAAAA1BMVEX/VyI5eINAAAAAC0lEQVQI12NggAAAAAgAAS8g3TEAAAAASUVORK5CYII=";

    /**
     * A single in-house ad whose app_AdFormat names Native, Interstitial and AppOpen, so this one
     * entry serves every slot the tests check. Its name "Beat Maker" is the text the screens are
     * checked for.
     */
    private static JSONArray adList() throws Exception {
        return new JSONArray().put(new JSONObject().put("ad_id", 1).put("app_name", "Beat Maker")
                .put("app_packageName", "com.example.beatmaker").put("app_logo", IMAGE)
                .put("app_banner", IMAGE).put("app_shortDecription", "Make beats")
                .put("app_rating", "4.5").put("app_download", "10K").put("app_AdFormat", "Native,Interstitial,AppOpen"));
    }

    /** Stores the configuration as the splash's response listener does and lets a new AdManager parse it. */
    private void store(JSONObject config, JSONArray ads) throws Exception {
        // commit returns only after the write, so the new value is stored before AdManager is
        // rebuilt a few lines below.
        app.getSharedPreferences(PKG, Context.MODE_PRIVATE).edit().putString("response", config.toString()).commit();
        // The second entry carries this app's own package, which moreAppsListLeavesOutThisApp
        // expects to be left out of the list.
        JSONArray more = new JSONArray()
                .put(new JSONObject().put("app_id", "1").put("app_name", "Beat Maker").put("app_packageName", "com.example.beatmaker")
                        .put("app_logo", "http://127.0.0.1:1/l.png").put("app_status", "1"))
                .put(new JSONObject().put("app_id", "2").put("app_name", "This app").put("app_packageName", PKG)
                        .put("app_logo", "").put("app_status", "1"));
        app.getSharedPreferences("ad_pref", Context.MODE_PRIVATE).edit()
                .putString("Advertise_List", ads.toString()).putString("MORE_APP_SPLASH", more.toString()).commit();
        // Clearing the singleton and the parsed list makes the next getInstance build a fresh
        // AdManager that parses the stored response and ad list again.
        AdManager.instance = null;
        AdManager.adInfoList = new ArrayList<>();
        // A plain Activity is enough as the context for parsing. Each test then calls getInstance
        // with its own host activity.
        AdManager.getInstance(Robolectric.buildActivity(Activity.class).get());
    }

    @Before
    public void reset() throws Exception {
        // These static counters and indexes would otherwise carry over from earlier tests. Each
        // test therefore starts with -1 for the interstitial and native counters, and 0 for the
        // in-house indexes and the close-screen animation step.
        AdManager.adCallback = null;
        AdManager.interstitialCount = -1;
        AdManager.interstitialShowCount = -1;
        AdManager.nativeAdCounter = -1;
        AdManager.customNativeIndex = 0;
        AdManager.customInterstitialIndex = 0;
        AdManager.customAppOpenIndex = 0;
        CustomIntAds_Activity.animStep = 0;
        // store runs after the statics are reset, so the AdManager it rebuilds starts from those
        // values.
        store(config(), adList());
    }

    /**
     * Moves the paused main looper's clock forward by two seconds without real waiting, running
     * posted work such as load failures and the fallback to the next platform.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Each callback made here only bumps the shared closed counter, so tests can check how many
     * times a close was reported.
     */
    private AdCloseCallback counter() {
        return new AdCloseCallback() {
            @Override
            public void onAdClosed() {
                closed++;
            }
        };
    }

    /**
     * Pops the next started activity and returns its class name, or null when nothing was started.
     * Tests use it both to check the target and to confirm nothing else follows.
     */
    private static String nextClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void interstitialBetweenScreensShowsInHouseAdAndMovesOnOnceClosed() {
        Main_Screen main = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Drops whatever Main_Screen started during setup, so the next recorded start comes from
        // the click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.djmixer).performClick();
        idle();

        // Admob failed (no fill), so the next platform, the in-house interstitial, opens.
        Intent adIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomIntAds_Activity.class.getName(), adIntent.getComponent().getClassName());
        // Robolectric only records a started activity and does not launch it, so the ad screen is
        // built from the captured intent.
        CustomIntAds_Activity ad = Robolectric.buildActivity(CustomIntAds_Activity.class, adIntent).setup().get();
        assertEquals("Beat Maker", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Download", ((TextView) ad.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        // The mixer has not been started yet, because navigation waits for the in-house ad to
        // close.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Both close controls are clicked, yet the mixer is started only once, as the null check
        // after it shows.
        ad.findViewById(R.id.ImgClose).performClick();
        ad.findViewById(R.id.adPersonalCloseBtn).performClick();
        idle();
        assertTrue(ad.isFinishing());
        assertEquals(Dj_Mixer_Activity.class.getName(), nextClass(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void inHouseInterstitialShowsAllItsControlsOnALandscapePhone() {
        Main_Screen main = Robolectric.buildActivity(Main_Screen.class).setup().get();
        // Three clicks in a row, each closing the ad before the next, so successive in-house
        // interstitials are all checked on the landscape 640x360 dp configuration.
        for (int layout = 0; layout < 3; layout++) {
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.djmixer).performClick();
            idle();
            CustomIntAds_Activity ad = Robolectric.buildActivity(CustomIntAds_Activity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            // A second idle lets the ad screen's posted work finish before the controls are
            // measured.
            idle();
            for (int id : new int[]{R.id.ImgClose, R.id.adPersonalCloseBtn, R.id.native_ad_call_to_action}) {
                MixerTest.assertFullyShown(ad, id);
            }
            ad.findViewById(R.id.adPersonalCloseBtn).performClick();
            idle();
        }
    }

    @Test
    public void interstitialCallsBackOnceWhenAdsAreOffOrNoPlatformCanShow() throws Exception {
        Activity host = Robolectric.buildActivity(Main_Screen.class).setup().get();

        // No platform ready: Admob fails and no in-house ad exists.
        store(config(), new JSONArray());
        // After store rebuilt AdManager with an empty ad list, no in-house interstitial exists, so
        // the callback has to run directly within the idle.
        AdManager.getInstance(host).showInterstitial(R.mipmap.ad_ic_launcher, host, counter(), "", AdManager.mainClickCount);
        idle();
        assertEquals(1, closed);

        // Ads off.
        JSONObject off = config();
        // Setting app_adShowStatus to 0 is the only change from the shared configuration.
        off.getJSONObject("APP_SETTINGS").put("app_adShowStatus", 0);
        store(off, adList());
        AdManager.getInstance(host).showInterstitial(R.mipmap.ad_ic_launcher, host, counter(), "", AdManager.mainClickCount);
        idle();
        assertEquals(2, closed);
        // Also checks that AdManager no longer holds the callback once it has run.
        assertNull(AdManager.adCallback);
    }

    @Test
    public void nativeSlotsShowInHouseCardInConfiguredColoursOrPlaceholder() throws Exception {
        Main_Screen main = Robolectric.buildActivity(Main_Screen.class).setup().get();
        idle();
        ViewGroup small = main.findViewById(R.id.native_container);
        assertEquals("Beat Maker", ((TextView) small.findViewById(R.id.tv_appname)).getText().toString());
        // The background, install text and description colours are the config() hex strings with
        // full alpha added, for example FFF3E0 becoming 0xFFFFF3E0.
        assertEquals(0xFFFFF3E0, ((ColorDrawable) small.findViewById(R.id.llmain).getBackground()).getColor());
        TextView install = small.findViewById(R.id.btn_install);
        assertEquals("Install", install.getText().toString());
        assertEquals(0xFFFFEB3B, install.getCurrentTextColor());
        assertEquals(0xFF3E2723, ((TextView) small.findViewById(R.id.tv_desc)).getCurrentTextColor());
        shadowOf(main).clearNextStartedActivities();
        install.performClick();
        assertEquals("market://details?id=com.example.beatmaker", shadowOf(main).getNextStartedActivity().getDataString());

        // Layout "1" (AllBtnActivity) takes 40% of the screen height.
        AllBtnActivity big = Robolectric.buildActivity(AllBtnActivity.class).setup().get();
        idle();
        ViewGroup container = big.findViewById(R.id.native_container);
        assertNotNull(container.findViewById(R.id.iv_banner));
        // The expected height uses integer arithmetic: a 470-pixel-high display gives 470*40/100 =
        // 188 pixels.
        assertEquals(big.getResources().getDisplayMetrics().heightPixels * 40 / 100, container.getLayoutParams().height);

        // No in-house ad: the placeholder box stays and the Google ad view stays hidden.
        store(config(), new JSONArray());
        // A new screen is built after store, so its slot is filled by the rebuilt AdManager, which
        // has no in-house ads.
        Main_Screen empty = Robolectric.buildActivity(Main_Screen.class).setup().get();
        idle();
        ViewGroup slot = empty.findViewById(R.id.native_container);
        // llmain belongs to the in-house card, so its absence shows that no card was inflated into
        // the slot.
        assertNull(slot.findViewById(R.id.llmain));
        assertEquals(View.VISIBLE, slot.findViewById(R.id.ll_space).getVisibility());
        assertEquals(View.INVISIBLE, slot.findViewById(R.id.adview).getVisibility());
    }

    @Test
    public void appOpenAdShowsInHouseAdAndCallsBackOnContinue() {
        Activity host = Robolectric.buildActivity(Main_Screen.class).setup().get();
        shadowOf(host).clearNextStartedActivities();
        AdManager.getInstance(host).showAppOpenAd(host, counter());
        // The app-open screen is checked without idling, so showAppOpenAd starts it synchronously
        // here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomAppOpenAds_Activity.class.getName(), intent.getComponent().getClassName());

        CustomAppOpenAds_Activity ad = Robolectric.buildActivity(CustomAppOpenAds_Activity.class, intent).setup().get();
        assertEquals("Beat Maker", ((TextView) ad.findViewById(R.id.txt_appname)).getText().toString());
        assertEquals("DJ Music Mixer", ((TextView) ad.findViewById(R.id.txt_myapp_name)).getText().toString());
        // The callback waits for ll_continue_app, and clicking it twice still produces a single
        // call.
        assertEquals(0, closed);
        ad.findViewById(R.id.ll_continue_app).performClick();
        ad.findViewById(R.id.ll_continue_app).performClick();
        assertEquals(1, closed);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void appOpenManagerTriesAnAdWhenTheAppReturnsFromBackground() {
        // Resetting AppInitializer's static sInstance before setting up the androidx startup
        // provider makes the startup initializers run afresh in this test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, PKG + ".androidx-startup");
        // resumeCount is static, so it is zeroed before the screen's first resume is counted.
        AppOpenManager.resumeCount = 0;
        ActivityController<Main_Screen> screen = Robolectric.buildActivity(Main_Screen.class).setup();
        AppOpenManager manager = new AppOpenManager();
        manager.fetchAd();
        idle();
        // The fetch fails like every Admob load in this setup, so the manager holds no app-open
        // ad.
        assertNull(manager.appOpenAd);

        // Stopping the only visible screen marks the app as backgrounded, and starting it again
        // clears the flag.
        screen.pause().stop();
        idle();
        assertTrue(manager.wasBackgrounded);
        screen.start().resume();
        assertFalse(manager.wasBackgrounded);
        // Two resumes are counted: the one from setup and the one after coming back from the
        // background.
        assertEquals(2, AppOpenManager.resumeCount);
        screen.pause().stop().destroy();
        idle();
    }

    @Test
    public void promoHeaderAndCardsOpenCustomTabOrStorePage() {
        AllBtnActivity screen = Robolectric.buildActivity(AllBtnActivity.class).setup().get();
        shadowOf(screen).clearNextStartedActivities();
        ViewGroup header = screen.findViewById(R.id.rl_anim_header);
        header.findViewById(R.id.iv_anim).performClick();
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://example.org/promo", tab.getDataString());
        // The session extra marks an intent built for a Custom Tab rather than a plain view
        // intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        ViewGroup second = screen.findViewById(R.id.rl_anim2);
        assertEquals(View.VISIBLE, second.getVisibility());
        second.findViewById(R.id.iv_anim).performClick();
        // The second card's url has no scheme, so it is treated as a package name and turned into
        // a Play store link.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cardapp",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // Two entries fill three cards: the third repeats the first.
        ((ViewGroup) screen.findViewById(R.id.rl_anim3)).findViewById(R.id.iv_anim).performClick();
        // Two entries fill three cards, so the third card wraps around to the first entry's web
        // URL.
        assertEquals("https://example.org/card", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsListLeavesOutThisApp() {
        Ad_MoreActivity screen = Robolectric.buildActivity(Ad_MoreActivity.class).setup().get();
        // The connectivity-change broadcast followed by an idle lets the screen fill appList from
        // the stored MORE_APP_SPLASH list.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        // Two entries were stored, and only Beat Maker remains because the other one carries this
        // app's own package.
        assertEquals(1, screen.appList.size());
        assertEquals("com.example.beatmaker", screen.appList.get(0).packageName);
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
    }
}
