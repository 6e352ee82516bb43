/*
 * Lets the user write a short article, pick pictures from the device's image store and upload them
 * with a chosen cover, on a screen whose picture grid slides under a header image. The grid sits
 * in scrollWrapper, and that view's vertical translation drives the whole layout. applyScroll sets
 * the translation and derives the title and image offsets from it. The touch and scroll listeners
 * write drag values into the package fields and call snapToNearestState, which settles on one of
 * three states through changeScrollState and an animation. The send menu item checks the text and
 * posts a multipart request, and onResult closes the screen on success.
 */
package me.welrenex.lp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.github.ksoichiro.android.observablescrollview.ObservableGridView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.util.JsonUtils;

public class ArticleActivity extends BaseActivity implements ResultCallback {

    private View headerBar;

    private View headerOverlay;

    private View flexibleSpace;

    private View titleView;

    private View imageView;

    private MaterialEditText bodyEdit;

    ObservableGridView picLayout;

    TouchInterceptionFrameLayout scrollWrapper;

    View header;

    /**
     * Built at field initialisation with PROJECTION, which is static and therefore already set.
     * The adapter's selected paths and selected name are what the upload sends.
     */
    ArticlePicAdapter pictureAdapter = new ArticlePicAdapter(this, PROJECTION);

    /**
     * Columns read from the media store, in this order: file path, display name and row id.
     */
    static final String[] PROJECTION = new String[]{MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media._ID};

    private int titleMaxTranslation;

    private int primaryColor;

    private int flexibleSpaceHeight;

    int intersectionHeight;

    int headerBarHeight;

    /**
     * Minimum drag distance in pixels that snapToNearestState treats as a deliberate swipe rather
     * than a small nudge.
     */
    private int slidingSlop;

    boolean isDragging;

    float downY;

    float lastY;

    /**
     * Signed drag distance of the current gesture. snapToNearestState uses its sign as the
     * direction and compares its size with slidingSlop. A value of exactly 0 makes it do nothing.
     */
    float scrollTranslation;

    /**
     * Holds one of the STATE_ constants. onCreate sets STATE_PICS only on a fresh start, so on a
     * restored instance it keeps its default of 0, which is STATE_HERO, unless another class sets
     * it.
     */
    int scrollState;

    /**
     * changeScrollState maps each state to a wrapper translation: 0 for STATE_HERO, the image
     * height for STATE_IMAGE and getMaxSlide() for STATE_PICS.
     */
    private static final int STATE_HERO = 0x00;

    private static final int STATE_IMAGE = 0x01;

    private static final int STATE_PICS = 0x02;

    private static final int FADE_TIME = 200;

    /**
     * Read at call time, so it is 0 until the image view has been laid out.
     */
    private float getImageHeight() {
        return imageView.getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_article);
        scrollWrapper = (TouchInterceptionFrameLayout) findViewById(R.id.activity_article_scroll_wrapper);
        picLayout = (ObservableGridView) findViewById(R.id.activity_article_pic_layout);
        picLayout.setAdapter(pictureAdapter);
        picLayout.setScrollViewCallbacks(new ArticleScrollListener(this));
        scrollWrapper.setScrollInterceptionListener(new ArticleTouchListener(this));

        // Pixel sizes are read once here, and applyScroll and the snapping code use them from then
        // on.
        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        intersectionHeight = getResources().getDimensionPixelSize(R.dimen.intersection_height);
        headerBarHeight = getResources().getDimensionPixelSize(R.dimen.header_bar_height);
        slidingSlop = getResources().getDimensionPixelSize(R.dimen.sliding_slop);

        primaryColor = getResources().getColor(R.color.primary);
        header = findViewById(R.id.header);
        headerBar = findViewById(R.id.header_bar);
        headerOverlay = findViewById(R.id.header_overlay);
        flexibleSpace = findViewById(R.id.header_flexible_space);

        titleView = findViewById(R.id.title);
        pictureAdapter.setCountView((TextView) titleView);

        imageView = findViewById(R.id.image);
        // Setting a null click listener still marks the view clickable, so taps on the image are
        // consumed and nothing happens.
        imageView.setOnClickListener(null);

        if (savedInstanceState == null) {
            scrollState = STATE_PICS;
        }
        // Runs ArticleScrollRunnable once the wrapper has been laid out. That is the first point
        // at which getContentHeight() and getImageHeight() return real sizes.
        ScrollUtils.addOnGlobalLayoutListener(scrollWrapper, new ArticleScrollRunnable(this));

        // initLoader reuses an existing loader with id 0 across configuration changes instead of
        // starting a new query.
        getSupportLoaderManager().initLoader(0,null,new ArticleCursorCallbacks(this));
        bodyEdit = (MaterialEditText) findViewById(R.id.activity_article_body);
    }

    /**
     * Largest wrapper translation, which leaves exactly the header bar height visible at the
     * bottom. For example, a 1200 px content area and a 112 px bar give 1088.
     */
    private int getMaxSlide() {
        return getContentHeight() - headerBarHeight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result;
        if(item.getItemId() == R.id.menu_send){
            if (this.getCurrentFocus() != null) WelreNex.hideKeyboard(this.getCurrentFocus().getWindowToken());
            String body = bodyEdit.getText().toString();
            // The body must be 6 to 100 characters inclusive. An empty body and an out-of-range
            // length get different error messages on the field.
            if(TextUtils.isEmpty(body)){
                bodyEdit.setError("请先输入文章内容");
            }else if(body.length() <6 || body.length() >100){
                bodyEdit.setError("文章内容要大于6个字,小于100个字");
            }else{
                // With no pictures selected nothing is sent. Instead, snapToCurrentState moves the
                // layout between the picture and image states.
                if(pictureAdapter.getSelectedPaths().size() == 0){
                    snapToCurrentState();
                }else{
                    // A cover name is required whenever pictures are chosen. An empty one stops
                    // here with a snackbar, and no request is made.
                    String cover = pictureAdapter.getSelectedName();
                    if(TextUtils.isEmpty(cover)){
                        WelreNex.showCloseSnackbar(this,"请重新选择封面");
                        return true;
                    }
                    // Text parts of the multipart body. Each value is wrapped in
                    // com.android.volley.d.d with an empty first argument.
                    Map<String,com.android.volley.d.d> stringParams = new HashMap<>();
                    stringParams.put("version",new com.android.volley.d.d("", String.valueOf(WelreNex.getVersionCode())));
                    stringParams.put("uid",new com.android.volley.d.d("", WelreNex.getUid()));
                    stringParams.put("body",new com.android.volley.d.d("", body));
                    stringParams.put("cover",new com.android.volley.d.d("", cover));
                    // This activity is the ResultCallback, so the reply arrives in onResult, which
                    // also hides the loading dialog shown next.
                    postMultipart("http://203.0.113.10/api/v1/account/article", stringParams, pictureAdapter.getSelectedPaths(), this);
                    showLoading();
                }
            }
            result = true;
        }else if(item.getItemId() == android.R.id.home){
            onBackPressed();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResult(String response){
        hideLoading();
        // A missing status defaults to 0 and counts as failure. On success the caller gets
        // RESULT_OK with a "message" extra. Otherwise the server's error text is shown, or an
        // empty message if there is none.
        if(JsonUtils.getInt(response,"status",0) == 200){
            setResult(RESULT_OK, new Intent().putExtra("message", "发表成功"));
            finish();
        }else{
            WelreNex.showCloseSnackbar(this,JsonUtils.getString(response,"error",""));
        }
    }

    /**
     * Acts only when the wrapper sits exactly at one of two resting positions. At getMaxSlide() it
     * moves to STATE_IMAGE, and at the image height it moves to STATE_PICS. Anywhere else,
     * including mid-animation, nothing happens.
     */
    final void snapToCurrentState() {
        float currentTranslation = com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper);
        if (currentTranslation == getMaxSlide()) {
            changeScrollState(STATE_IMAGE, true);
        } else if (currentTranslation == getImageHeight()) {
            changeScrollState(STATE_PICS, true);
        }
    }

    /**
     * Chooses the resting state from the drag direction, the drag distance and where the wrapper
     * ends relative to the image height. Example with a slop of 20 and an image height of 400: a
     * drag of +50 ending at 450 goes to STATE_PICS. A drag of +10 ending at 450 returns to
     * STATE_IMAGE. A drag of -50 ending at 300 goes to STATE_HERO.
     */
    final void snapToNearestState() {
        if (0 < scrollTranslation) {
            if (slidingSlop < scrollTranslation) {
                if (getImageHeight() < com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper)) {
                    changeScrollState(STATE_PICS, true);
                } else {
                    changeScrollState(STATE_IMAGE, true);
                }
            } else {
                if (getImageHeight() < com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper)) {
                    changeScrollState(STATE_IMAGE, true);
                } else {
                    changeScrollState(STATE_HERO, true);
                }
            }
        } else if (scrollTranslation < 0) {
            if (scrollTranslation < -slidingSlop) {
                if (getImageHeight() < com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper)) {
                    changeScrollState(STATE_IMAGE, true);
                } else {
                    changeScrollState(STATE_HERO, true);
                }
            } else {
                if (getImageHeight() < com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper)) {
                    changeScrollState(STATE_PICS, true);
                } else {
                    changeScrollState(STATE_IMAGE, true);
                }
            }
        }
    }

    /**
     * Stores the new state before moving. Animated moves go through animateImageTo, and otherwise
     * applyScroll jumps straight to the target. An unknown state value falls to the default branch
     * and targets 0.
     */
    void changeScrollState(int scrollState, boolean animated) {
        this.scrollState = scrollState;
        float translationY = 0;
        switch (scrollState) {
            case STATE_HERO:
                translationY = 0;
                break;
            case STATE_IMAGE:
                translationY = getImageHeight();
                break;
            case STATE_PICS:
                translationY = getMaxSlide();
                break;
            default:
                break;
        }
        if (animated) {
            animateImageTo(translationY);
        } else {
            applyScroll(translationY, false);
        }
    }


    /**
     * The one place that positions the wrapper, the title and the image together. The onMoveEvent
     * flag is not read here.
     */
    void applyScroll(float translation, boolean onMoveEvent) {
        com.nineoldandroids.view.ViewHelper.setTranslationY(scrollWrapper, translation);
        // A negative translation lifts the wrapper above the top, so its height grows by the same
        // amount to keep the bottom covered. For example, -80 with a 1200 px content area gives a
        // height of 1280.
        if (translation < 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollWrapper.getLayoutParams();
            lp.height = (int) -translation + getContentHeight();
            scrollWrapper.requestLayout();
        }

        // The title follows only the upward, negative part of the movement, halved and capped at
        // intersectionHeight.
        float headerTranslation = translation < 0 ? -translation : 0;
        com.nineoldandroids.view.ViewHelper.setTranslationY(titleView, Math.min(intersectionHeight,(headerTranslation + headerBarHeight - titleMaxTranslation) / 2));
        // Parallax with T as the maximum slide and H as the image height. The image stays at 0
        // until the wrapper passes H, then moves faster so both reach T together. Example with
        // T=1000 and H=400: the scale is 1000/600 ≈ 1.67. A wrapper at 700 gives 1000 − 1.67×300 =
        // 500, and a wrapper at 1000 gives 1000.
        float imageTranslation = getContentHeight() - headerBarHeight;
        float imageScale = imageTranslation / (imageTranslation - imageView.getHeight());
        float imageSet = Math.max(0, imageTranslation - imageScale * (imageTranslation - translation));
        com.nineoldandroids.view.ViewHelper.setTranslationY(imageView, imageSet);
    }

    /**
     * Animates from the current wrapper offset to the target over FADE_TIME milliseconds, and
     * CoverAnimatorListener receives each frame. No animation starts when the wrapper is already
     * at the target.
     */
    private void animateImageTo(float translation) {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper) != translation) {
            ValueAnimator animator = ValueAnimator.ofFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(scrollWrapper), translation);
            animator.setDuration(FADE_TIME);
            animator.addUpdateListener(new CoverAnimatorListener(this));
            animator.start();
        }
    }

}
