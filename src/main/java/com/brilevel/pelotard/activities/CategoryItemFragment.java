/*
 * Shows the channels of one category in a grid. It loads them when a view of the fragment first
 * becomes visible, and again on swipe-to-refresh or retry. Each request is the API object as JSON
 * plus a method name and the category id, Base64-encoded and sent through RestAdapter. The
 * returned posts are marked against the favorites read from DatabaseHandlerFavorite before
 * ChannelAdapter shows them. Favorite toggles update the database and that list and are posted on
 * GlobalBus, and removals made on the favorites screen come back through getFavourite. A tap shows
 * an interstitial, counts a view, then casts the channel or opens a player chosen by its type.
 */
package com.brilevel.pelotard.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brilevel.pelotard.R;
import com.brilevel.pelotard.adapter.ChannelAdapter;
import com.brilevel.pelotard.callbacks.CallbackChannel;
import com.brilevel.pelotard.database.DatabaseHandlerFavorite;
import com.brilevel.pelotard.extra.Network;
import com.brilevel.pelotard.models.Channel;
import com.brilevel.pelotard.rests.RestAdapter;
import com.brilevel.pelotard.utils.API;
import com.brilevel.pelotard.utils.Events;
import com.brilevel.pelotard.utils.ExpandableHeightGridView;
import com.brilevel.pelotard.utils.GlobalBus;
import com.brilevel.pelotard.utils.RvOnClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class CategoryItemFragment extends Fragment {

    private View root_view;
    private Call<CallbackChannel> callbackCall = null;
    private ChannelAdapter channelAdapter;
    private SwipeRefreshLayout swiperefresh;
    Snackbar snackbar;
    /**
     * Static, so every instance shares the progress view passed to the most recent newInstance
     * call.
     */
    private static View lyt_progress;
    private ExpandableHeightGridView gridView;
    /**
     * Static like lyt_progress; goNext calls isConnected on it, so newInstance must have run in
     * this process before a channel is tapped.
     */
    private static Casty casty;

    private int categoryId;
    /**
     * isVisible holds the last visibility hint; isLoaded records whether the current view has
     * already started its load.
     */
    private boolean isVisible = false;
    private boolean isLoaded = false;
    /**
     * Size of the list from the last load; refreshAdapter compares the adapter's count against it.
     */
    int mCount = 0;
    /**
     * Created on the thread that builds the fragment; it runs the delayed load and the
     * introduction prompt, and onDestroy clears both.
     */
    private final Handler handler = new Handler();

    private DatabaseHandlerFavorite databaseHandler;
    /**
     * Favorites read from the database, matched to loaded channels by channel_id ignoring case,
     * and kept in step with toggles here and removals on the favorites screen.
     */
    private List<Channel> listFavChannel;

    /**
     * The progress view and Casty go into static fields, not the arguments bundle, so only
     * categoryId survives a restore from saved state.
     */
    public static CategoryItemFragment newInstance(int categoryId, View progress_layout, Casty casty) {
        CategoryItemFragment categoryItemFragment = new CategoryItemFragment();
        lyt_progress = progress_layout;
        CategoryItemFragment.casty = casty;
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        categoryItemFragment.setArguments(args);
        return categoryItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML aren't applied
        // here.
        root_view = inflater.inflate(R.layout.fragment_category, null);

        // Registered with the first view and unregistered in onDestroy; a view made again on the
        // same instance keeps that one registration.
        if (!GlobalBus.getBus().isRegistered(this)) GlobalBus.getBus().register(this);
        gridView = root_view.findViewById(R.id.gridview);
        gridView.setExpanded(true);

        // Favorites are read before any load, so the first response can already be marked by
        // updateFavoriteForList.
        databaseHandler = new DatabaseHandlerFavorite(getActivity());
        reloadFavoriteList();
        swiperefresh = root_view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(this::onRefreshData);
        swiperefresh.setColorSchemeColors(getResources().getColor(R.color.color_accent));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setNestedScrollingEnabled(gridView, true);
        }

        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
        }
        // Each new view loads once. Handles the case where the visibility hint arrived before the
        // view existed; setUserVisibleHint covers the opposite order.
        isLoaded = false;
        if (isVisible) {
            requestAction();
            isLoaded = true;
        }

        return root_view;
    }

    void onRefreshData() {
        try {
            // With no connection the refresh spinner is stopped and nothing is requested.
            if (!Network.IsConnected()) {
                swiperefresh.setRefreshing(false);
                return;
            }

            // swipeProgress shows the shared lyt_progress while loading, so a visible one
            // means a request is already underway and the refresh is skipped.
            if (lyt_progress != null && lyt_progress.getVisibility() == View.VISIBLE) {
                swiperefresh.setRefreshing(false);
            } else {
                swiperefresh.setRefreshing(true);
                requestChannelApi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the loaded list, hides progress, and either shows the empty view
     * or schedules the introduction prompt. The click handlers set below read from this same list.
     */
    private void displayApiResult(final List<Channel> channels) {
        mCount = channels.size();
        channelAdapter = new ChannelAdapter(getActivity(), channels);
        gridView.setAdapter(channelAdapter);
        swipeProgress(false);
        if (channels.size() == 0) {
            showNoItemView(true);
        } else {
            seeIntroduction();
        }

        channelAdapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(int position) {
                ((ActivityMain) requireActivity()).showInterstitialAd(() -> {

                    Channel channel = channels.get(position);
                    goNext(channel);
                });
            }

            @Override
            public void onItemFavClick(Channel channel, boolean isFavorite, int position) {

                Channel channelAfterAdd;
                if (channel != null && databaseHandler != null) {
                    // The flag is set on the clicked object first, so notifyDataSetChanged below
                    // redraws the requested state whatever the database returns.
                    channel.setFav(isFavorite);
                    if (isFavorite) {
                        // A separate copy with every field and the new flag is what gets stored,
                        // tracked and posted.
                        channelAfterAdd = new Channel(channel.getCategory_name(),channel.getChannel_id(),channel.getChannel_name(),channel.getChannel_image(),channel.getChannel_url(),channel.getChannel_description(),channel.getChannel_type(),channel.getVideo_id(),channel.getUser_agent(), channel.getUser_agent_type(), channel.isFav());
                        // The local list and the bus event change only when the insert reports
                        // success.
                        if(databaseHandler.AddtoFavorite(channelAfterAdd)) {
                            if(listFavChannel == null)
                                listFavChannel = new ArrayList<>();

                            listFavChannel.add(channelAfterAdd);

                            Events.Favourite event = new Events.Favourite();
                            event.setFav(true);
                            // Marked as not coming from the favorites screen, so getFavourite in
                            // this class skips it.
                            event.setFromFavouriteScreen(false);
                            event.setChannel(channelAfterAdd);
                            GlobalBus.getBus().post(event);
                        }
                    } else
                    {
                        // The delete is by channel id alone. On success, the first list entry
                        // whose id matches ignoring case is dropped and one event with an id-only
                        // Channel is posted.
                        if(databaseHandler.RemoveFav(new Channel(channel.getChannel_id())))
                        {
                            if(listFavChannel != null &&listFavChannel.size() > 0)
                            {
                                // An explicit Iterator lets the entry be removed during the scan
                                // without a ConcurrentModificationException.
                                for(Iterator<Channel> iter = listFavChannel.iterator() ; iter.hasNext() ; )
                                {
                                    if(iter.next().channel_id.equalsIgnoreCase(channel.channel_id)) {
                                        iter.remove();

                                        Log.e("DCM", "============>update for fav channel_id="+channel.channel_id);

                                        Events.Favourite event = new Events.Favourite();
                                        event.setFav(false);
                                        event.setFromFavouriteScreen(false);
                                        event.setChannel(new Channel(channel.getChannel_id()));
                                        GlobalBus.getBus().post(event);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    channelAdapter.notifyDataSetChanged();
                    snackbar = Snackbar.make(root_view, getResources().getString(isFavorite ? R.string.favorite_added : R.string.favorite_removed), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }
        });
    }

    private void requestChannelApi() {

        // The API object's fields, serialized to a JSON tree, form the request base. method_name
        // and id then select this category's channel list.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "get_category_channels");
        jsObj.addProperty("id", categoryId);

        // The whole JSON is sent as one Base64 string.
        String encodedData = API.toBase64(jsObj.toString());
        callbackCall = RestAdapter.createAPI().getChannelByCategory(encodedData);
        callbackCall.enqueue(new Callback<CallbackChannel>() {

            @Override
            public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                CallbackChannel resp = response.body();

                if (swiperefresh != null) swiperefresh.setRefreshing(false);
                // A null body or a status other than "ok" goes to onFailRequest. Favorite flags
                // are applied before the adapter is built so the first draw shows them.
                if (resp != null && resp.status.equals("ok")) {
                    updateFavoriteForList(resp.posts);
                    displayApiResult(resp.posts);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackChannel> call, Throwable t) {
                // A cancel from onDestroy also arrives here, and it is skipped so no failed view
                // is shown after destroy.
                if (!call.isCanceled()) onFailRequest();
            }

        });
    }

    /**
     * The message depends on connectivity when the call fails: with no connection the no-internet
     * text is shown, otherwise the generic failure text.
     */
    private void onFailRequest() {
        swipeProgress(false);
        if (Network.IsConnected()) {
            showFailedView(true, getString(R.string.failed_text));
        } else {
            showFailedView(true, getString(R.string.no_internet_text));
        }
    }

    /**
     * Resets the failed and empty views and shows progress before loading; used for the first load
     * of a view and for retry.
     */
    private void requestAction() {
        showFailedView(false, "");
        swipeProgress(true);
        showNoItemView(false);
        // The 250 ms delay lets the progress view appear before the call starts; onDestroy removes
        // a callback still pending.
        handler.postDelayed(this::requestChannelApi, 250);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
        // Hiding the shared progress view here keeps onRefreshData in another instance from
        // treating it as a load still underway.
        swipeProgress(false);
        // Only an executed call is cancelled; the isCanceled check in onFailure then drops its
        // result.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
    }

    /**
     * Hiding the failed view makes the grid visible again, which is how requestAction restores the
     * grid after an error.
     */
    private void showFailedView(boolean show, String message) {
        View lyt_failed = root_view.findViewById(R.id.lyt_failed_category);
        ((TextView) root_view.findViewById(R.id.failed_message)).setText(message);
        if (show) {
            gridView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // Retry goes through requestAction, so it resets the views and reloads after the same 250
        // ms delay.
        root_view.findViewById(R.id.failed_retry).setOnClickListener(view -> requestAction());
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

    private void swipeProgress(final boolean show) {
        // Null after the process is restored, until newInstance runs again.
        if (lyt_progress == null) return;
        if (show) {
            lyt_progress.setVisibility(View.VISIBLE);
        } else {
            lyt_progress.setVisibility(View.GONE);
        }
    }

    private void playViaCast(Channel channel) {
        // Only URL and VIDEOWEB channels are cast, as live streams; every other type, YOUTUBE and
        // WEB included, gets the cast_youtube toast instead.
        if ("URL".equals(channel.getChannel_type()) || "VIDEOWEB".equals(channel.getChannel_type())) {
            casty.getPlayer().loadMediaAndPlay(createSampleMediaData(channel.getChannel_url(), channel.getChannel_name(), channel.getChannel_image()));
        } else {
            Toast.makeText(requireActivity(), getResources().getString(R.string.cast_youtube), Toast.LENGTH_SHORT).show();
        }
    }

    // Creating the media data
    private MediaData createSampleMediaData(String channel_url, String channel_name, String channel_image) {
        // Only spaces in the image name are percent-encoded before the name is appended to the
        // poster path.
        String posterUrl = "https://assets.example/library//upload/" + channel_image.replace(" ", "%20");
        return new MediaData.Builder(channel_url)
                /* Type of the media stream [required]. */
                .setStreamType(MediaData.STREAM_TYPE_LIVE)
                /* Content (mime) type [required]. */
                .setContentType(getType(channel_url))
                /* Media type (generic) [optional] [metadata]. */
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                /* Title [optional] [metadata]. */
                .setTitle(channel_name)
                /* Subtitle [optional] [metadata]. */
                .setSubtitle(getString(R.string.app_name))
                /* Image URL [optional] [metadata]. */
                .addPhotoUrl(posterUrl)
                .build();
    }

    private String getType(String url) {
        // Example: "a/b.mp4" gives video/mp4, while "a/index.m3u8" or any other ending gives the
        // HLS type. The check is case-sensitive, so ".MP4" also gets the HLS type.
        return url.endsWith(".mp4") ? "video/mp4" : "application/x-mpegurl";
    }

    void goNext(Channel channel) {
        // The view count is sent whether the channel is then cast or played locally.
        setViewCounter(channel.getChannel_id());
        if (casty.isConnected()) {
            playViaCast(channel);
        } else {
            // YOUTUBE passes video_id, and WEB and VIDEOWEB pass the URL as videoUrl. Any other
            // type, or a null type, goes to ActivityPlayerNew with the URL, user agent, title and
            // image.
            String channel_type = channel.getChannel_type();
            if (channel_type != null && channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("id", channel.getVideo_id());
                startActivity(intent);
            } else if (channel_type != null && channel_type.equals("WEB")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("videoUrl", channel.getChannel_url());
                startActivity(intent);
            } else if (channel_type != null && channel_type.equals("VIDEOWEB")) {
                Intent intent = new Intent(getActivity(), ActivityWebViewVideo.class);
                intent.putExtra("videoUrl", channel.getChannel_url());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ActivityPlayerNew.class);
                intent.putExtra("channel_url", channel.getChannel_url());
                intent.putExtra("userAgentType", channel.getUser_agent_type());
                intent.putExtra("userAgent", channel.getUser_agent());
                intent.putExtra("channel_title", channel.getChannel_name());
                intent.putExtra("channel_img", channel.getChannel_image());
                startActivity(intent);
            }
        }
    }

    /**
     * isLoaded ensures each view of the fragment loads once; isAdded prevents loading before
     * the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even while the fragment isn't added, so onCreateView can start the load when the
        // view appears later.
        this.isVisible = isVisibleToUser;
        if (isVisible && isAdded() && !isLoaded) {
            requestAction();
            isLoaded = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Shows the empty view when the filter leaves nothing; before the first load has built an
     * adapter it does nothing.
     */
    public void filterAdapter(String finalQuery) {
        if (channelAdapter != null) {
            if (channelAdapter.filter(finalQuery) == 0) {
                showNoItemView(true);
            } else {
                showNoItemView(false);
            }
        }
    }

    public void refreshAdapter() {
        // Example: with mCount 20 and the adapter reporting 3 after a filter, refreshAdapter runs;
        // with the adapter reporting 20 nothing happens.
        if (channelAdapter != null && channelAdapter.getCount() != mCount) {
            channelAdapter.refreshAdapter();
        }
    }

    /**
     * Posts a save_post_view request for the channel id. Both the response and any failure are
     * ignored, so playback never waits on it.
     */
    public void setViewCounter(String post_id) {
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "save_post_view");
        jsObj.addProperty("id", post_id);

        String encodedData = API.toBase64(jsObj.toString());
        Call<JsonObject> callbackCall = RestAdapter.createAPI().increaseViewCounter(encodedData);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Do nothing
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Do nothing
            }

        });
    }

    public void updateFavoriteForList(List<Channel> channels) {
        // Every channel's flag is overwritten, so a channel not found in listFavChannel becomes
        // false.
        if (channels != null  && channels.size()>0) {
            for (Channel channel : channels) {
                channel.setFav(isFavChannel(channel));
            }
        }
    }

    /**
     * Returns true on the first favorite whose id matches ignoring case. If that favorite's URL or
     * type differs from the server's copy, its URL, name, category and image are updated in memory
     * and in the database, and a FavouriteUpdate is posted. Any exception is logged and gives
     * false.
     */
    public boolean isFavChannel(Channel channelToCheck) {
        try{
            if (listFavChannel != null && listFavChannel.size() > 0 &&
                    channelToCheck != null && !TextUtils.isEmpty(channelToCheck.channel_id)) {
                for (Channel fav : listFavChannel) {
                    if (!TextUtils.isEmpty(fav.channel_id) && fav.channel_id.equalsIgnoreCase(channelToCheck.channel_id)) {
                        String channelUrlFav = fav.channel_url;
                        String channelUrlParent = channelToCheck.channel_url;

                        String channelTypeFav = fav.channel_type;
                        String channelTypeParent = channelToCheck.channel_type;

                        boolean isSameUrl = false;
                        // An empty value on either side counts as a mismatch. Example: a favorite
                        // with an empty URL against a server URL "x" gives isSameUrl false, so the
                        // stored entry is updated and true is still returned.
                        if (!TextUtils.isEmpty(channelUrlFav) && !TextUtils.isEmpty(channelUrlParent)) {
                            isSameUrl = channelUrlFav.equalsIgnoreCase(channelUrlParent);
                        }

                        boolean isSameType = false;
                        if (!TextUtils.isEmpty(channelTypeFav) && !TextUtils.isEmpty(channelTypeParent)) {
                            isSameType = channelTypeFav.equalsIgnoreCase(channelTypeParent);
                        }
                        if (!isSameUrl || !isSameType) {
                            // if url nor same update from  parent list to fav list
                            if (databaseHandler != null) {
                                fav.channel_url = channelUrlParent;
                                fav.channel_name = channelToCheck.channel_name;
                                fav.category_name = channelToCheck.category_name;
                                fav.channel_image = channelToCheck.channel_image;
                                databaseHandler.updateUrl(channelToCheck);

                                Events.FavouriteUpdate event = new Events.FavouriteUpdate();
                                GlobalBus.getBus().post(event);
                            }
                        }
                        return true;
                    }
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    private void reloadFavoriteList() {
        try{
            // A failed read is only logged and leaves listFavChannel as it was; a null or empty
            // result replaces it as is.
            List<Channel> favChannels = databaseHandler.getAllData();
            if (favChannels != null && favChannels.size() > 0) {
                for (Channel channel : favChannels) {
                    channel.setFav(true);
                }
            }
            listFavChannel = favChannels;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void getFavourite(final Events.Favourite favourite) {
        // Only removals made on the favorites screen are applied: the first entry with the same id
        // is dropped, and the adapter, if built, refreshes that channel's favorite state.
        if (favourite.isFromFavouriteScreen() && !favourite.isFav()) {
            //update for fav list too


            if(listFavChannel != null &&listFavChannel.size() > 0)
            {
                for(Iterator<Channel> iter = listFavChannel.iterator() ; iter.hasNext() ; )
                {
                    if(iter.next().channel_id.equalsIgnoreCase(favourite.getChannel().channel_id)) {
                        iter.remove();

                        Log.e("DCM", "EVE Cate============>update for fav channel_id="+favourite.getChannel().channel_id);
                        if(channelAdapter != null)
                            channelAdapter.refreshFavourite(favourite.getChannel().channel_id);
                        break;
                    }
                }
            }
        }
    }


    private void seeIntroduction() {
        // The introduction shows only while the flag saved in App is still false.
        if (!App.getInstance().getIsIntroduction()) {
            // The 1.5 s delay gives the grid time to lay out its first child. With no child yet, or
            // the fragment gone, nothing is shown and the next load tries again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The prompt targets the layout inside the grid's first visible child.
                    View v1 = gridView.getChildAt(0);
                    final RelativeLayout layout = v1 == null ? null : v1.findViewById(R.id.layout);
                    if (layout != null && isAdded()) {
                        new MaterialTapTargetSequence()
                                .addPrompt(new MaterialTapTargetPrompt.Builder(requireActivity())
                                        .setTarget(layout)
                                        .setBackgroundColour(getResources().getColor(R.color.color_primary))
                                        .setPrimaryText(getString(R.string.favourite))
                                        .setSecondaryText(getString(R.string.favorite_information))
                                        .setPromptBackground(new RectanglePromptBackground())
                                        .setPromptFocal(new RectanglePromptFocal())
                                        .create())
                                .show();

                        // Saved only after the prompt is shown, so a run that finds no target
                        // leaves the introduction pending.
                        App.getInstance().saveIsIntroduction(true);
                    }
                }
            }, 1500L);
        }
    }
}
