package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CollageView extends ImageView {

    /**
     * Only the inflation constructor exists, so build it from layout XML.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
