/*
 * A plain data holder built either by Gson or by the database handler's reads, with a getter for
 * each field and a setter only for the favourite mark.
 */
package com.brilevel.pelotard.models;

/**
 * One channel of a category, as the admin panel's posts carry it; Gson fills the snake_case
 * fields from the JSON keys of the same names.
 */
public class Channel {

    public String category_name;
    public String channel_id;
    public String channel_name;
    public String channel_image;
    public String channel_url;
    public String channel_description;
    public String channel_type;
    public String video_id;
    public String user_agent;
    public String user_agent_type;
    /**
     * Not one of the stored columns. Every row read from the favourites table gets true, and the
     * id-only constructor leaves it false.
     */
    public boolean isFav;

    /**
     * The argument order is the column order of DatabaseHandlerFavorite's COLUMNS, which passes
     * cursor columns 0 to 9 here by position, so swapping two parameters mixes up fields without
     * any error.
     */
    public Channel(String category_name, String channel_id, String channel_name, String channel_image, String channel_url,
                   String channel_description, String channel_type, String video_id, String user_agent, String user_agent_type, boolean isFav) {
        this.category_name = category_name;
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.channel_image = channel_image;
        this.channel_url = channel_url;
        this.channel_description = channel_description;
        this.channel_type = channel_type;
        this.video_id = video_id;
        this.user_agent = user_agent;
        this.user_agent_type = user_agent_type;
        this.isFav = isFav;
    }

    /**
     * Leaves every other field null and isFav false, which is enough for RemoveFav because it
     * needs only the id.
     */
    public Channel(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public String getChannel_url() {
        return channel_url;
    }

    public String getChannel_description() {
        return channel_description;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public String getUser_agent_type() {
        return user_agent_type;
    }

    public boolean isFav() {
        return isFav;
    }

    /**
     * The fields are public and can also be written directly; this is the only setter.
     */
    public void setFav(boolean fav) {
        isFav = fav;
    }
}
