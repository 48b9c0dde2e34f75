/*
 * Robolectric tests that drive ActivityMain against the channel data served by the local admin
 * panel. In this data the ViewPager holds three category tabs followed by Favourites at position
 * 3. Helpers find pages by the tag FragmentPagerAdapter gives them, read each page's
 * ChannelAdapter and build item views to click. The main field must be assigned, by openMain or by
 * the test itself, before any helper runs. Favourites are seeded and checked through
 * DatabaseHandlerFavorite, started screens are read from the activity's recorded intents, and
 * casting is checked by placing a CastDevice in the fragments' static casty fields.
 */
package com.brilevel.pelotard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brilevel.pelotard.AppHost;
import com.brilevel.pelotard.Config;
import com.brilevel.pelotard.R;
import com.brilevel.pelotard.adapter.ChannelAdapter;
import com.brilevel.pelotard.database.DatabaseHandlerFavorite;
import com.brilevel.pelotard.models.Channel;
import com.brilevel.pelotard.utils.Events;
import com.brilevel.pelotard.utils.GlobalBus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.CastyPlayer;
import pl.droidsonroids.casty.MediaData;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppHost {

    private ActivityMain main;

    /**
     * Starts the screen and waits until the first tab's grid has an adapter, which shows that its
     * channels have loaded.
     */
    private void openMain() throws Exception {
        main = launch(ActivityMain.class, null);
        assertTrue(waitFor(() -> adapter(0) != null));
    }

    private Fragment page(int position) {
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>. A
        // page that has not been created yet gives null.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    private void showPage(int position) {
        main.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(position);
    }

    private ChannelAdapter adapter(int position) {
        Fragment page = page(position);
        // Returns null until the page exists and has a view, so waitFor can poll this before the
        // grid is built.
        return page == null || page.getView() == null ? null
                : (ChannelAdapter) page.getView().<GridView>findViewById(R.id.gridview).getAdapter();
    }

    private View item(int position, int index) {
        GridView grid = page(position).getView().findViewById(R.id.gridview);
        // Asks the adapter for a fresh view of one item, so its inner views can be clicked without
        // the grid having laid them out.
        return grid.getAdapter().getView(index, null, grid);
    }

    private boolean shown(int position, int id) {
        // Only VISIBLE counts as shown; GONE and INVISIBLE both count as not shown.
        return page(position).getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent opened() throws Exception {
        // Waits for a recorded activity start and then takes it, so the next call sees the start
        // after that one.
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainScreenHasATabPerCategoryAndTheFavourites() throws Exception {
        openMain();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("News", tabs.getTabAt(0).getText());
        assertEquals("Music", tabs.getTabAt(2).getText());
        assertEquals("Favourites", tabs.getTabAt(3).getText());
    }

    /**
     * EventBus subscriber that counts FavouriteUpdate posts. The class and the method are public
     * so greenrobot EventBus can find and call them.
     */
    public static class UpdateCounter {
        int updates;

        @Subscribe
        public void onUpdate(Events.FavouriteUpdate update) {
            updates++;
        }
    }

    @Test
    public void gridMarksFavouritesAndRewritesAStaleStoredCopy() throws Exception {
        DatabaseHandlerFavorite database = new DatabaseHandlerFavorite(org.robolectric.RuntimeEnvironment.getApplication());
        // A stale favourite for channel 101, with an old name and URL, stored before the screen
        // loads.
        database.AddtoFavorite(new Channel("News", "101", "Old name", "", "http://old.example/live.m3u8", "", "URL", "", "", "", true));
        UpdateCounter counter = new UpdateCounter();
        GlobalBus.getBus().register(counter);
        // The counter is on the shared bus only during openMain and is always removed in finally,
        // so it counts the updates from the first load and never lingers.
        try {
            openMain();
        } finally {
            GlobalBus.getBus().unregister(counter);
        }
        ChannelAdapter grid = adapter(0);
        assertEquals(2, grid.getCount());
        assertEquals("City News Live", grid.getItem(0).channel_name);
        assertTrue(grid.getItem(0).isFav);
        assertFalse(grid.getItem(1).isFav);
        // Loading News found 101 among the favourites, marked it, rewrote the stored copy and
        // posted exactly one update.
        assertEquals(1, counter.updates);
        Channel stored = database.getAllData().get(0);
        assertEquals("http://127.0.0.1:8099/live/citynews.m3u8", stored.channel_url);
        // The favourites tab reloaded the rewritten copy.
        assertEquals("City News Live", adapter(3).getItem(0).channel_name);

        // A reload after the last favourite went elsewhere leaves no stale item in the grid.
        database.RemoveFav(new Channel("101"));
        GlobalBus.getBus().post(new Events.FavouriteUpdate());
        // After 101 is removed and an update is posted, the favourites tab must hold zero items
        // and show its empty view.
        assertEquals(0, adapter(3).getCount());
        assertTrue(shown(3, R.id.lyt_no_favorite));
    }

    @Test
    public void pagesMadeAgainStayOnTheBusAndReloadAndClosingBeforeTheIntroductionIsQuiet() throws Exception {
        // Built through a controller so the test can drive pause, stop and destroy itself later.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        assertTrue(waitFor(() -> adapter(0) != null));
        FragmentManager manager = main.getSupportFragmentManager();
        // Detach and attach rebuild the views of the News page and the Favourites page, while the
        // fragment objects stay.
        for (int position : new int[]{0, 3}) {
            manager.beginTransaction().detach(page(position)).commitNow();
            manager.beginTransaction().attach(page(position)).commitNow();
        }
        assertTrue(waitFor(() -> adapter(0) != null && adapter(0).getCount() == 2));
        // Marking World Report from the rebuilt News page must reach the rebuilt Favourites page,
        // which shows that both stay subscribed.
        item(0, 1).findViewById(R.id.img_fav).performClick();
        assertEquals("World Report", adapter(3).getItem(0).channel_name);
        // The introduction waits 1.5 s for the grid; the screen closes first.
        controller.pause().stop().destroy();
        // Idling past the 1.5 s delay runs the introduction's task after destroy. The test passes
        // only if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * Cast device that always reports connected and keeps every MediaData sent to its player
     * instead of playing it. loadMediaAndPlay returns true because adding to an ArrayList does.
     */
    public static class CastDevice extends Casty {
        final List<MediaData> played = new ArrayList<>();

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public CastyPlayer getPlayer() {
            return new CastyPlayer() {
                @Override
                public boolean loadMediaAndPlay(MediaData mediaData) {
                    return played.add(mediaData);
                }
            };
        }
    }

    @Test
    public void withACastDeviceStreamsAreCastWithTheirMimeTypeAndUntypedChannelsAreNot() throws Exception {
        DatabaseHandlerFavorite database = new DatabaseHandlerFavorite(RuntimeEnvironment.getApplication());
        // Two favourites: 901 is typed URL with an mp4 stream, and 902 has a null type.
        database.AddtoFavorite(new Channel("News", "901", "Clip", "", "http://127.0.0.1:8099/clip.mp4", "", "URL", "", "", "", true));
        database.AddtoFavorite(new Channel("News", "902", "Untyped", "", "http://127.0.0.1:8099/u.m3u8", "", null, "", "", "", true));
        openMain();
        CastDevice device = new CastDevice();
        // The fragments cast through static casty fields, so the fake device is placed in both by
        // reflection.
        ReflectionHelpers.setStaticField(CategoryItemFragment.class, "casty", device);
        ReflectionHelpers.setStaticField(FavouiteFragment.class, "casty", device);
        // The second News item and the first favourite are both cast, and each must carry the
        // video/mp4 content type.
        item(0, 1).findViewById(R.id.layout).performClick();
        item(3, 0).findViewById(R.id.layout).performClick();
        assertTrue(waitFor(() -> device.played.size() == 2));
        for (MediaData media : device.played) assertEquals("video/mp4", ReflectionHelpers.getField(media, "contentType"));

        adapter(0).getItem(0).channel_type = null;
        item(0, 0).findViewById(R.id.layout).performClick();
        assertEquals(main.getString(R.string.cast_youtube), ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast, so the next assertion passes only if the favourite click shows
        // its own.
        ShadowToast.reset();
        item(3, 1).findViewById(R.id.layout).performClick();
        assertEquals(main.getString(R.string.cast_youtube), ShadowToast.getTextOfLatestToast());
        assertEquals(2, device.played.size());
    }

    @Test
    public void categoryWithoutChannelsShowsTheEmptyView() throws Exception {
        openMain();
        showPage(2);
        assertTrue(waitFor(() -> shown(2, R.id.lyt_no_item_category)));
        assertEquals(main.getString(R.string.no_post_found),
                page(2).getView().<TextView>findViewById(R.id.no_item_message).getText().toString());
        assertFalse(shown(2, R.id.gridview));
    }

    @Test
    public void panelsFailedAnswerShowsTheFailureViewAndRetryLoads() throws Exception {
        openMain();
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/panel.json"))).getAsJsonObject();
        // Dropping the second category makes get_category_channels fail for it, because the panel
        // answers failed for an unknown category id.
        data.getAsJsonArray("categories").remove(1);
        Path withoutSports = Files.createTempFile("panel", ".json");
        Files.writeString(withoutSports, data.toString());
        // Only page 1, loaded after this point, sees the reduced data.
        startPanel(withoutSports);
        showPage(1);
        assertTrue(waitFor(() -> shown(1, R.id.lyt_failed_category)));
        assertEquals(main.getString(R.string.failed_text),
                page(1).getView().<TextView>findViewById(R.id.failed_message).getText().toString());

        // The full data is served again before Retry, so the retry must bring the page's three
        // channels.
        startPanel(Paths.get("stubs/backend/panel.json"));
        page(1).getView().findViewById(R.id.failed_retry).performClick();
        assertTrue(waitFor(() -> adapter(1) != null && adapter(1).getCount() == 3));
        assertFalse(shown(1, R.id.lyt_failed_category));
    }

    @Test
    public void openingAChannelWaitsForTheAdCountsAViewAndOpensThePlayerOfItsType() throws Exception {
        Config.ENABLE_ADMOB_INTERSTITIAL_ADS = "true";
        Config.adMobInterstitialId = "ca-app-pub-0000000000000000/2222222222";
        openMain();
        item(0, 0).findViewById(R.id.layout).performClick();
        // Nothing starts at the moment of the click, because it is held for the interstitial
        // attempt. opened then waits for the player to start.
        assertNull(shadowOf(main).peekNextStartedActivity());
        Intent player = opened();
        assertEquals(ActivityPlayerNew.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8099/live/citynews.m3u8", player.getStringExtra("channel_url"));
        assertEquals("custom", player.getStringExtra("userAgentType"));
        assertEquals("CityNewsPlayer/1.0", player.getStringExtra("userAgent"));
        assertEquals("City News Live", player.getStringExtra("channel_title"));
        assertEquals("city news.png", player.getStringExtra("channel_img"));
        assertTrue(waitFor(() -> panel.views("101") == 1));

        Config.ENABLE_ADMOB_INTERSTITIAL_ADS = "false";
        showPage(1);
        assertTrue(waitFor(() -> adapter(1) != null));
        // With ads off, the three items on page 1 open the YouTube player, the web view and the
        // web video player in turn, each chosen by the channel's type.
        item(1, 0).findViewById(R.id.layout).performClick();
        Intent youtube = opened();
        assertEquals(ActivityYoutubePlayer.class.getName(), youtube.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", youtube.getStringExtra("id"));
        item(1, 1).findViewById(R.id.layout).performClick();
        Intent web = opened();
        assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8099/web/match.html", web.getStringExtra("videoUrl"));
        item(1, 2).findViewById(R.id.layout).performClick();
        Intent webVideo = opened();
        assertEquals(ActivityWebViewVideo.class.getName(), webVideo.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8099/live/ring.m3u8", webVideo.getStringExtra("videoUrl"));
    }

    @Test
    public void favouriteFromTheGridReachesTheFavouritesTabAndRemovingItThereUnmarksTheGrid() throws Exception {
        openMain();
        // Marks the second News channel, 102, as a favourite from the grid.
        item(0, 1).findViewById(R.id.img_fav).performClick();
        DatabaseHandlerFavorite database = new DatabaseHandlerFavorite(main);
        assertEquals("102", database.getAllData().get(0).channel_id);
        CategoryItemFragment news = (CategoryItemFragment) page(0);
        assertEquals(main.getString(R.string.favorite_added),
                news.snackbar.getView().<TextView>findViewById(com.google.android.material.R.id.snackbar_text).getText().toString());
        assertTrue(adapter(0).getItem(1).isFav);
        assertEquals("World Report", adapter(3).getItem(0).channel_name);

        // Unmarking from the Favourites tab deletes the row and must also clear the mark on the
        // News grid.
        item(3, 0).findViewById(R.id.img_fav).performClick();
        assertTrue(database.getAllData().isEmpty());
        assertFalse(adapter(0).getItem(1).isFav);
        assertTrue(shown(3, R.id.lyt_no_favorite));
    }

    @Test
    public void searchFiltersByNameShowsTheEmptyViewAndClearingRestores() throws Exception {
        openMain();
        // Calls onCreateOptionsMenu on a bare MenuBuilder to reach the SearchView without a real
        // toolbar.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // setQuery without submitting still fires the text-change listener. Matching ignores case,
        // so WORLD keeps World Report.
        search.setQuery("WORLD", false);
        assertEquals(1, adapter(0).getCount());
        assertEquals("World Report", adapter(0).getItem(0).channel_name);
        search.setQuery("nothing like it", false);
        assertTrue(shown(0, R.id.lyt_no_item_category));
        search.setQuery("", false);
        assertEquals(2, adapter(0).getCount());
        assertFalse(shown(0, R.id.lyt_no_item_category));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        openMain();
        shadowOf(main).clickMenuItem(R.id.action_about);
        // The dialog appears through posted work, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Version 2.1", about.<TextView>findViewById(R.id.txt_app_version).getText().toString());
    }
}
