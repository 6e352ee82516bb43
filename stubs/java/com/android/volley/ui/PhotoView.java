// Stand-in for a class of a Volley extension that no registry serves: an ImageView for the full
// picture. It shows the picture fitted to the view and does not zoom, so its zoom settings do nothing.
package com.android.volley.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void a(boolean zoomable, boolean fitToView) {
    }

    public void b(boolean enabled) {
    }
}
