/*
 * Gson target of a channel reply, with the list under the key posts; keys left out keep these
 * empty defaults.
 */
package com.brilevel.pelotard.callbacks;

import com.brilevel.pelotard.models.Channel;

import java.util.ArrayList;
import java.util.List;

public class CallbackChannel {

    public String status = "";
    public List<Channel> posts = new ArrayList<>();
}
