/*
 * Loads every image row from the external media store with ArticleActivity.PROJECTION and gives
 * the cursor to the activity's pictureAdapter. onLoadFinished passes the result on through
 * onCursorLoaded, and onLoaderReset detaches it.
 */
package me.welrenex.lp.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;

class ArticleCursorCallbacks implements LoaderManager.LoaderCallbacks {

    final ArticleActivity activity;

    ArticleCursorCallbacks(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        // No selection, arguments or sort order are given, so all external images come back in the
        // provider's default order.
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ArticleActivity.PROJECTION, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Passing null makes the adapter let go of its cursor before the loader closes it.
        activity.pictureAdapter.swapCursor(null);
    }

    public void onCursorLoaded(Loader loader, Cursor cursor) {
        activity.pictureAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }
}
