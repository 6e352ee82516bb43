/*
 * User profile screen. onCreate requests the user and their articles, and onResult fills in the
 * name and appends each article to the list adapter. updateHeader moves and scales the name over a
 * collapsing header as the list scrolls. The header space and the adapter both get headerHeight
 * plus the action bar height. updateHeader runs on every scroll change and once after layout, when
 * view heights are known.
 */
package me.welrenex.lp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.adapter.TopListHeaderAdapter;
import me.welrenex.lp.util.Bean;
import me.welrenex.lp.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页界面
 */
public class UserActivity extends BaseActivity implements ObservableScrollViewCallbacks, ResultCallback {

    private View spaceView;
    /**
     * Package-visible so that UserScrollRunnable can read its current scroll.
     */
    ObservableRecyclerView recyclerView;
    private TextView nameView;
    private TopListHeaderAdapter adapter;

    /**
     * 用户的id
     */
    private String userId;

    /**
     * toolbar以下其他内容的高度
     */
    private int headerHeight;

    private Toolbar toolbar;

    /**
     * Shifts the space view up by scrollY, then scales the name from its top-left corner and moves
     * it down by an amount that shrinks to zero as y reaches headerHeight. It reads measured view
     * heights, so it must run after layout.
     */
    void updateHeader(int scrollY) {
        // header向上移
        ViewHelper.setTranslationY(spaceView, -scrollY);
        float y;
        // Clamps scrollY to 0..headerHeight, so scrolling above the top or past the header leaves
        // the name as it is at either end.
        if (scrollY < 0) {
            y = 0;
        } else if (headerHeight < scrollY) {
            y = headerHeight;
        } else {
            y = scrollY;
        }
        // With headerHeight 200 and a toolbar height of 56, the ratio is 144 / 56 times (200 - y)
        // / 200. That is about 2.57 at y 0, 1.29 at y 100 and 0 at y 200, so the name shrinks from
        // about 3.57 times its size to normal.
        float expandedRatio = (float) (headerHeight - this.toolbar.getHeight()) / this.toolbar.getHeight() * (headerHeight - y) / headerHeight;

        // 动态调整TextView上移的距离
        ViewHelper.setPivotX(nameView, 0F);
        ViewHelper.setPivotY(nameView, 0F);
        ViewHelper.setScaleX(nameView, 1 + expandedRatio);
        ViewHelper.setScaleY(nameView, 1 + expandedRatio);
        ViewHelper.setTranslationY(nameView, ViewHelper.getTranslationY(spaceView)
                        + spaceView.getHeight()
                        - nameView.getHeight() * (1 + expandedRatio)
        );

        int toolbarHeight = this.toolbar.getHeight();
        final float scale = 1 + expandedRatio;
        // Example: toolbar 56, header 200 and name height 40 at y 0 give a scale of about 3.57 and
        // a scaled height of 142. The translation is then 56 + 200 - 142 = 114, and at y 200 it is
        // 0.
        final float maxTitleTranslationY = toolbarHeight + headerHeight - (int) (nameView.getHeight() * scale);
        final float titleTranslationY = maxTitleTranslationY * (headerHeight - y) / headerHeight;
        ViewHelper.setTranslationY(nameView, (int) titleTranslationY);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        updateHeader(scrollY);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState newState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onResult(String response) {
        // A missing status reads as 0 and is shown as an error.
        if (JsonUtils.getInt(response, "status", 0) == 200) {
            // user is a nested JSON object read again as a string; its nickname and avatar are
            // copied into every article bean.
            String user = JsonUtils.getString(response, "user", "");
            String nickname = JsonUtils.getString(user, "nickname", "");
            String avatar = JsonUtils.getString(user, "avatar", "");

            nameView.setText(nickname);

            JSONArray array = JsonUtils.getJSONArray(response, "articles", null);
            // A missing or empty articles array adds nothing; otherwise articles are appended in
            // array order.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    Bean bean = new Bean();
                    // If a JSONException occurs partway through, the bean keeps the fields read so
                    // far and is still added.
                    try {
                        JSONObject object = array.getJSONObject(i);
                        bean.id = JsonUtils.getString(object, "_id", "");
                        bean.createAt = JsonUtils.getString(object, "create_at", "");
                        bean.body = JsonUtils.getString(object, "body", "");
                        bean.praiseCount = JsonUtils.getString(object, "praise", "");
                        bean.commentCount = JsonUtils.getString(object, "comment", "");
                        bean.praised = JsonUtils.getBoolean(object, "praise_status", false);
                        bean.hits = JsonUtils.getString(object, "hits", "");
                        bean.cover = JsonUtils.getString(object, "cover", "");
                        JSONArray pictures = JsonUtils.getJSONArray(object, "pics", null);
                        if (pictures != null && pictures.length() > 0) {
                            // pics stays unset when the article has no pictures.
                            bean.pics = new ArrayList<String>();
                            for (int j = 0; j < pictures.length(); j ++) {
                                String pic = pictures.getString(j);
                                bean.pics.add(pic);
                            }
                        }
                        bean.nickname = nickname;
                        bean.avatar = avatar;
                        bean.userId = userId;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    adapter.addItem(bean);
                }
            }
        }  else { // 出错了
            WelreNex.showCloseSnackbar(this, JsonUtils.getString(response, "error", ""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // userId
        userId = getIntent().getStringExtra("user");

        // 加载相关数据
        Map<String, String> params = new HashMap<String, String>();
        // userId comes from the "user" intent extra and is null if that extra is absent.
        params.put("user", userId);
        // onResult uses nameView and adapter, which are assigned further down, so the reply must
        // be delivered after onCreate returns.
        postRequestSilently("http://203.0.113.10/api/v1/public/user", params, this);

        // 获取相关view
        toolbar = (Toolbar) findViewById(R.id.public_toolbar);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.activity_user_list);
        spaceView = findViewById(R.id.activity_user_space);
        nameView = (TextView) findViewById(R.id.activity_user_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_height);

        // 向recyclerView添加自定义adapter
        int actionBarHeight = getActionBarHeight();
        // The same full height, header plus action bar, goes to the adapter and to the space view.
        int max = headerHeight + actionBarHeight;
        adapter = new TopListHeaderAdapter(this, max);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each scroll change calls onScrollChanged, which drives updateHeader.
        recyclerView.setScrollViewCallbacks(this);

        // The global layout listener below runs UserScrollRunnable after layout, applying the
        // header for the current scroll once heights are measured.
        spaceView.getLayoutParams().height = max;

        // 按当前滚动位置更新header
        ScrollUtils.addOnGlobalLayoutListener(nameView, new UserScrollRunnable(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
