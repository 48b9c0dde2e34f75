/*
 * List row click callbacks; favourite taps are ignored unless an implementer overrides the
 * default.
 */
package com.brilevel.pelotard.utils;

import com.brilevel.pelotard.models.Channel;

public interface RvOnClickListener {
    void onItemClick(int position);
    default void onItemFavClick(Channel channel, boolean isFav, int position) {}
}
