// Stand-in for a class of a Volley extension that no registry serves: loads pictures into ImageViews,
// showing the default image first; http URLs through Volley's ImageLoader, "file:" URLs from the file.
package com.android.volley.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class k {

    private final int defaultImage;
    private final ImageLoader loader;
    private int maxSide;

    public k(Context context, int defaultImage, j settings) {
        this.defaultImage = defaultImage;
        RequestQueue queue = new RequestQueue(new DiskBasedCache(settings.dir), new BasicNetwork(new HurlStack()));
        queue.start();
        final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(Math.max(1, settings.memoryCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return memory.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                memory.put(url, bitmap);
            }
        });
    }

    public void a(int maxSide) {
        this.maxSide = maxSide;
    }

    public void a(String url, ImageView view) {
        view.setImageResource(defaultImage);
        if (url.startsWith("file:")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String path = url.substring("file:".length());
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } else {
            loader.get(url, ImageLoader.getImageListener(view, defaultImage, defaultImage), maxSide, maxSide);
        }
    }
}
