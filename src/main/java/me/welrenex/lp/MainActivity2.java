/*
 * Shows a paged article list under a header that slides away when the user scrolls up and comes
 * back on scroll down, with pull-to-refresh, a floating button for posting and an account view in
 * the toolbar. onRefresh resets page to 1, and loadArticles posts that page number. onResult
 * parses the reply and appends items to TopListAdapter while advancing page, or clears the
 * adapter's loading flag when the reply has no data. Scroll callbacks keep atTop and the header
 * offset up to date, and ListScrollListener and HeaderAnimationListener read them through
 * package-private fields. Account changes reach the toolbar through a preference listener
 * registered in onCreate and removed in onDestroy.
 */
package me.welrenex.lp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.ui.ArticleActivity;
import me.welrenex.lp.ui.BaseActivity;
import me.welrenex.lp.ui.LoginActivity;
import me.welrenex.lp.ui.ResultCallback;
import me.welrenex.lp.ui.UserActivity;
import me.welrenex.lp.ui.adapter.TopListAdapter;
import me.welrenex.lp.util.Bean;
import me.welrenex.lp.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity2 extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ObservableScrollViewCallbacks, ResultCallback {

    /**
     * Next page to request. When it is 1, the next non-empty reply replaces the list, and each
     * non-empty reply advances it by one.
     */
    private int page = 1;
    private Toolbar toolbar;
    ObservableRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
    private FloatingActionButton fab;

    View headerView;
    private TopListAdapter adapter;
    /**
     * Whether the first attached child sits at its resting position, as judged in onScrollChanged.
     * ListScrollListener combines it with the first visible position to decide whether refresh is
     * allowed.
     */
    boolean atTop = true;

    private ImageView avatarView;
    private TextView nicknameView;

    /**
     * Null until onCreateOptionsMenu runs, which is why updateAccountView checks it before setting
     * the title.
     */
    private MenuItem accountMenuItem;


    ///////////////////////////////////////文章列表开始/////////////////////////////////////////////////

    private void animateHeader(float headerTranslationY) {
        // A target equal to the current offset starts no animation. Otherwise a 200 ms animation
        // runs from the current offset, and HeaderAnimationListener applies every frame to both
        // the header and the list.
        if (ViewHelper.getTranslationY(headerView) != headerTranslationY) {
            //动画移动Header
            ValueAnimator animator = ValueAnimator.
                    ofFloat(ViewHelper.getTranslationY(headerView), headerTranslationY).
                    setDuration(200);
            animator.addUpdateListener(new HeaderAnimationListener(this));
            animator.start();
        }
    }

    /**
     * Exact float comparison works because the header only rests at 0 or at minus its height, the
     * two animation endpoints. While it is moving it is in neither state, so a scroll end during
     * an animation changes nothing.
     */
    private boolean isHeaderShown() {
        return ViewHelper.getTranslationY(headerView) == 0f;
    }

    private boolean isHeaderHidden() {
        return ViewHelper.getTranslationY(headerView) == -headerView.getHeight();
    }

    private void showHeader() {
        animateHeader(0);
    }

    private void hideHeader() {
        animateHeader(-headerView.getHeight());
    }

    /**
     * Fills the toolbar avatar, nickname and menu title from the stored account. With no uid,
     * getAccount returns null, so the default avatar and the login title show. An empty avatar
     * string leaves the image that was loaded before.
     */
    private void updateAccountView() {
        Bean account = WelreNex.getAccount();
        if (account != null) {
            if (!TextUtils.isEmpty(account.avatar)) {
                WelreNex.loadImageUrl(account.avatar, avatarView);
            }
            if (!TextUtils.isEmpty(account.nickname)) {
                nicknameView.setText(account.nickname);
                nicknameView.setVisibility(View.VISIBLE);
            } else {
                nicknameView.setVisibility(View.INVISIBLE);
            }

            if (accountMenuItem != null) {
                accountMenuItem.setTitle(R.string.menu_account_logout);
            }
        } else {
            avatarView.setImageDrawable(getResources().
                    getDrawable(R.drawable.ic_default_avatar));
            nicknameView.setVisibility(View.INVISIBLE);

            if (accountMenuItem != null) {
                accountMenuItem.setTitle(R.string.menu_account_login);
            }
        }
    }

    /**
     * Sends this build's version code, and UpdateResponseListener offers the update if the reply
     * asks for it.
     */
    private void checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("version", String.valueOf(WelreNex.getVersionCode()));
        postRequest("http://203.0.113.10/update", params,
                new UpdateResponseListener(this));
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        // Judges the position from the first attached child rather than from scrollY. With no
        // children attached, atTop keeps its last value. It is true when that child's top offset
        // equals its left offset.
        View firstChild = recyclerView.getChildAt(0);

        if (firstChild != null) {
            if (firstChild.getTop() == firstChild.getLeft()) {
                atTop = true;
            } else {
                atTop = false;
            }
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Moves the header only from a resting position, and the fab hides and shows together with
        // it.
        if (scrollState == ScrollState.UP) {
            if (isHeaderShown()) {
                hideHeader();

                fab.hide();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (isHeaderHidden()) {
                showHeader();
                fab.show();
            }
        }
    }

    @Override
    public void onResult(String response) {
        JSONArray jsonArray = JsonUtils.getJSONArray(response, "data", null);


        // A missing or empty data array means there are no more pages. The adapter's loading flag
        // is then cleared, and page is not advanced.
        if (jsonArray != null && jsonArray.length() > 0) {
            if (adapter != null) {
                adapter.loading = true;
                adapter.notifyDataSetChanged();

                // The list is emptied only for page 1, which onRefresh has just reset, so later
                // pages append to it.
                if (page == 1) {
                    adapter.clearItems();
                }
            }

            //页数+1
            page += 1;
            for (int i = 0; i < jsonArray.length(); i++) {
                Bean item = new Bean();
                // If a JSONException is thrown, filling this item stops, but the partly filled
                // Bean is still added to the adapter below.
                try {
                    JSONObject topic = jsonArray.getJSONObject(i);
                    item.id = JsonUtils.getString(topic, "_id", "");
                    item.createAt = JsonUtils.getString(topic, "create_at", "");
                    item.body = JsonUtils.getString(topic, "body", "");
                    item.praiseCount = JsonUtils.getString(topic, "praise", "");
                    item.commentCount = JsonUtils.getString(topic, "comment", "");
                    item.praised = JsonUtils.getBoolean(topic, "praise_status", false);
                    item.hits = JsonUtils.getString(topic, "hits", "");
                    item.cover = JsonUtils.getString(topic, "cover", "");

                    JSONArray imgs = JsonUtils.getJSONArray(topic,
                            "pics", null);
                    // pics is left null rather than empty when the array is absent or has no
                    // entries.
                    if (imgs != null && imgs.length() > 0) {
                        item.pics = new ArrayList<>();
                        for (int j = 0; j < imgs.length(); j += 1) {
                            String pic = imgs.getString(j);
                            item.pics.add(pic);
                        }
                    }

                    //获取用户信息
                    JSONObject user = JsonUtils.getJSONObject(topic,
                            "user", null);
                    item.nickname = JsonUtils.getString(user, "nickname", "");
                    item.avatar = JsonUtils.getString(user, "avatar", "");
                    item.userId = JsonUtils.getString(user, "_id", "");


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                adapter.addItem(item);
            }

        } else {
            //已经没有数据了
            if (adapter != null) {
                adapter.loading = false;
                adapter.notifyDataSetChanged();
            }
        }


        // Runs after either outcome, so the refresh spinner stops once any reply arrives.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Turns the spinner on for calls from onCreate, the menu or a post result, where no swipe
        // started it, then restarts from page 1.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);

        }
        page = 1;
        loadArticles();
    }

    public void loadArticles() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", "time");

        // Sends the current page and the sort type, and the reply returns to onResult because this
        // activity is the ResultCallback.
        postRequestSilently("http://203.0.113.10/api/v1/public/articles", params,
                this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful post that returns data shows its message, reloads from page 1 and
        // scrolls back to the first item.
        if (data != null
                && resultCode == RESULT_OK) {
            switch (requestCode) {
                // 发送话题的请求码
                case 120:
                    //刷新话题
                    WelreNex.showCloseSnackbar(this,
                            data.getStringExtra("message"));
                    onRefresh();
                    recyclerView.scrollToPosition(0);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Posting needs a stored uid; without one the login screen opens instead. The request code
        // 120 is what lets onActivityResult recognise ArticleActivity's result. The account view
        // opens the user's own page when signed in, or the login screen otherwise.
        switch (v.getId()) {
            case R.id.activity_main_list_fab:
                if (!TextUtils.isEmpty(WelreNex.getUid())) {
                    // uid不为空,跳转到发送话题Activity
                    startActivityForResult(new Intent(this,
                                    ArticleActivity.class),
                            120);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.activity_main_actionbar_account:
                if (TextUtils.isEmpty(WelreNex.getUid())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this,
                            UserActivity.class).
                            putExtra("user", WelreNex.getUid()));
                }
                break;
        }
    }

    ///////////////////////////////////////文章列表结束/////////////////////////////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test_two);

        toolbar = (Toolbar) findViewById(R.id.public_toolbar);

        recyclerView = (ObservableRecyclerView)
                findViewById(R.id.activity_main_list);

        layoutManager = new LinearLayoutManager(this);
        // The layout manager and adapter must be in place before onRefresh below, because its
        // reply is fed into the adapter.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        adapter = new TopListAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setScrollViewCallbacks(this);

        headerView = findViewById(R.id.activity_main_header_view);

        refreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.activity_main_refresh);
        refreshLayout.setColorSchemeColors(getResources().
                getColor(R.color.primary));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setFocusable(false);


        View accountView = getLayoutInflater().
                inflate(R.layout.activity_main_actionbar_account, null);
        accountView.setOnClickListener(this);
        avatarView = (ImageView) accountView.
                findViewById(R.id.activity_main_actionbar_account_avatar);
        nicknameView = (TextView) accountView.
                findViewById(R.id.activity_main_actionbar_account_nickname);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        android.support.v4.view.ViewCompat.setElevation(headerView,
                getResources().
                        getDimension(R.dimen.toolbar_elevation));

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(accountView);


        fab = (FloatingActionButton) findViewById(R.id.activity_main_list_fab);
        fab.setOnClickListener(this);


        //加载数据
        onRefresh();
        // Needs avatarView and nicknameView found above. accountMenuItem is still null at this
        // point, so the menu title is set later in onCreateOptionsMenu.
        updateAccountView();


        // Installed after the adapter, so the refresh gesture follows the list position from the
        // first scroll.
        recyclerView.setOnScrollListener(new ListScrollListener(this));


        // This is the same preference file WelreNex stores account fields in, so saving or
        // clearing an account calls onSharedPreferenceChanged.
        SharedPreferences sp = getSharedPreferences("lp_account",
                Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);


        checkUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so updateAccountView can change this item's title when the account changes.
        accountMenuItem = menu.findItem(R.id.menu_account);

        if (!TextUtils.isEmpty(WelreNex.getUid())) {
            accountMenuItem.setTitle(R.string.menu_account_logout);
        } else {
            accountMenuItem.setTitle(R.string.menu_account_login);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_refresh:
                onRefresh();
                break;
            case R.id.menu_update:
                checkUpdate();
                break;
            case R.id.menu_account:
                if (TextUtils.isEmpty(WelreNex.getUid())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Clearing the account changes the preference file, and the registered
                    // listener then updates the account view and this menu title.
                    WelreNex.saveAccount(null);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so preference changes stop reaching this activity once it is
        // destroyed.
        getSharedPreferences("lp_account", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any changed key triggers a full refresh. saveAccount writes several keys, so this can
        // run several times for one save.
        updateAccountView();
    }



}
