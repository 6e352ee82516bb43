// Stand-in for the QQ SDK (a sign-in service, not served by any registry): login starts the QQ
// client's login screen for result through a headless fragment, and keeps the client's answer
// (openid, access_token, expires_in in seconds, and the profile fields) as the session.
package com.tencent.tauth;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class c {

    private JSONObject session;

    public static c a(String appId, Context context) {
        return new c();
    }

    public boolean a() {
        return session != null && System.currentTimeMillis() < session.optLong("expires_time");
    }

    public void a(Activity activity, String scope, b listener) {
        LoginFragment fragment = new LoginFragment();
        fragment.tencent = this;
        fragment.listener = listener;
        fragment.scope = scope;
        activity.getFragmentManager().beginTransaction().add(fragment, "qq_login").commitAllowingStateLoss();
    }

    public String c() {
        return session == null ? null : session.optString("access_token");
    }

    public String d() {
        return session == null ? null : session.optString("openid");
    }

    public JSONObject e() {
        return session;
    }

    public static class LoginFragment extends Fragment {

        c tencent;
        b listener;
        String scope;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent("com.tencent.qq.action.LOGIN").putExtra("scope", scope), 1200);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK) {
                listener.onCancel();
                return;
            }
            Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
            JSONObject answer = new JSONObject();
            try {
                for (String key : extras.keySet()) {
                    answer.put(key, String.valueOf(extras.get(key)));
                }
                answer.put("expires_time", System.currentTimeMillis() + answer.optLong("expires_in") * 1000);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (TextUtils.isEmpty(answer.optString("openid"))) {
                listener.onError(new d("登录失败:没有返回openid"));
                return;
            }
            tencent.session = answer;
            listener.onComplete(answer);
        }
    }
}
