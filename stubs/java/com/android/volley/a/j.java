// Stand-in for a class of a Volley extension that no registry serves: the image cache's settings
// (the disk cache folder's name and the share of memory for decoded pictures).
package com.android.volley.a;

import android.content.Context;

import java.io.File;

public class j {

    final File dir;
    int memoryCacheSize;

    public j(Context context, String dirName) {
        dir = new File(context.getCacheDir(), dirName);
    }

    public void a(float shareOfMemory) {
        memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() * shareOfMemory);
    }
}
