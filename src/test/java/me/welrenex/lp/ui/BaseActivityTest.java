/*
 * Checks that ParamAddingRequest always adds the version parameter and adds uid only while an
 * account is saved. The account is read each time getParams is called, not when the request is
 * built. The class does not extend WithServer, because no request is sent.
 */
package me.welrenex.lp.ui;

import static org.junit.Assert.assertEquals;

import me.welrenex.lp.MainActivity2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void versionGoesWithEveryRequestAndUidOnlyWhenLoggedIn() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "a1");
        ParamAddingRequest request = new ParamAddingRequest(activity, 1, "http://203.0.113.10/x", null, null, params);
        // A TreeMap sorts the keys, so the printed map does not depend on hash order.
        assertEquals("{id=a1, version=5}", new java.util.TreeMap<>(request.getParams()).toString());
        MainActivity2Test.logIn("u1", "爱丽丝");
        // The same request object picks up a login that happened after it was created.
        assertEquals("{id=a1, uid=u1, version=5}", new java.util.TreeMap<>(request.getParams()).toString());
    }
}
