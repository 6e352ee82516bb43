/*
 * Login screen with three routes: the account and password form, QQ authorization and Weibo
 * authorization. The form posts to the login endpoint directly, while both third-party routes end
 * in submitAuth. Every server reply comes back through onResult, which saves the account and
 * closes the screen. clickedViewId, set at the start of onClick, tells onResult which route was
 * taken.
 */
package me.welrenex.lp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.view.LoginButton;
import me.welrenex.lp.util.Bean;
import me.welrenex.lp.util.JsonUtils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * Kept as a field so that onActivityResult can pass activity results to it.
     */
    private LoginButton sinaButton;

    /**
     * 点击控件的id
     */
    private int clickedViewId;

    private String avatarUrl;

    /**
     * 提交第三方授权信息
     *
     * @param type 授权类型
     * @param token 授权token
     * @param authId 授权id
     * @param nickname 第三方上的昵称
     * @param cityName 第三方上的城市名
     * @param gender 第三方上的性别
     * @param avatar 第三方上的头像链接
     */
    final void submitAuth(String type, String token, String authId, String nickname, String cityName, String gender, String avatar) {
        // All seven values go into one parameter map, with the city under city_name; postRequest
        // sends the reply to this activity's onResult.
        avatarUrl = avatar;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("token", token);
        params.put("authId", authId);
        params.put("nickname", nickname);
        params.put("city_name", cityName);
        params.put("gender", gender);
        params.put("avatar", avatar);
        postRequest("http://203.0.113.10/api/v1/account/auth", params, this);
    }

    @Override
    public void onResult(String response) {
        // A missing status reads as 0, so any reply without status 200 is shown as an error, with
        // an empty message if error is absent.
        if (JsonUtils.getInt(response, "status", 0) != 200) { // 出错了
            WelreNex.showCloseSnackbar(this, JsonUtils.getString(response, "error", ""));
        } else {
            // data holds a nested JSON object that is read again as a string; each missing field
            // becomes an empty string.
            String data = JsonUtils.getString(response, "data", "");
            Bean account = new Bean();
            account.id = JsonUtils.getString(data, "_id", "");
            account.token = JsonUtils.getString(data, "token", "");
            account.nickname = JsonUtils.getString(data, "nickname", "");
            account.avatar = JsonUtils.getString(data, "avatar", "");
            account.gender = JsonUtils.getString(data, "gender", "");
            account.city = JsonUtils.getString(data, "city_name", "");
            // For third-party logins clickedViewId is the QQ button or the Weibo button, since the
            // Weibo button forwards its clicks to onClick.
            if (clickedViewId != R.id.activity_login_btn_submit) { // 第三方登陆，记录下授权id
                WelreNex.setAuthId(JsonUtils.getString(data, "authId", ""));
            }
            WelreNex.saveAccount(account);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (sinaButton != null) { // 回调sina sdk
            sinaButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Recorded before the switch, so clicks that have no case, such as the Weibo button's,
        // still mark the route.
        clickedViewId = v.getId();

        switch (v.getId()) {
            case R.id.activity_login_btn_submit:
                if (getCurrentFocus() != null) WelreNex.hideKeyboard(getCurrentFocus().getWindowToken());
                MaterialEditText accountView = (MaterialEditText) findViewById(R.id.activity_login_account);
                MaterialEditText passwordView = (MaterialEditText) findViewById(R.id.activity_login_password);
                String account = accountView.getText().toString().trim();
                String password = passwordView.getText().toString().trim();
                // Checks run in order and stop at the first failure. A trimmed password of 6 to 12
                // characters passes, so 5 or 13 characters are rejected and 6 or 12 are accepted.
                if (TextUtils.isEmpty(account)) {
                    accountView.setError("账户不能空");
                } else if (TextUtils.isEmpty(password)) {
                    passwordView.setError("密码不能为空");
                } else if (password.length() < 6 || password.length() > 12) {
                    passwordView.setError("密码要大于6位,小于12位");
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account);
                    params.put("password", password);
                    params.put("version", String.valueOf(WelreNex.getVersionCode()));
                    postRequest("http://203.0.113.10/api/v1/account/login", params, this);
                }
                break;
            case R.id.activity_login_btn_auth_qq:
                com.tencent.tauth.c tencent = com.tencent.tauth.c.a("YOUR_QQ_APP_ID", WelreNex.instance);
                // The QQ flow starts only when tencent.a() returns false.
                if (!tencent.a()) { // qq授权登陆
                    tencent.a(this, "all", new QqLoginListener(this, tencent));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // toolbar返回按钮
        setContentView(R.layout.activity_login);

        findViewById(R.id.activity_login_btn_auth_qq).setOnClickListener(this); // qq登陆按钮
        findViewById(R.id.activity_login_btn_submit).setOnClickListener(this); // 提交登陆按钮

        sinaButton = (LoginButton) findViewById(R.id.activity_login_btn_auth_sina); // 新浪微博登陆按钮
        // Routes the Weibo button's clicks through onClick, so clickedViewId records that route.
        sinaButton.setExternalOnClickListener(this);

        // 以下是新浪微博登陆
        com.sina.weibo.sdk.a.a_2 authInfo = new com.sina.weibo.sdk.a.a_2(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html", "");
        sinaButton.setWeiboAuthInfo(authInfo, new WeiboLoginListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) { // toolbar返回按钮
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
