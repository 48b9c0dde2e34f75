/*
 * Robolectric tests for app rules that can be checked without walking through the main screen:
 * banner hiding, the choice of ad network, the interstitial tap interval, the category page with
 * its cast path, channel filtering, the favourites table, push-token storage, the countdown helper
 * and the app-open fetch. Tests set static Config fields directly and use the inherited launch,
 * waitFor and panel. The idle helper advances the main looper's virtual clock, so posted delays
 * run without real waiting.
 */
package com.brilevel.pelotard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brilevel.pelotard.activities.ActivityMain;
import com.brilevel.pelotard.activities.MainScreenTest;
import com.brilevel.pelotard.adapter.ChannelAdapter;
import com.brilevel.pelotard.database.DatabaseHandlerFavorite;
import com.brilevel.pelotard.extra.AsyncSleep;
import com.brilevel.pelotard.fcm.MyFirebaseMessagingService;
import com.brilevel.pelotard.models.Channel;
import com.brilevel.pelotard.utils.AdsGenerator;
import com.brilevel.pelotard.utils.AppOpenManager;
import com.brilevel.pelotard.utils.BannerAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppHost {

    /**
     * Builds a News channel of type URL that is not a favourite and whose stream path is derived
     * from the id, so id c2 gives a URL ending in /live/c2.m3u8 on local port 8099.
     */
    private static Channel channel(String id, String name) {
        return new Channel("News", id, name, "", "http://127.0.0.1:8099/live/" + id + ".m3u8", "", "URL", "", "", "", false);
    }

    /**
     * Runs every main-looper task that falls due within the next millis of virtual time, which
     * lets delayed callbacks fire.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerIsHiddenWhenBannersAreOffOrNoNetworkHasAnId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout off = new LinearLayout(activity);
        // Banners switched off must hide the container even though an AdMob banner id is present.
        Config.ENABLE_ADMOB_BANNER_ADS = "false";
        Config.adMobBannerId = "ca-app-pub-0000000000000000/1111111111";
        BannerAds.ShowBannerAds(activity, off);
        assertEquals(View.GONE, off.getVisibility());

        LinearLayout noNetwork = new LinearLayout(activity);
        Config.ENABLE_ADMOB_BANNER_ADS = "true";
        // Banners switched on but with the only banner id empty must still hide the container.
        Config.adMobBannerId = "";
        BannerAds.ShowBannerAds(activity, noNetwork);
        assertEquals(View.GONE, noNetwork.getVisibility());
    }

    @Test
    public void adsGeneratorChoosesOnlyAmongNetworksWithAnIdElseNoAds() {
        // With no network id set at the start of the test, both pickers must answer NoAds.
        assertEquals("NoAds", AdsGenerator.getAdsRandom());
        assertEquals("NoAds", AdsGenerator.getAdsRandomInterstitial());
        Config.adMobInterstitialId = "ca-app-pub-0000000000000000/2222222222";
        Config.startAppId = "200000000";
        Config.faceBookBannerId = "IMG_16_9_APP_INSTALL#1";
        Set<String> interstitials = new HashSet<>();
        Set<String> banners = new HashSet<>();
        // A hundred draws give each allowed network room to appear. Comparing whole sets also
        // fails if a network without a matching id is ever picked, so AdMob is barred from banners
        // here and Facebook from interstitials.
        for (int i = 0; i < 100; i++) {
            interstitials.add(AdsGenerator.getAdsRandomInterstitial());
            banners.add(AdsGenerator.getAdsRandom());
        }
        assertEquals(new HashSet<>(Arrays.asList("AdMob", "StartApp")), interstitials);
        assertEquals(new HashSet<>(Arrays.asList("Facebook", "StartApp")), banners);
    }

    @Test
    public void interstitialIsTriedOnlyOnEveryIntervalthTap() {
        ActivityMain main = launch(ActivityMain.class, null);
        Config.ENABLE_ADMOB_INTERSTITIAL_ADS = "true";
        // With an interval of 3, taps 1 and 2 run the action at once, tap 3 is held, and tap 4
        // starts the next cycle and runs at once. The counts are 1, 2, 2, then 3 after idling,
        // then 4.
        Config.ADMOB_INTERSTITIAL_ADS_INTERVAL = 3;
        Config.faceBookInterstitialId = "VID_HD_9_16_39S_APP_INSTALL#2";
        int[] opened = {0};
        main.showInterstitialAd(() -> opened[0]++);
        main.showInterstitialAd(() -> opened[0]++);
        assertEquals(2, opened[0]);
        // The third tap waits for the ad network's answer before going on.
        main.showInterstitialAd(() -> opened[0]++);
        assertEquals(2, opened[0]);
        // Ten virtual milliseconds are enough for the ad attempt to end and release the held
        // action.
        idle(10);
        assertEquals(3, opened[0]);
        main.showInterstitialAd(() -> opened[0]++);
        assertEquals(4, opened[0]);
    }

    /**
     * Reads the grid from the page's current view, so after detach and attach it returns the grid
     * of the rebuilt view.
     */
    private static GridView grid(CategoryItemFragment page) {
        return page.getView().findViewById(R.id.gridview);
    }

    @Test
    public void rootCategoryPageLoadsEachNewViewCountsAViewAndCastsNoUntypedChannel() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Page for category 1 with a placeholder view and a cast device that always reports
        // connected. The visible hint is set before the page is added.
        CategoryItemFragment page = CategoryItemFragment.newInstance(1, new View(host), new MainScreenTest.CastDevice());
        page.setUserVisibleHint(true);
        FragmentManager manager = host.getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, page).commitNow();
        // Polls until the grid has an adapter, which marks the end of the page's channel load.
        assertTrue(waitFor(() -> grid(page).getAdapter() != null));
        // Detach and attach destroy and rebuild the page's view, so the second wait proves that
        // the new view loads its channels again.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        assertTrue(waitFor(() -> grid(page).getAdapter() != null));

        GridView grid = grid(page);
        ((ChannelAdapter) grid.getAdapter()).getItem(0).channel_type = null;
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout).performClick();
        assertEquals(host.getString(R.string.cast_youtube), ShadowToast.getTextOfLatestToast());
        // The same click must also record exactly one view for channel 101 on the local admin
        // panel.
        assertTrue(waitFor(() -> panel.views("101") == 1));
    }

    @Test
    public void channelAdapterFiltersRestoresAndUnmarks() {
        // The adapter filters this list in place, so shown itself is checked after filtering.
        List<Channel> shown = new ArrayList<>(Arrays.asList(channel("aB1", "City News"), channel("c2", "World Report")));
        shown.get(0).setFav(true);
        ChannelAdapter adapter = new ChannelAdapter(RuntimeEnvironment.getApplication(), shown);
        // Matching by name ignores case, so REPORT keeps only World Report. The call returns the
        // number of channels kept.
        assertEquals(1, adapter.filter("REPORT"));
        assertEquals("World Report", shown.get(0).channel_name);
        assertEquals(0, adapter.filter("sports"));
        // refreshAdapter brings back the full source after a filter, here both channels.
        adapter.refreshAdapter();
        assertEquals(2, adapter.getCount());

        // The id lookup also ignores case, so AB1 finds channel aB1 and clears its favourite mark.
        adapter.refreshFavourite("AB1");
        assertFalse(adapter.getItem(0).isFav);

        // Taking the filtered list as the new source drops what the filter hid.
        adapter.filter("city");
        adapter.refreshFavouriteFilter();
        assertEquals(1, adapter.filter(""));
    }

    @Test
    public void favouritesTableRefusesADuplicateAndAMissingRow() {
        DatabaseHandlerFavorite database = new DatabaseHandlerFavorite(RuntimeEnvironment.getApplication());
        // AddtoFavorite reports success. A second row with the same id is refused, and the first
        // name is kept.
        assertTrue(database.AddtoFavorite(channel("101", "City News")));
        assertFalse(database.AddtoFavorite(channel("101", "City News again")));
        assertEquals("City News", database.getAllData().get(0).channel_name);
        // Removing an id that was never stored reports false. Removing 101 reports true and
        // empties the table.
        assertFalse(database.RemoveFav(new Channel("999")));
        assertTrue(database.RemoveFav(new Channel("101")));
        assertTrue(database.getAllData().isEmpty());
    }

    @Test
    public void newPushTokenIsStoredUnderFcmToken() {
        // The service is created through Robolectric, so onNewToken runs with an application
        // context and writes to the default shared preferences.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("fcm_token", null));
    }

    @Test
    public void asyncSleepCountsDownEachSecondThenFinishes() {
        List<Integer> ticks = new ArrayList<>();
        int[] finished = {0};
        // With start(3), onCountDown receives 2 after one second, and by three seconds it has
        // received 2, 1 and 0, with onFinish called once.
        new AsyncSleep(RuntimeEnvironment.getApplication()).task(new AsyncSleep.Task() {
            @Override
            public void onCountDown(int t) {
                ticks.add(t);
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        }).start(3);
        idle(1000);
        assertEquals(Arrays.asList(2), ticks);
        idle(2000);
        assertEquals(Arrays.asList(2, 1, 0), ticks);
        assertEquals(1, finished[0]);
    }

    @Test
    public void appOpenFetchEndsInItsCallbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] actions = {0};
        // fetchAd takes the ad unit id and the action to run when the fetch ends. The handler is
        // on the main looper, so idling drives both the load result and the timeout.
        new AppOpenManager(activity, new Handler(Looper.getMainLooper())).fetchAd("ca-app-pub-0000000000000000/3333333333", () -> actions[0]++);
        idle(100);
        // Within 100 virtual milliseconds the load has ended and the action has run once.
        assertEquals(1, actions[0]);
        // The failed load cancelled the ten-second timeout.
        idle(11_000);
        assertEquals(1, actions[0]);
    }
}
