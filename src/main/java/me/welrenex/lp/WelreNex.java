/*
 * An Application that sets up app-wide state in onCreate: the request queue, an image loader with
 * its cache, the account preference file and AppHelper. Static methods store and read the
 * signed-in account as separate preference keys, load images by server path, full URL or local
 * file, and show indefinite snackbars. Every static helper depends on onCreate having run, since
 * instance, preferences and imageLoader are null before it; only getRequestQueue checks for this.
 */
package me.welrenex.lp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.android.volley.a.j;
import com.android.volley.a.k;
import com.android.volley.RequestQueue;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.Snackbar.SnackbarDuration;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import me.welrenex.lp.util.AppHelper;
import me.welrenex.lp.util.Bean;

public class WelreNex extends Application {

    public static WelreNex instance;
    public static AppHelper helper;

    private static RequestQueue requestQueue;

    /**
     * Throws instead of returning null, so a call made before onCreate fails with a clear message.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue not initialized");
        }
        return requestQueue;
    }

    private static k imageLoader;
    private static SharedPreferences preferences;

    /**
     * 在底部显示常驻的Snackbar(关闭按钮)
     */
    public static void showCloseSnackbar(final Activity activity, String message) {
        // The snackbar stays until it is swiped away or its button is used. No action listener is
        // passed, so pressing the close button runs no extra code of ours.
        SnackbarManager.show(Snackbar.with(activity).type(SnackbarType.MULTI_LINE)
                .text(message)
                .textColor(activity.getResources().getColor(R.color.icons))
                .color(activity.getResources().getColor(R.color.primary))
                .actionColor(activity.getResources().getColor(R.color.icons))
                .actionLabel(instance.getString(R.string.public_close_btn_hint))
                .duration(SnackbarDuration.LENGTH_INDEFINITE)
                .swipeToDismiss(true)
                .margin(25)
                .actionListener(null));
    }

    /**
     * 在底部显示常驻的Snackbar(锁定按钮),并设置按钮点击回调
     */
    public static void showLockSnackbar(final Activity activity,
                                        String message,
                                        ActionClickListener onButtonClickListener) {
        // Same look as showCloseSnackbar but with the lock label, and onButtonClickListener runs
        // when the button is pressed.
        SnackbarManager.show(Snackbar.with(activity).type(SnackbarType.MULTI_LINE)
                .text(message)
                .textColor(activity.getResources().getColor(R.color.icons))
                .color(activity.getResources().getColor(R.color.primary))
                .actionColor(activity.getResources().getColor(R.color.icons))
                .actionLabel(instance.getString(R.string.public_lock_btn_hint))
                .duration(SnackbarDuration.LENGTH_INDEFINITE)
                .swipeToDismiss(true)
                .margin(25)
                .actionListener(onButtonClickListener));
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
     */
    public static void hideKeyboard(IBinder windowToken) {
        ((InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置用户id
     *
     * @param uid 用户id
     */
    public static void setUid(String uid) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getUid sees a new uid immediately.
        preferences.edit().putString("uid", uid).apply();
    }

    public static void loadImageFromPath(String path, ImageView imageView) {
        // The path is appended directly to the server base, with no separator added.
        imageLoader.a("http://203.0.113.10" + path, imageView);
    }

    /**
     * 保存帐户,为null时清空帐户信息
     *
     * @param account 帐户
     */
    public static void saveAccount(Bean account) {
        // For null, each field is emptied and then the whole file is cleared, which also drops
        // auth_id and any other keys; getUid then returns its empty default. Saving a non-null
        // account leaves auth_id untouched.
        if (account == null) {
            setUid("");
            setNickname("");
            setAvatar("");
            setCity("");
            setGender("");
            setAuthId("");
            preferences.edit().clear().apply();
        } else {
            setUid(account.id);
            setNickname(account.nickname);
            setAvatar(account.avatar);
            setCity(account.city);
            setGender(account.gender);
        }
    }

    /**
     * 获取帐户
     */
    public static Bean getAccount() {
        // An empty uid is the signed-out state. A stored account with an empty nickname or avatar
        // is still returned, with those fields empty.
        if (TextUtils.isEmpty(WelreNex.getUid())) return null;
        Bean account = new Bean();
        account.id = WelreNex.getUid();
        account.nickname = WelreNex.getNickname();
        account.avatar = WelreNex.getAvatar();
        account.gender = WelreNex.getGender();
        account.city = WelreNex.getCity();
        return account;
    }

    /**
     * 设置认证id
     *
     * @param id 认证id
     */
    public static void setAuthId(String id) {
        preferences.edit().putString("auth_id", id).apply();
    }


    public static String getUid() {
        return preferences.getString("uid", "");
    }

    public static void loadLocalImage(String path, ImageView imageView) {
        imageLoader.a("file:/" + path, imageView);
    }

    /**
     * 设置头像(头像地址)
     *
     * @param avatar 头像地址
     */
    public static void setAvatar(String avatar) {
        preferences.edit().putString("avatar", avatar).apply();
    }

    public static void loadImageUrl(String url, ImageView imageView) {
        // Anything containing an http or https scheme is loaded as given. Other strings count as
        // server-relative and get the server base put in front, so a path like /img/a.png becomes
        // a full server URL.
        if (url.contains("http://") || url.contains("https://")) {
            imageLoader.a(url, imageView);
        } else {
            imageLoader.a("http://203.0.113.10" + url, imageView);
        }
    }

    public static String getAvatar() {
        return preferences.getString("avatar", "");
    }

    /**
     * 设置昵称
     *
     * @param nickname 昵称
     */
    public static void setNickname(String nickname) {
        preferences.edit().putString("nickname", nickname).apply();
    }


    public static String getNickname() {
        return preferences.getString("nickname", "");
    }

    /**
     * 设置性别
     *
     * @param gender 性别
     */
    public static void setGender(String gender) {
        preferences.edit().putString("gender", gender).apply();
    }


    public static String getGender() {
        return preferences.getString("gender", "");
    }


    /**
     * 设置城市
     *
     * @param city 城市
     */
    public static void setCity(String city) {
        preferences.edit().putString("city", city).apply();
    }

    public static String getCity() {
        return preferences.getString("city", "");
    }


    /**
     * Returned as a constant rather than read from the installed package, and checkUpdate sends it
     * to the server.
     */
    public static int getVersionCode() {
        return 5;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, because the static helpers and the setup below use it.
        instance = this;

        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(instance);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Half the longer screen side, so a 1080x1920 screen gives 960 in either orientation; this
        // value is handed to the image loader below.
        int longerSide = screenWidth > screenHeight ? screenWidth : screenHeight;
        int cacheSize = longerSide / 2;

        //Initial the image cache manager
        j cacheManager
                = new j(instance, "thumbs");
        cacheManager.a(0.25f);

        imageLoader = new k(instance,
                R.drawable.empty_photo, cacheManager);
        imageLoader.a(cacheSize);

        // Uses the same file name MainActivity2 listens on, so account writes reach its listener.
        preferences = instance.getSharedPreferences("lp_account",
                Context.MODE_PRIVATE);

        helper = AppHelper.getInstance(instance);
    }
}
