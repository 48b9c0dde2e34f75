/*
 * Binds channels to grid cells and turns taps, long presses and star clicks into RvOnClickListener
 * calls. dataSet is the list passed in, and the base ArrayAdapter draws from that same list.
 * mFilter is a separate copy of the full set: filter rebuilds dataSet from it, and refreshAdapter
 * restores dataSet whole. Callers that edit dataSet directly call refreshFavouriteFilter so
 * mFilter matches again. Cell height, fallback images and focus scrolling are worked out per cell
 * in getView.
 */
package com.brilevel.pelotard.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.brilevel.pelotard.R;
import com.brilevel.pelotard.models.Channel;
import com.brilevel.pelotard.utils.RvOnClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelAdapter extends ArrayAdapter<Channel> {
    private List<Channel> dataSet;
    private RvOnClickListener clickListener;
    /**
     * The shorter side of the screen in pixels; below 720, cells are set to 60dp high.
     */
    private int shortSide;
    private List<Channel> mFilter;

    /**
     * Fallback images, chosen by position modulo six.
     */
    private int[] gradientImage = {R.drawable.g_1, R.drawable.g_2, R.drawable.g_3,
            R.drawable.g_4, R.drawable.g_5, R.drawable.g_6
    };

    public ChannelAdapter(Context context, List<Channel> channels) {
        super(context, R.layout.layout_channel_item, channels);
        this.dataSet = channels;

        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getSize(point);
        // For example, a 1080x1920 screen gives 1080 and a 480x800 screen gives 480, the value
        // getView checks.
        this.shortSide = point.x < point.y ? point.x : point.y;
        mFilter = new ArrayList<>();
        // A separate list rather than the same one, so clearing dataSet in filter does not lose
        // the full set.
        mFilter.addAll(channels);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Context context = getContext();

        final ContentHolder holder;
        final Channel data = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_channel_item, parent, false);
            holder = new ContentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }

        // With shortSide 480 the height becomes 60dp, converted to pixels by screen density. At
        // 720 or more, the layout's own height is kept.
        if (shortSide < 720) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            holder.layout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);
        }

        holder.textView.setText(data.channel_name);

        // An empty image name uses a gradient; for example, position 7 gets index 7 % 6 = 1, which
        // is g_2. A named image loads from the server and falls back to the same gradient on
        // error.
        if (data.channel_image.isEmpty()) {
            Picasso.get().load(gradientImage[position % gradientImage.length])
                    .into(holder.channelImage);

        } else {
            RequestCreator creator = Picasso.get()
                    .load("https://media.example/content//upload/" + data.channel_image.replace(" ", "%20"));
            creator.error(gradientImage[position % gradientImage.length])
                    .into(holder.channelImage);
        }

        holder.mImgFav.setImageResource(data.isFav ? R.drawable.ic_favorite_yellow : R.drawable.ic_favorite_outline_grey);
        // Listeners are set again on each bind so a recycled cell reports its current position and
        // channel.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(position);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press and the star both ask for the opposite of the current flag; the
                // listener decides what to store.
                clickListener.onItemFavClick(data, !data.isFav, position);
                return true;
            }
        });

        holder.mImgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemFavClick(data, !data.isFav, position);
            }
        });

        holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                // Scrolls one row further when focus reaches the top or bottom visible row. With 3
                // columns, first 6 and last 14, position 7 is in the top row 6 to 8, so the grid
                // scrolls to 3. Position 13 is in the bottom row 12 to 14, so it scrolls to 17.
                GridView gridView = (GridView) parent;

                // number of columns in the grid
                int numColumns = gridView.getNumColumns();

                // get 1st and last visible positions in view
                int first = gridView.getFirstVisiblePosition();
                int last = gridView.getLastVisiblePosition();

                // determine if need to scroll up/down by row
                if (first <= position && position <= first + numColumns - 1) {
                    int scrollTo = first - numColumns;
                    // The upward target is clamped at 0; the downward target is passed as
                    // computed.
                    gridView.smoothScrollToPosition(scrollTo < 0 ? 0 : scrollTo);
                }
                if (last - numColumns + 1 <= position && position <= last) {
                    int scrollTo = last + numColumns;
                    gridView.smoothScrollToPosition(scrollTo);
                }
            }
        });
        return convertView;
    }

    private class ContentHolder {
        RelativeLayout layout;
        TextView textView;
        ImageView channelImage;
        AppCompatImageButton mImgFav;

        public ContentHolder(View view) {
            layout = view.findViewById(R.id.layout);
            textView = view.findViewById(R.id.textview);
            channelImage = view.findViewById(R.id.channel_image);
            mImgFav = view.findViewById(R.id.img_fav);
        }
    }

    public void setOnItemClickListener(RvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Filter Class search view
    public int filter(String charText) {
        // Both sides are lowercased in the default locale, so news matches a channel named Evening
        // News. An empty search restores every channel from mFilter.
        charText = charText.toLowerCase(Locale.getDefault());
        dataSet.clear();
        if (charText.length() == 0) {
            dataSet.addAll(mFilter);
        } else {
            for (Channel channel : mFilter) {
                if (channel.getChannel_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    dataSet.add(channel);
                }
            }
        }
        notifyDataSetChanged();
        // Returns the match count, which the fragment uses to show or hide its empty notice.
        return getCount();
    }

    public void refreshAdapter() {
        dataSet.clear();
        dataSet.addAll(mFilter);
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every entry whose id matches ignoring case, and refreshes the grid for
     * each match.
     */
    public void refreshFavourite(String channelId) {
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i).getChannel_id().equalsIgnoreCase(channelId)) {
                dataSet.get(i).setFav(false);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Must follow any direct edit to dataSet; otherwise the next filter or refreshAdapter brings
     * back removed entries or drops added ones.
     */
    public void refreshFavouriteFilter() {
        // FILTER LIST
        mFilter.clear();
        mFilter.addAll(dataSet);
    }
}
