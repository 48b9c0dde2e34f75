/*
 * Stores favourite channels in one SQLite table keyed by channel_id. COLUMNS fixes a single column
 * order: toValues writes in that order and getAllData reads back by position in it. That order is
 * also the argument order of Channel's full constructor, so rows come back as Channel objects
 * marked as favourites.
 */
package com.brilevel.pelotard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilevel.pelotard.models.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite channels, kept on the device one row per channel id.
 */
public class DatabaseHandlerFavorite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorite.db";
    /**
     * Raising this runs onUpgrade, which drops the table, and every stored favourite with it,
     * before making the table again.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "favorite";
    /**
     * Index i here must match values[i] in toValues and cursor column i in getAllData.
     */
    private static final String[] COLUMNS = {"category_name", "channel_id", "channel_name", "channel_image", "channel_url",
            "channel_description", "channel_type", "video_id", "user_agent", "user_agent_type"};

    public DatabaseHandlerFavorite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // channel_id as PRIMARY KEY is what makes a second insert of the same channel conflict, so
        // CONFLICT_IGNORE skips it.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (category_name TEXT, channel_id TEXT PRIMARY KEY, channel_name TEXT, "
                + "channel_image TEXT, channel_url TEXT, channel_description TEXT, channel_type TEXT, video_id TEXT, "
                + "user_agent TEXT, user_agent_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
        onCreate(db);
    }

    /** True when a new row went in; a channel already stored is left as it is. */
    public boolean AddtoFavorite(Channel channel) {
        return getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, toValues(channel), SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** True when a row went. */
    public boolean RemoveFav(Channel channel) {
        // Matches on channel_id alone, so a Channel built from just the id is enough.
        return getWritableDatabase().delete(TABLE_FAVORITE, "channel_id = ?", new String[]{channel.channel_id}) > 0;
    }

    public List<Channel> getAllData() {
        List<Channel> channels = new ArrayList<>();
        // There is no ORDER BY, so rows come in whatever order SQLite returns; try-with-resources
        // closes the cursor even if a read fails.
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                channels.add(new Channel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9), true));
            }
        }
        return channels;
    }

    /** Rewrites the stored copy of the channel from the server's. */
    public void updateUrl(Channel channel) {
        // Every column is rewritten from the passed channel; a channel that is not stored matches
        // no row, and nothing is inserted.
        getWritableDatabase().update(TABLE_FAVORITE, toValues(channel), "channel_id = ?", new String[]{channel.channel_id});
    }

    private ContentValues toValues(Channel channel) {
        String[] values = {channel.category_name, channel.channel_id, channel.channel_name, channel.channel_image, channel.channel_url,
                channel.channel_description, channel.channel_type, channel.video_id, channel.user_agent, channel.user_agent_type};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // A null field is stored as SQL NULL.
            contentValues.put(COLUMNS[i], values[i]);
        }
        return contentValues;
    }
}
