/*
 * Exercises LoginActivity's account form and its QQ and Weibo sign-ins against the test server,
 * then reads what WelreNex saved. refused opens a fresh screen for each case, so errors from
 * earlier tries cannot carry over. For the third-party buttons the test answers the activity that
 * was started for result with a hand-built Intent, as the client app would. Waiting for the screen
 * to finish is taken as the sign that the account was saved. The static type helper is shared with
 * CommentActivityTest.
 */
package me.welrenex.lp.ui;

import static me.welrenex.lp.WithServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import me.welrenex.lp.MainActivity2;
import me.welrenex.lp.MainActivity2Test;
import me.welrenex.lp.R;
import me.welrenex.lp.WithServer;
import me.welrenex.lp.WelreNex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithServer {

    private static LoginActivity open() {
        // setup() runs create, start and resume, so the views exist before fields are typed into.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        // Focus is set on the view and also in the shadow, so code that asks the activity for its
        // current focus gets this field.
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    private static void submit(LoginActivity activity, String account, String password) {
        type(activity, R.id.activity_login_account, account);
        type(activity, R.id.activity_login_password, password);
        activity.findViewById(R.id.activity_login_btn_submit).performClick();
    }

    /** The error that a new login screen puts on its fields for this form. */
    private static String refused(String account, String password) {
        LoginActivity activity = open();
        submit(activity, account, password);
        CharSequence error = ((TextView) activity.findViewById(R.id.activity_login_account)).getError();
        // The account field's error wins; with no error on either field, String.valueOf turns null
        // into the text "null", which the last case expects.
        return String.valueOf(error != null ? error : ((TextView) activity.findViewById(R.id.activity_login_password)).getError());
    }

    private static String saved(String key) {
        // Reads the "lp_account" preferences with "" as the default, so a missing key and an empty
        // value look alike.
        return WelreNex.instance.getSharedPreferences("lp_account", Context.MODE_PRIVATE).getString(key, "");
    }

    /** The QQ or Weibo client's answer to the screen the stand-in started for result. */
    private static void answer(LoginActivity activity, int resultCode, String... extras) {
        // Takes the latest start-for-result; with none started, started is null and started.intent
        // throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent();
        // extras are key and value pairs; an odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void fieldChecksRefuseTheForm() {
        // An empty field is caught before the length rule; passwords of 5 and 13 characters are
        // refused, and one of 12 passes every field check.
        assertEquals("账户不能空", refused("", "alice123"));
        assertEquals("密码不能为空", refused("alice", ""));
        assertEquals("密码要大于6位,小于12位", refused("alice", "12345"));
        assertEquals("密码要大于6位,小于12位", refused("alice", "1234567890123"));
        assertEquals("null", refused("alice", "123456789012"));
    }

    @Test
    public void accountAndPasswordLogIn() throws Exception {
        MainActivity2 main = MainActivity2Test.launch();
        LoginActivity activity = open();
        // A wrong password keeps the uid empty and shows the server's error in a snackbar; the
        // same screen is then reused with the right password.
        submit(activity, "alice", "wrong-pass");
        await(() -> WithServer.snackbar().equals("密码错误"));
        assertEquals("", WelreNex.getUid());

        submit(activity, "alice", "alice123");
        await(activity::isFinishing);
        assertEquals("u1", WelreNex.getUid());
        assertEquals("u1", WelreNex.getAccount().id);
        assertEquals("爱丽丝", WelreNex.getNickname());
        assertEquals("/files/avatar_alice.png", WelreNex.getAvatar());
        assertEquals("2", WelreNex.getGender());
        assertEquals("北京", WelreNex.getCity());
        // The main screen opened before login must show the nickname in its custom action bar
        // view, so login updates a screen that is already open.
        TextView nickname = main.getSupportActionBar().getCustomView().findViewById(R.id.activity_main_actionbar_account_nickname);
        assertEquals("爱丽丝", nickname.getText().toString());
    }

    private static LoginActivity qq(String gender) {
        LoginActivity activity = open();
        activity.findViewById(R.id.activity_login_btn_auth_qq).performClick();
        // Idles the main looper so work queued by the click has run before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The openid embeds the gender, so each gender signs in as a different QQ user; expiry,
        // profile fields and avatar path come from this answer.
        answer(activity, Activity.RESULT_OK, "openid", "qq-" + gender, "access_token", "qq-token", "expires_in", "3600",
                "nickname", "QQ用户", "gender", gender, "province", "广东", "city", "深圳", "figureurl_qq_2", "/files/pic_1.png");
        return activity;
    }

    @Test
    public void qqSignsIn() throws Exception {
        LoginActivity activity = qq("女");
        await(activity::isFinishing);
        assertEquals("QQ用户", WelreNex.getNickname());
        // Province and city are joined with one space, and the QQ gender 女 is stored as code 2.
        assertEquals("广东 深圳", WelreNex.getCity());
        assertEquals("2", WelreNex.getGender());
        assertEquals("/files/pic_1.png", WelreNex.getAvatar());
        assertEquals("qq-女", saved("auth_id"));
        String uid = WelreNex.getUid();
        // After the saved account is cleared, the same openid signs in again and must get the same
        // uid, so a repeat QQ login reuses the server's user.
        WelreNex.saveAccount(null);
        await(qq("女")::isFinishing);
        assertEquals(uid, WelreNex.getUid());
    }

    @Test
    public void qqCancelSavesNothing() {
        LoginActivity activity = open();
        activity.findViewById(R.id.activity_login_btn_auth_qq).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A cancelled result must leave the screen open and save no uid, even after the looper
        // runs.
        answer(activity, Activity.RESULT_CANCELED);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("", WelreNex.getUid());
    }

    private static LoginActivity weibo(String uid, String expiresIn) {
        LoginActivity activity = open();
        activity.findViewById(R.id.activity_login_btn_auth_sina).performClick();
        // Weibo's answer holds only uid, token and expiry; the nickname, city, gender and avatar
        // checked later are not in it, so they must be fetched for that uid.
        answer(activity, Activity.RESULT_OK, "uid", uid, "access_token", "wb-token", "expires_in", expiresIn);
        return activity;
    }

    @Test
    public void weiboSignsIn() throws Exception {
        await(weibo("1001", "3600")::isFinishing);
        assertEquals("微博小明", WelreNex.getNickname());
        assertEquals("广东 广州", WelreNex.getCity());
        assertEquals("1", WelreNex.getGender());
        assertEquals("/files/weibo_1001.png", WelreNex.getAvatar());
        assertEquals("1001", saved("auth_id"));
    }

    @Test
    public void genderCodesOfQqAndWeibo() throws Exception {
        // Gender codes: QQ 男 gives 1 and 保密 gives 0, while Weibo users 1002 and 1003 give 2 and 0.
        await(qq("男")::isFinishing);
        assertEquals("1", WelreNex.getGender());
        await(qq("保密")::isFinishing);
        assertEquals("0", WelreNex.getGender());
        await(weibo("1002", "3600")::isFinishing);
        assertEquals("2", WelreNex.getGender());
        await(weibo("1003", "3600")::isFinishing);
        assertEquals("0", WelreNex.getGender());
    }

    @Test
    public void weiboExpiredTokenAndUnknownUser() throws Exception {
        // An expires_in of 0 must be refused: after half a second of the Robolectric clock and a
        // looper pass, the screen is still open and nothing is saved.
        LoginActivity expired = weibo("1001", "0");
        SystemClock.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(expired.isFinishing());
        assertEquals("", WelreNex.getUid());

        // An unknown Weibo uid brings the server's error text into the snackbar and leaves the uid
        // empty.
        weibo("9999", "3600");
        await(() -> WithServer.snackbar().contains("User does not exists!"));
        assertTrue(WelreNex.getUid().isEmpty());
    }
}
