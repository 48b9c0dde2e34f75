// Stand-in for AVLoadingIndicatorView (no registry here serves it): a plain View that the
// player's layout shows while a stream loads.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flat color, without the library's animation.
        setBackgroundColor(0xFFFFC107);
    }
}
