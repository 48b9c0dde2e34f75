/*
 * Groups the event payloads about favourite channels: Favourite carries the channel, whether it is
 * now a favourite and whether the change started on the favourite screen, while FavouriteUpdate
 * carries no data at all.
 */
package com.brilevel.pelotard.utils;

import com.brilevel.pelotard.models.Channel;

public class Events {
    public static class Favourite {
        /**
         * Both flags stay false until set.
         */
        private boolean isFav = false;
        private boolean isFromFavouriteScreen = false;
        private Channel mChannel;

        public boolean isFav() {
            return isFav;
        }

        public void setFav(boolean fav) {
            isFav = fav;
        }

        public Channel getChannel() {
            return mChannel;
        }

        public void setChannel(Channel mChannel) {
            this.mChannel = mChannel;
        }

        public boolean isFromFavouriteScreen() {
            return isFromFavouriteScreen;
        }

        public void setFromFavouriteScreen(boolean fromFavouriteScreen) {
            isFromFavouriteScreen = fromFavouriteScreen;
        }
    }

    public static class FavouriteUpdate {

    }
}
