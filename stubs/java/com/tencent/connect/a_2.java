// Stand-in for the QQ SDK (a sign-in service, not served by any registry): the user's profile, as the
// QQ client gave it at login (nickname, gender, province, city, figureurl_qq_2).
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.b;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private final JSONObject session;

    public a_2(Context context, JSONObject session) {
        this.session = session;
    }

    public void a(b listener) {
        JSONObject profile = new JSONObject();
        try {
            for (String key : new String[]{"nickname", "gender", "province", "city", "figureurl_qq_2"}) {
                profile.put(key, session.optString(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(profile);
    }
}
