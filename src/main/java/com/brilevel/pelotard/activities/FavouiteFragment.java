/*
 * Shows the channels saved as favourites in a grid, keeps that list in step with the favourites
 * database and with favourite events from other screens, and opens the channel a user picks.
 * onCreateView registers on the event bus and calls reloadFavoriteList. That method reads the
 * database, marks each channel as a favourite and builds a new ChannelAdapter over that same list
 * object. Tapping an item shows an interstitial ad first; goNext then counts a view on the server
 * and either casts the channel or opens the player screen for its type. A favourite toggle writes
 * to the database, edits the shared list in place and posts an event, while bus events from
 * elsewhere add or remove entries here.
 */
package com.brilevel.pelotard.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brilevel.pelotard.R;
import com.brilevel.pelotard.adapter.ChannelAdapter;
import com.brilevel.pelotard.ads.util.OnInterstitialAds;
import com.brilevel.pelotard.database.DatabaseHandlerFavorite;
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

public class FavouiteFragment extends Fragment {
    private ExpandableHeightGridView gridView;
    /**
     * The list the adapter is built over. ChannelAdapter keeps this same object as its dataSet, so
     * adds and removes here, and the adapter's search filter, all change one list.
     */
    private List<Channel> listFavChannel;
    private DatabaseHandlerFavorite databaseHandler;
    LinearLayout lyt_no_favorite;
    private View root_view;
    private ChannelAdapter channelAdapter;
    /**
     * Set by newInstance and held statically, so every instance of this fragment uses the cast
     * session passed in last; goNext and playViaCast read it.
     */
    private static Casty casty;
    Snackbar snackbar;

    public static FavouiteFragment newInstance(int num, Casty mCasty) {
            Bundle bundle = new Bundle();
            FavouiteFragment f = new FavouiteFragment();

            casty = mCasty;

            bundle.putInt("categoryId", num);
            f.setArguments(bundle);

            return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_favorite, null);
        // Registered with the first view and unregistered in onDestroy; a view made again on the
        // same instance keeps that one registration.
        if (!GlobalBus.getBus().isRegistered(this)) GlobalBus.getBus().register(this);

        gridView = root_view.findViewById(R.id.gridview);
        gridView.setExpanded(true);
        lyt_no_favorite = root_view.findViewById(R.id.lyt_no_favorite);

        databaseHandler = new DatabaseHandlerFavorite(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setNestedScrollingEnabled(gridView, true);
        }
        reloadFavoriteList();
        return root_view;
    }

    // display api result
    private void displayApiResult(final List<Channel> channels) {
        // A new adapter wraps the given list directly. The click handlers below index into that
        // same list, which a search filter may have narrowed.
        channelAdapter = new ChannelAdapter(getActivity(), channels);
        gridView.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new RvOnClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The ad runs first and navigation waits for its close callback. The item is read
                // from channels only then, using the position captured when the user tapped.
                ActivityMain activity = (ActivityMain) requireActivity();
                activity.showInterstitialAd(new OnInterstitialAds() {
                    @Override
                    public void interstitialCloseAds() {

                        Channel channel = channels.get(position);
                        goNext(channel);
                    }
                });
            }

            @Override
            public void onItemFavClick(Channel channel, boolean favorite, int position) {
                // The adapter passes the toggled state, so favorite true means the item was not a
                // favourite when it was pressed.
                if (channel != null && databaseHandler != null) {
                    channel.setFav(favorite);
                    if (favorite) {
                        // A copy carrying every field and the new flag is stored. It is added to
                        // the list only when the database reports that the insert succeeded.
                        Channel c = new Channel(channel.getCategory_name(), channel.getChannel_id(), channel.getChannel_name(), channel.getChannel_image(), channel.getChannel_url(),
                                channel.getChannel_description(), channel.getChannel_type(), channel.getVideo_id(), channel.getUser_agent(), channel.getUser_agent_type(), channel.isFav());
                        if (databaseHandler.AddtoFavorite(c)) {
                            if (listFavChannel == null) {
                                listFavChannel = new ArrayList<>();
                            }
                            listFavChannel.add(c);
                        }

                    } else {
                        // Removal needs only the id. On success, the first list entry whose id
                        // matches, ignoring case, is taken out.
                        if (databaseHandler.RemoveFav(new Channel(channel.getChannel_id()))) {
                            if (listFavChannel != null && listFavChannel.size() > 0) {
                                for (Iterator<Channel> iter = listFavChannel.iterator(); iter.hasNext(); ) {
                                    Channel item = iter.next();
                                    if (item.channel_id.equalsIgnoreCase(channel.channel_id)) {
                                        iter.remove();
                                        Log.e("DCM", "============>update for fav channel_id=" + channel.channel_id);

                                        // FAVOURITE TO MAIN VIDEO LIST /////////
                                        Events.Favourite event = new Events.Favourite();
                                        event.setFav(false);
                                        // Marks the event as posted from here. getFavourite on
                                        // this same fragment, which is also on the bus, then skips
                                        // it, while other screens apply it.
                                        event.setFromFavouriteScreen(true);
                                        event.setChannel(new Channel(channel.getChannel_id()));
                                        GlobalBus.getBus().post(event);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The shared list has changed, so the adapter's full copy is reset to it; a
                    // later search then runs over the current favourites.
                    channelAdapter.refreshFavouriteFilter();
                    channelAdapter.notifyDataSetChanged();

                    snackbar = Snackbar.make(root_view, getResources().getString(favorite ? R.string.favorite_added : R.string.favorite_removed), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    // This only turns the empty notice on. reloadFavoriteList or an add event
                    // hides it again.
                    if (listFavChannel.size() == 0) {
                        lyt_no_favorite.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; after this the fragment gets no more
        // favourite events.
        GlobalBus.getBus().unregister(this);
        super.onDestroy();
    }

    private void playViaCast(Channel model) {
        // Only URL and VIDEOWEB channels are cast. Any other type shows the cast_youtube message
        // instead.
        if ("URL".equals(model.getChannel_type()) || "VIDEOWEB".equals(model.getChannel_type())) {
            casty.getPlayer().loadMediaAndPlay(createSampleMediaData(model.getChannel_url(), model.getChannel_name(), model.getChannel_image()));
        } else {
            Toast.makeText(requireActivity(),getResources().getString(R.string.cast_youtube), Toast.LENGTH_SHORT).show();
        }
    }

    private MediaData createSampleMediaData(String url, String name, String image) {
        // Builds a live-stream movie item whose title is the channel name and whose subtitle is
        // the app name. Spaces in the image file name become %20 so the photo address stays valid.
        return new MediaData.Builder(url)
                .setStreamType(MediaData.STREAM_TYPE_LIVE)
                .setContentType(getType(url))
                .setMediaType(MediaData.MEDIA_TYPE_MOVIE)
                .setTitle(name)
                .setSubtitle(getString(R.string.app_name))
                .addPhotoUrl("https://media.example/content//upload/" + image.replace(" ", "%20"))
                .build();
    }

    private String getType(String url) {
        // Chooses the MIME type by suffix: a url ending in .mp4 gives video/mp4, while .m3u8 and
        // any other ending give application/x-mpegurl.
        if (url.endsWith(".mp4"))
            return "video/mp4";
        else if (url.endsWith(".m3u8"))
            return "application/x-mpegurl";
        return "application/x-mpegurl";
    }

    private void goNext(Channel c) {
        // The view is counted before playback on every path, whether the channel is cast, opens a
        // player or only shows the toast.
        setViewCounter(c.channel_id);
        if (casty.isConnected()) {
            playViaCast(c);
        } else {
            String channel_type = c.channel_type;

            // Types are matched exactly and are case-sensitive. A null or unlisted type, such as
            // URL, falls through to ActivityPlayerNew with the url, user agent settings, name and
            // image.
            if (channel_type != null && channel_type.equals("YOUTUBE")) {
                Intent intent = new Intent(getActivity(), ActivityYoutubePlayer.class);
                intent.putExtra("id", c.video_id);
                startActivity(intent);

            } else if (channel_type != null && channel_type.equals("WEB")) {
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("videoUrl", c.channel_url);
                startActivity(intent);

            }else if (channel_type != null && channel_type.equals("VIDEOWEB")) {
                Intent intent = new Intent(getActivity(), ActivityWebViewVideo.class);
                intent.putExtra("videoUrl", c.channel_url);
                startActivity(intent);

            } else {
                Intent intent = new Intent(getActivity(), ActivityPlayerNew.class);
                intent.putExtra("channel_url", c.channel_url);
                intent.putExtra("userAgentType", c.user_agent_type);
                intent.putExtra("userAgent", c.user_agent);
                intent.putExtra("channel_title", c.channel_name);
                intent.putExtra("channel_img", c.channel_image);
                startActivity(intent);
            }

        }

    }

    public void setViewCounter(String id) {
        // increase the view counter of the post on the server
        JsonObject jsonObject = (JsonObject) new Gson().toJsonTree(new API());
        // The request body is the serialized API object plus method_name and id, sent as one
        // Base64 string.
        jsonObject.addProperty("method_name", "save_post_view");
        jsonObject.addProperty("id", id);
        Call<JsonObject> counterCall = RestAdapter.createAPI().increaseViewCounter(API.toBase64(jsonObject.toString()));
        // Both callbacks ignore the outcome, so a failed count has no effect on playback.
        counterCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // success
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // fail
            }
        });

    }

    public void reloadFavoriteList() {
        try {
            List<Channel> list = databaseHandler.getAllData();
            if (list != null && list.size() > 0) {
                // Every stored row is a favourite, so each one is flagged. The filled star is
                // drawn, and pressing it sends favorite false.
                for (Channel ch : list) {
                    ch.setFav(true);
                }
            }
            listFavChannel = list;
            if (list.size() == 0) {
                lyt_no_favorite.setVisibility(View.VISIBLE);
            } else {
                lyt_no_favorite.setVisibility(View.GONE);
            }
            // A new adapter is built on each reload, even an empty one, which drops any search
            // filter applied to the old one.
            displayApiResult(listFavChannel);
        } catch (Exception ex) {
            // Any exception in the read or the view update is only logged; the grid keeps whatever
            // adapter it had before.
            Log.e("exception", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Filtering rewrites the shared list in place. The empty notice follows the number of matches,
     * so a search with no hits shows it even when favourites exist.
     */
    public void filterAdapter(String search) {
        if (channelAdapter != null) {
            int count = channelAdapter.filter(search);
            lyt_no_favorite.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }

    }

    // EventBus  favourite changed event
    @Subscribe
    public void getFavourite(Events.Favourite event) {
        // Events posted from this screen were already applied in onItemFavClick, so they are
        // skipped here.
        if (!event.isFromFavouriteScreen()) {
            if (event.isFav()) {
                // add event
                listFavChannel.add(event.getChannel());
                lyt_no_favorite.setVisibility(View.GONE);
                displayApiResult(listFavChannel);

            } else {
                // remove event
                if (listFavChannel != null && listFavChannel.size() > 0) {
                    for (Iterator<Channel> iter = listFavChannel.iterator(); iter.hasNext(); ) {
                        Channel item = iter.next();
                        // Only the first entry whose id matches, ignoring case, is removed. The
                        // adapter's full copy is then reset to the changed list.
                        if (item.channel_id.equalsIgnoreCase(event.getChannel().channel_id)) {
                            iter.remove();
                            Log.e("DCM", "EVE============>update for fav channel_id=" + event.getChannel().channel_id);
                            if (channelAdapter != null) {
                                channelAdapter.refreshFavouriteFilter();
                                channelAdapter.notifyDataSetChanged();
                            }
                            if (listFavChannel.size() == 0) {
                                lyt_no_favorite.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    // EventBus  reload favourite event
    @org.greenrobot.eventbus.Subscribe
    public void getFavouriteUpdate(Events.FavouriteUpdate event) {
        // A bulk change made elsewhere is handled by reading the whole table again.
        reloadFavoriteList();
    }
}
