/*
 * Lists the channels of one category in a grid and opens the chosen channel. A load starts when
 * the page becomes visible, from setUserVisibleHint or onCreateView: requestAction shows progress,
 * then after a short delay requestChannelApi sends a Base64-encoded JSON request. The response
 * fills a ChannelAdapter, or switches to the failed or no-item layout. A tap goes through
 * loadShowInterstitialAds, which may first show an interstitial from one of several ad networks.
 * goNext then records a view and either casts through the shared Casty session or starts a player
 * activity chosen by channel type.
 */
package com.brilevel.pelotard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brilevel.pelotard.activities.ActivityPlayerNew;
import com.brilevel.pelotard.activities.ActivityWebViewVideo;
import com.brilevel.pelotard.activities.ActivityYoutubePlayer;
import com.brilevel.pelotard.adapter.ChannelAdapter;
import com.brilevel.pelotard.callbacks.CallbackChannel;
import com.brilevel.pelotard.extra.Network;
import com.brilevel.pelotard.models.Channel;
import com.brilevel.pelotard.rests.RestAdapter;
import com.brilevel.pelotard.utils.API;
import com.brilevel.pelotard.utils.AdsGenerator;
import com.brilevel.pelotard.utils.Tools;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.List;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryItemFragment extends Fragment {

    private GridView gridView;
    private ChannelAdapter channelAdapter;
    private View root_view;
    private static View lyt_progress;
    /**
     * Holds the latest category request so onDestroy can cancel it; each retry replaces it with a
     * new call.
     */
    private Call<CallbackChannel> callbackCall = null;
    private int categoryId;
    /**
     * Counts channel taps in this fragment instance toward the interstitial interval, so each page
     * keeps its own count.
     */
    private int counter = 0;
    /**
     * isVisible mirrors the last visibility hint; isLoaded becomes true once the current view has
     * started its request.
     */
    private boolean isVisible = false;
    private boolean isLoaded = false;
    private static Casty casty;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment and delays the channel request on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * The progress view and Casty are stored in static fields, so every instance shares whatever
     * the most recent call passed in.
     */
    public static CategoryItemFragment newInstance(int categoryId, View progress, Casty fragmentCasty) {
        CategoryItemFragment categoryItemFragment = new CategoryItemFragment();
        lyt_progress = progress;
        casty = fragmentCasty;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        categoryItemFragment.setArguments(args);
        return categoryItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is not attached here; the fragment
        // machinery adds it to the container.
        root_view = inflater.inflate(R.layout.fragment_category, null);
        gridView = root_view.findViewById(R.id.gridview);
        // Nested scrolling is switched on only from API 21, which lets the grid scroll inside a
        // nested-scrolling parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setNestedScrollingEnabled(gridView, true);
        }

        // Without arguments categoryId keeps its default of 0, and that value is sent in the
        // request.
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
        }

        // Each new view loads once. Covers the case where the page became visible before its view
        // existed; setUserVisibleHint skips loading until the fragment is added.
        isLoaded = false;
        if (isVisible) {
            requestAction();
            isLoaded = true;
        }

        return root_view;
    }

    private void displayApiResult(final List<Channel> items) {
        // Stores the full, unfiltered size of this result; refreshAdapter compares the adapter's
        // current count against it.
        mCount = items.size();
        channelAdapter = new ChannelAdapter(getActivity(), items);
        gridView.setAdapter(channelAdapter);
        swipeProgress(false);
        // An empty list still installs the adapter, but hides the grid behind the no-item layout.
        if (items.size() == 0) {
            showNoItemView(true);
        }

        // Taps are routed through the ad gate first; the channel opens from the ad callbacks or
        // directly.
        channelAdapter.setOnItemClickListener(position -> loadShowInterstitialAds(items.get(position)));
    }

    private void requestChannelApi() {

        // The body holds the fields of a fresh API object turned into a JSON tree, plus
        // method_name and id; the whole string is then Base64-encoded before it is passed to the
        // endpoint.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "get_category_channels");
        jsObj.addProperty("id", categoryId);
        callbackCall = RestAdapter.createAPI().getChannelByCategory(API.toBase64(jsObj.toString()));
        callbackCall.enqueue(new Callback<CallbackChannel>() {
            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();
                // A null body, as on an HTTP error, counts as a failure, and so does any status
                // other than "ok".
                if (resp != null && resp.status.equals("ok")) {
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                // Cancelling from onDestroy also ends in onFailure; this check keeps a cancelled
                // call from showing the failed layout.
                if (!call.isCanceled()) onFailRequest();
            }

        });
    }

    private void onFailRequest() {
        swipeProgress(false);
        // The message depends on connectivity: the generic failure text when connected, the
        // no-internet text otherwise.
        if (Network.IsConnected()) {
            showFailedView(true, getString(R.string.failed_text));
        } else showFailedView(true, getString(R.string.no_internet_text));
    }

    private void requestAction() {
        // Clears both the failed and the no-item layouts so a retry starts from the grid with only
        // progress visible.
        showFailedView(false, "");
        swipeProgress(true);
        showNoItemView(false);
        // The request starts after a 250 ms delay, so the progress view shown just above has time
        // to appear first; onDestroy removes it while still pending.
        handler.postDelayed(() -> requestChannelApi(), 250);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a request still waiting in its delay, so it cannot start after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
        swipeProgress(false);
        // isExecuted is true once the call has been enqueued, so only a request that actually
        // started is cancelled.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
    }

    private void showFailedView(boolean show, String message) {
        // The message is set even when hiding, which is why requestAction passes an empty string
        // to clear it.
        View lyt_failed = root_view.findViewById(R.id.lyt_failed_category);
        ((TextView) root_view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            gridView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // The retry button re-runs the whole load sequence, including progress and the delay.
        root_view.findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction());
    }

    private void showNoItemView(boolean show) {
        View lyt_no_item = root_view.findViewById(R.id.lyt_no_item_category);
        ((TextView) root_view.findViewById(R.id.no_item_message)).setText(R.string.no_post_found);
        if (show) {
            gridView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    // The shared view passed to newInstance serves as the loading indicator
    private void swipeProgress(final boolean show) {
        // Null after the process is restored, until newInstance runs again.
        if (lyt_progress == null) return;
        // The view is shared across instances, so hiding it here also hides it for any other page
        // that is still loading.
        if (show) lyt_progress.setVisibility(View.VISIBLE);
        else lyt_progress.setVisibility(View.GONE);
    }

    private void loadShowInterstitialAds(Channel channel) {
        // The flag is a string parsed with Boolean.parseBoolean, so only "true" in any letter case
        // enables the ad gate; any other value opens the channel at once.
        if (Boolean.parseBoolean(Config.ENABLE_ADMOB_INTERSTITIAL_ADS)) {
            counter++;
            // Example with an interval of 3: taps one and two open directly, tap three resets the
            // counter and tries an ad, and tap four starts counting again.
            if (counter == Config.ADMOB_INTERSTITIAL_ADS_INTERVAL) {
                counter = 0;
                // AdsGenerator names the network to use, and each branch below opens the channel
                // once its ad closes, cannot be shown or fails to load.
                String adsRandomInterstitial = AdsGenerator.getAdsRandomInterstitial();
                switch (adsRandomInterstitial) {
                    case "NoAds":
                        goNext(channel);
                        break;
                    case "StartApp":
                        // StartApp loads first and shows only when an ad arrives; hidden, not
                        // displayed and load failure all continue to the channel.
                        StartAppAd startAppAd = new StartAppAd(getActivity());
                        startAppAd.loadAd(new AdEventListener() {
                            @Override
                            public void onReceiveAd(@NonNull Ad ad) {
                                startAppAd.showAd(new AdDisplayListener() {
                                    @Override
                                    public void adHidden(Ad ad) {
                                        goNext(channel);
                                    }

                                    @Override
                                    public void adDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void adClicked(Ad ad) {

                                    }

                                    @Override
                                    public void adNotDisplayed(Ad ad) {
                                        goNext(channel);
                                    }
                                });
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                                goNext(channel);
                            }
                        });
                        break;
                    case "AppNext":
                        // AppNext shows from the loaded callback and continues on close or on
                        // error.
                        Interstitial interstitial = new Interstitial(getActivity(), Config.appNextPlacementId);
                        interstitial.loadAd();
                        interstitial.setOnAdLoadedCallback((bannerId, creativeType) -> interstitial.showAd());
                        interstitial.setOnAdClosedCallback(() -> goNext(channel));
                        interstitial.setOnAdErrorCallback(error -> goNext(channel));
                        break;
                    case "Facebook":
                        // The Facebook listener is set before loadAd, so show and the continue
                        // callbacks are in place when loading ends.
                        InterstitialAd interstitialAd = new InterstitialAd(getActivity(), Config.faceBookInterstitialId);
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                goNext(channel);
                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                goNext(channel);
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
                        // The AdMob request comes from Tools.getAdRequest; the ad is shown once
                        // loaded, and the channel opens on close or on load failure.
                        com.google.android.gms.ads.InterstitialAd mInterstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
                        mInterstitial.setAdUnitId(Config.adMobInterstitialId);
                        mInterstitial.loadAd(Tools.getAdRequest(getActivity()));
                        mInterstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                mInterstitial.show();
                            }

                            @Override
                            public void onAdClosed() {
                                goNext(channel);
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                goNext(channel);
                                super.onAdFailedToLoad(i);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                goNext(channel);
            }
        } else {
            goNext(channel);
        }
    }

    private void playViaCast(Channel item) {
        // Only "URL" channels are cast; other types, such as YouTube, get a toast instead of
        // playback.
        if ("URL".equals(item.getChannel_type())) {
            casty.getPlayer().loadMediaAndPlay(createSampleMediaData(item.getChannel_url(), item.getChannel_name(), item.getChannel_image()));
        } else {
            Toast.makeText(requireActivity(), getResources().getString(R.string.cast_youtube), Toast.LENGTH_SHORT).show();
        }
    }

    private MediaData createSampleMediaData(String channelUrl, String channelTitle, String channelImage){
        // Built as a live movie stream with the app name as subtitle; the artwork URL is the
        // channel image appended to a fixed prefix, with spaces turned into %20.
        return new MediaData.Builder(channelUrl)
                .setStreamType(MediaData.STREAM_TYPE_LIVE)
                .setContentType(getType(channelUrl))
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                .setTitle(channelTitle)
                .setSubtitle(getString(R.string.app_name))
                .addPhotoUrl("https://media.example/upload/" + channelImage.replace(" ", "%20"))
                .build();
    }

    @NonNull
    private String getType(String url) {
        // The check is case-sensitive: "a/b.mp4" gives video/mp4, while "a/b.MP4" or
        // "a/index.m3u8" fall back to the HLS type.
        if (url.endsWith(".mp4")) {return "video/mp4";}
        return "application/x-mpegurl";
    }

    private void goNext(Channel item) {
        // The view is recorded before the channel opens, whether it is cast or played locally, and
        // the result is ignored.
        setViewCounter(item.channel_id);
        // An active cast session takes precedence over every local player.
        if (casty.isConnected()) {
            playViaCast(item);
        } else {
            // Channel types that are null or unrecognised fall through to ActivityPlayerNew with the
            // raw URL and user agent values.
            if (item.channel_type != null && item.channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                // The YouTube player gets the channel's video_id, not its URL.
                intent.putExtra("id", item.video_id);
                startActivity(intent);
            } else if (item.channel_type != null && item.channel_type.equals("WEB")) {
                Intent intent = new Intent(getActivity(), ActivityWebViewVideo.class);
                intent.putExtra("videoUrl", item.channel_url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ActivityPlayerNew.class);
                intent.putExtra("channel_url", item.channel_url);
                intent.putExtra("userAgentType", item.user_agent_type);
                intent.putExtra("userAgent", item.user_agent);
                startActivity(intent);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored first, so onCreateView can still act on it if the view does not exist
        // yet.
        isVisible = isVisibleToUser;
        // Before the fragment is added, only the flag is recorded, and onCreateView starts the
        // load. isLoaded keeps the request to one per view.
        if (isVisible && isAdded()) {
            if (!isLoaded) {
                requestAction();
                isLoaded = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Does nothing until the first result has created an adapter. The adapter's filter returns the
     * number of matches, and zero switches to the no-item layout.
     */
    public void filterAdapter(String query) {
        if (channelAdapter != null) {
            int countResult = channelAdapter.filter(query);
            if (countResult == 0) {
                showNoItemView(true);
            } else {
                showNoItemView(false);
            }
        }
    }

    /**
     * Size of the last full list from the server, set in displayApiResult.
     */
    int mCount = 0;
    public void refreshAdapter() {
        // The adapter refreshes only when its count differs from the full size. For example, after
        // a filter cuts 20 items to 3, the count of 3 differs from 20 and triggers a refresh,
        // while a count of 20 leaves the adapter unchanged.
        if (channelAdapter != null && channelAdapter.getCount() != mCount) {
            channelAdapter.refreshAdapter();
        }
    }

    public void setViewCounter(String id) {
        // Encoded the same way as the category request, but with method save_post_view and the
        // channel id.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "save_post_view");
        jsObj.addProperty("id", id);
        Call<JsonObject> counterCall = RestAdapter.createAPI().increaseViewCounter(API.toBase64(jsObj.toString()));
        counterCall.enqueue(new Callback<JsonObject>() {
            // Both callbacks are empty, so the counter update is fire-and-forget and neither
            // success nor failure affects the UI.
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
