/*
 * Builds the main screen from the panel's category list and runs the ad step that callers pass
 * through before going on. onCreate asks for the categories. An "ok" reply makes displayCategories
 * fill the fragments and titles lists with one page per category and a favourites page last, and
 * the pager adapter and the tabs read both lists by index. A failed reply shows only a message.
 * Each search keystroke filters every page through filterTabs. showInterstitialAd counts its
 * calls, tries one network's ad on every interval-th call, and hands control back through the
 * caller's interstitialCloseAds when the ad ends or fails.
 */
package com.brilevel.pelotard.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brilevel.pelotard.Config;
import com.brilevel.pelotard.R;
import com.brilevel.pelotard.ads.util.OnInterstitialAds;
import com.brilevel.pelotard.callbacks.CallbackCategories;
import com.brilevel.pelotard.extra.Network;
import com.brilevel.pelotard.models.Category;
import com.brilevel.pelotard.rests.RestAdapter;
import com.brilevel.pelotard.utils.API;
import com.brilevel.pelotard.utils.AdsGenerator;
import com.brilevel.pelotard.utils.BannerAds;
import com.brilevel.pelotard.utils.Tools;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.casty.Casty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: one tab per category from the admin panel and a favourites tab, with search,
 * about, a banner, and the interstitial step before a channel opens.
 */
public class ActivityMain extends AppCompatActivity {

    /**
     * Parallel lists read by the same index: fragments.get(i) is the page and titles.get(i) is its
     * tab text, so both must grow together, as displayCategories makes them.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * One Casty instance, made in onCreate before any page exists and handed to every page,
     * category or favourites.
     */
    private Casty casty;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The same progress view is given to each category page, as well as being shown here while the
     * categories load.
     */
    private View lytProgress;
    private TextView txtFailed;
    /**
     * Counts the calls to showInterstitialAd since the last ad attempt, and goes back to zero each
     * time an attempt starts.
     */
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        lytProgress = findViewById(R.id.lyt_progress);
        txtFailed = findViewById(R.id.txt_failed_main);
        casty = Casty.create(this);
        BannerAds.ShowBannerAds(this, findViewById(R.id.ad_view_layout));
        requestCategories();
    }

    private void requestCategories() {
        lytProgress.setVisibility(View.VISIBLE);
        // Gson turns the API object into a JSON object and method_name is added to it; the API
        // class as shown has no instance fields, so the text sent is
        // {"method_name":"get_categories"}, Base64-encoded on one line.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "get_categories");
        // Retrofit runs these callbacks on the main thread, so they may touch the views directly.
        RestAdapter.createAPI().getAllCategories(API.toBase64(jsObj.toString())).enqueue(new Callback<CallbackCategories>() {
            @Override
            public void onResponse(Call<CallbackCategories> call, Response<CallbackCategories> response) {
                CallbackCategories resp = response.body();
                // Retrofit gives a null body for a non-2xx reply, and any status other than
                // exactly "ok" counts as a failure too.
                if (resp != null && "ok".equals(resp.status)) {
                    displayCategories(resp.categories);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackCategories> call, Throwable t) {
                onFailRequest();
            }
        });
    }

    private void onFailRequest() {
        lytProgress.setVisibility(View.GONE);
        // The message depends on Network.IsConnected(): failed_text when it returns true,
        // no_internet_text otherwise.
        txtFailed.setText(Network.IsConnected() ? R.string.failed_text : R.string.no_internet_text);
        txtFailed.setVisibility(View.VISIBLE);
    }

    private void displayCategories(List<Category> categories) {
        lytProgress.setVisibility(View.GONE);
        // With categories A and B the pages are A at 0, B at 1 and favourites at 2; an empty list
        // leaves only the favourites page.
        for (Category category : categories) {
            fragments.add(CategoryItemFragment.newInstance(category.cid, lytProgress, casty));
            titles.add(category.category_name);
        }
        // categories.size() equals the index the favourites page takes, because it is added after
        // all the category pages.
        fragments.add(FavouiteFragment.newInstance(categories.size(), casty));
        titles.add(getString(R.string.favourite));
        // Every page stays created, so a fragment's view is made once and registers on the bus once.
        viewPager.setOffscreenPageLimit(fragments.size());
        // getItem returns the held instances instead of making new ones, so filterTabs reaches the
        // same fragments the pager shows.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already ran as the text changed, and false leaves submit to the
                // SearchView's own handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterTabs(newText);
                return true;
            }
        });
        // Closing the search clears every filter, and false lets the SearchView close as it
        // normally would.
        searchView.setOnCloseListener(() -> {
            filterTabs("");
            return false;
        });
        return true;
    }

    private void filterTabs(String query) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof CategoryItemFragment) {
                CategoryItemFragment categoryFragment = (CategoryItemFragment) fragment;
                categoryFragment.filterAdapter(query);
                // An empty query also calls refreshAdapter on category pages, while the favourites
                // page only gets filterAdapter.
                if (query.isEmpty()) categoryFragment.refreshAdapter();
            } else if (fragment instanceof FavouiteFragment) {
                ((FavouiteFragment) fragment).filterAdapter(query);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            // ActivityAbout is shown through the fragment manager under the tag "about" rather
            // than started as an activity.
            new ActivityAbout().show(getSupportFragmentManager(), "about");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every interval-th tap tries an interstitial from a random network; whatever becomes of it,
     * shown, closed or failed, the caller goes on through interstitialCloseAds.
     */
    public void showInterstitialAd(OnInterstitialAds onInterstitialAds) {
        // Boolean.parseBoolean gives false for null or for any text but "true" in any letter case,
        // so an unset flag turns ads off and the caller goes on at once.
        if (!Boolean.parseBoolean(Config.ENABLE_ADMOB_INTERSTITIAL_ADS)) {
            onInterstitialAds.interstitialCloseAds();
            return;
        }
        counter++;
        // Only an exact match tries an ad. With an interval of 3, calls one and two go straight
        // on, and the third resets the count and tries one.
        if (counter != Config.ADMOB_INTERSTITIAL_ADS_INTERVAL) {
            onInterstitialAds.interstitialCloseAds();
            return;
        }
        counter = 0;
        // The network is picked by name, and a name that no case matches goes on at once through
        // default.
        switch (AdsGenerator.getAdsRandomInterstitial()) {
            case "StartApp":
                StartAppAd startAppAd = new StartAppAd(this);
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        // The ad is shown as soon as it arrives. Display and click events are
                        // ignored, and the caller goes on when the ad is hidden or could not be
                        // displayed.
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                onInterstitialAds.interstitialCloseAds();
                            }

                            @Override
                            public void adDisplayed(Ad ad) {
                            }

                            @Override
                            public void adClicked(Ad ad) {
                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                onInterstitialAds.interstitialCloseAds();
                            }
                        });
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        onInterstitialAds.interstitialCloseAds();
                    }
                });
                break;
            case "AppNext":
                Interstitial interstitial = new Interstitial(this, Config.appNextPlacementId);
                interstitial.loadAd();
                // A loaded ad is shown at once, and both its closing and any error let the caller
                // go on.
                interstitial.setOnAdLoadedCallback((bannerId, creativeType) -> interstitial.showAd());
                interstitial.setOnAdClosedCallback(onInterstitialAds::interstitialCloseAds);
                interstitial.setOnAdErrorCallback(error -> onInterstitialAds.interstitialCloseAds());
                break;
            case "Facebook":
                InterstitialAd interstitialAd = new InterstitialAd(this, Config.faceBookInterstitialId);
                // The listener is set before loadAd, so the load result reaches it. Dismissal or
                // an error lets the caller go on, while display, click and impression do nothing.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        onInterstitialAds.interstitialCloseAds();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        onInterstitialAds.interstitialCloseAds();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                });
                interstitialAd.loadAd();
                break;
            case "AdMob":
                com.google.android.gms.ads.InterstitialAd mInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                mInterstitial.setAdUnitId(Config.adMobInterstitialId);
                // Tools.getAdRequest builds the request. A loaded ad is shown at once, and closing
                // it or a load failure lets the caller go on.
                mInterstitial.loadAd(Tools.getAdRequest(this));
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitial.show();
                    }

                    @Override
                    public void onAdClosed() {
                        onInterstitialAds.interstitialCloseAds();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        onInterstitialAds.interstitialCloseAds();
                    }
                });
                break;
            default:
                onInterstitialAds.interstitialCloseAds();
                break;
        }
    }
}
