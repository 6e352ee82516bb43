/*
 * Lists an article's comments page by page, lets the user add one, and hides the toolbar and input
 * bar while the list is pushed up. The article id comes from the "id" extra. page tracks the next
 * page to request, loadComments sends it, and onResult appends the returned items, clearing the
 * list first when page is 1. Pull-to-refresh resets page to 1 and is allowed only while the list
 * is at its top. Sending a comment needs a user id and a body of 6 to 100 characters.
 */
package me.welrenex.lp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.adapter.CommentAdapter;
import me.welrenex.lp.util.Bean;
import me.welrenex.lp.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ObservableScrollViewCallbacks, ResultCallback {

    Toolbar toolbar;

    ObservableRecyclerView recyclerView;

    CommentAdapter adapter;

    View inputLayout;

    MaterialEditText inputEdit;

    private String articleId;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Next page to request. It goes up by one after every non-empty reply and is reset to 1 by
     * onRefresh.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_comment);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_comment_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.activity_comment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollViewCallbacks(this);
        adapter = new CommentAdapter(this);
        recyclerView.setAdapter(adapter);

        toolbar = (Toolbar) findViewById(R.id.activity_comment_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inputLayout = findViewById(R.id.activity_comment_input_layout);
        findViewById(R.id.activity_comment_input_send).setOnClickListener(this);
        inputEdit = (MaterialEditText) findViewById(R.id.activity_comment_input_body);
        // Loads page 1 through the silent request path.
        loadComments();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private boolean isToolbarShown() {
        return com.nineoldandroids.view.ViewHelper.getTranslationY(toolbar) == 0;
    }

    private boolean isToolbarHidden() {
        // Uses an exact comparison, so a toolbar stopped mid-animation counts as neither shown nor
        // hidden.
        return com.nineoldandroids.view.ViewHelper.getTranslationY(toolbar) == -toolbar.getHeight();
    }

    private void showBars() {
        animateToolbar(0);
        animateInput(0);
    }

    /**
     * The toolbar moves up and the input bar moves down, each by its own height, so both leave the
     * screen.
     */
    private void hideBars() {
        animateToolbar(-toolbar.getHeight());
        animateInput(inputLayout.getHeight());
    }

    /**
     * Runs for 200 ms from the current offset and is skipped when the toolbar is already at the
     * target. Frames go to CommentHeightUpdater.
     */
    private void animateToolbar(float translation) {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(toolbar) != translation) {
            ValueAnimator animator = ValueAnimator.ofFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(toolbar), translation);
            animator.setDuration(200);
            animator.addUpdateListener(new CommentHeightUpdater(this));
            animator.start();
        }
    }

    /**
     * Same pattern as animateToolbar, but for the input bar, with frames going to
     * CommentAlphaUpdater.
     */
    private void animateInput(float translation) {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(inputLayout) != translation) {
            ValueAnimator animator = ValueAnimator.ofFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(inputLayout), translation);
            animator.setDuration(200);
            animator.addUpdateListener(new CommentAlphaUpdater(this));
            animator.start();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Refresh is enabled only while scrollY is 0 or less. Away from the top, a downward swipe
        // scrolls the list instead of reloading.
        if(scrollY < 1){
            setRefreshEnabled(true);
        }else{
            setRefreshEnabled(false);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Acts only when the toolbar is fully at rest. An UP gesture hides both bars, and a DOWN
     * gesture brings them back.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Hide or show toolbar
        if (scrollState == ScrollState.UP) {
            if (isToolbarShown()) {
                hideBars();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (isToolbarHidden()) {
                showBars();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page means the next non-empty reply clears the list before adding items.
        page = 1;
        loadComments();
    }

    @Override
    public void onResult(String response) {
        // Stops the refresh spinner on every reply, including errors.
        refreshLayout.setRefreshing(false);
        if(JsonUtils.getInt(response,"status",0) == 200){
            JSONArray jsonArray = JsonUtils.getJSONArray(response,"data",null);
            if(jsonArray != null && jsonArray.length() > 0){
                if(adapter != null){
                    // The adapter's loading flag is turned on and the list is refreshed before the
                    // old items are cleared and the new ones added.
                    adapter.loading = true;
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        if(adapter != null){
                            adapter.clearItems();
                        }
                    }
                }
                // Incremented before parsing, so the next load asks for the following page even if
                // some items fail to parse.
                page +=1;
                for(int i=0;i<jsonArray.length();i++){
                    Bean comment = new Bean();
                    // A parse failure is logged, and the comment is still added with whatever
                    // fields were filled before it. Fields that are present but missing from the
                    // JSON default to "".
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        comment.id = JsonUtils.getString(jsonObject,"_id","");
                        comment.createAt = JsonUtils.getString(jsonObject,"create_at","");
                        comment.body = JsonUtils.getString(jsonObject,"body","");
                        comment.praiseCount = JsonUtils.getString(jsonObject,"praise","");
                        JSONObject userObj = JsonUtils.getJSONObject(jsonObject,"user",null);
                        comment.nickname = JsonUtils.getString(userObj,"nickname","");
                        comment.avatar = JsonUtils.getString(userObj,"avatar","");
                        comment.userId = JsonUtils.getString(userObj,"_id","");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.addItem(comment);
                }
            }else{
                // A missing or empty data array turns loading off, which marks the end of the
                // pages.
                adapter.loading = false;
                adapter.notifyDataSetChanged();
            }

        }else{
            // A failure shows the server's error text, or an empty message if there is none.
            WelreNex.showCloseSnackbar(this,JsonUtils.getString(response,"error",""));
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_comment_input_send :
                // Without a user id the send button opens LoginActivity, and the typed text stays
                // in the field.
                if(TextUtils.isEmpty(WelreNex.getUid())){
                    startActivity(new Intent(this,LoginActivity.class));
                }else{
                    String body = inputEdit.getText().toString();
                    if(TextUtils.isEmpty(body)){
                        inputEdit.setError("请先输入评论内容");
                    }else if(body.length() <6 || body.length() >100){
                        inputEdit.setError("评论内容要大于6个字,小于100个字");
                    }else{
                        // The loading dialog is shown before posting, and CommentPostCallback
                        // handles the reply.
                        showLoading();
                        Map<String,String> params = new HashMap<>();
                        params.put("id",articleId);
                        params.put("body",body);
                        postRequest("http://203.0.113.10/api/v1/account/addComment", params, new CommentPostCallback(this));
                    }
                }
                break;
            default :
                break;
        }
    }

    @Override
    public int getContentHeight() {
        return findViewById(android.R.id.content).getHeight();
    }

    /**
     * Always sends the current page. reloadComments therefore continues paging from where it is,
     * unless page was reset first.
     */
    private void loadComments(){
        Map<String,String> params = new HashMap<>();
        params.put("id",articleId);
        params.put("page",String.valueOf(page));
        postRequestSilently("http://203.0.113.10/api/v1/public/comments", params, this);
    }

    public void reloadComments(){
        loadComments();
    }

}
