/*
 * Shows the image URLs from the "pics" extra in a full-screen pager, reports a hit for the "id"
 * extra to the server at start, and lets the user save the current image. The save menu opens
 * FolderSelectorDialog, which reports back to onFolderSelected. That method takes the current
 * page's image URL from its fragment arguments and downloads the image into the chosen folder
 * through BaseActivity.download.
 */
package me.welrenex.lp.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.R;
import me.welrenex.lp.ui.detail.ImageDetailFragment;
import me.welrenex.lp.ui.view.FolderSelectedListener;
import me.welrenex.lp.ui.view.FolderSelectorDialog;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener,FolderSelectedListener{

    private ImageDetailPagerAdapter pagerAdapter;

    private ViewPager pager;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.activity_image_detail_pager);
        Map<String,String> params = new HashMap<>();
        params.put("id",getIntent().getStringExtra("id"));
        // EmptyResultCallback handles the reply, and the pager is set up without waiting for it.
        postRequest("http://203.0.113.10/api/v1/public/hits", params, new EmptyResultCallback(this));

        pagerAdapter = new ImageDetailPagerAdapter(this, getSupportFragmentManager(), getIntent().getStringArrayListExtra("pics"));
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
        // Keeps two pages on each side of the current one in memory.
        pager.setOffscreenPageLimit(2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 11 and above, the title and action bar are hidden and the pager starts in
        // low-profile mode. ImageDetailUiVisibilityListener handles later visibility changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            pager.setOnSystemUiVisibilityChangeListener(new ImageDetailUiVisibilityListener(this));
            pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            actionBar.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.menu_save) {
            FolderSelectorDialog dialog = new FolderSelectorDialog();
            dialog.showFrom(this);

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Toggles the low-profile system UI mode of the pager.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onClick(View v) {
        // Tests only the low-profile bit, and either branch replaces the pager's whole visibility
        // value with a single flag.
        if ((pager.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        } else {
            pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public void onFolderSelected(File file) {
        int position = pager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(position);
        // Only ImageDetailFragment pages are saved, and other page types are ignored.
        if (fragment instanceof ImageDetailFragment) {
            String imageUrl = fragment.getArguments().getString("extra_image_data");
            // The file name is the last URL segment; for example, "/upload/p/42.jpg" gives
            // "42.jpg".
            String name = imageUrl.split("/")[imageUrl.split("/").length - 1];
            File imageFile = new File(file,name);
            // A failed createNewFile is only logged, and the download still starts.
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // download prefixes the server base, so the stored URL must be a server path. No
            // progress bar is passed, and ImageSaveCheckListener receives the chosen folder.
            download(imageUrl, imageFile, null, new ImageSaveCheckListener(this, file));
        }
    }
}
