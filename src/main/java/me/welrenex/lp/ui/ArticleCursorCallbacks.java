package me.welrenex.lp.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.a.g;
import android.support.v4.a.n;
import android.support.v4.app.aq;

class ArticleCursorCallbacks implements aq {

    final ArticleActivity activity;

    ArticleCursorCallbacks(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public n a(int i, Bundle bundle) {
        return new g(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ArticleActivity.PROJECTION, null, null, null);
    }

    @Override
    public void a(n nLoader) {
        activity.pictureAdapter.swapCursor(null);
    }

    public void onCursorLoaded(n objectLoader, Cursor cursor) {
        activity.pictureAdapter.swapCursor(cursor);
    }

    @Override
    public void a(n objectLoader, Object data) {
        onCursorLoaded(objectLoader, (Cursor) data);
    }
}
