/*
 * Pins JsonUtils' lenient getters. A null input, text that does not parse, a missing key, a JSON
 * null or a value of the wrong type all give the caller's default. Present values are returned as
 * their type, and numbers and nested objects can also be read as text.
 */
package me.welrenex.lp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void defaultsForNullUnreadableJsonAndMissingOrNullKeys() {
        assertEquals("d", JsonUtils.getString((String) null, "a", "d"));
        assertEquals("d", JsonUtils.getString("not json", "a", "d"));
        assertEquals("d", JsonUtils.getString("{}", "a", "d"));
        assertEquals("d", JsonUtils.getString("{\"a\": null}", "a", "d"));
        assertEquals("d", JsonUtils.getString((JSONObject) null, "a", "d"));
        // A string where an int is wanted gives the default 7 instead of throwing.
        assertEquals(7, JsonUtils.getInt("{\"a\": \"x\"}", "a", 7));
        assertTrue(JsonUtils.getBoolean("", "a", true));
        // An object where an array is wanted, or an array where an object is wanted, gives the
        // default null.
        assertNull(JsonUtils.getJSONArray("{\"a\": {}}", "a", null));
        assertNull(JsonUtils.getJSONObject("{\"a\": []}", "a", null));
    }

    @Test
    public void valuesAndNestedObjectsAsText() {
        String json = "{\"status\": 200, \"ok\": false, \"data\": {\"_id\": \"u1\"}, \"list\": [1, 2]}";
        assertEquals(200, JsonUtils.getInt(json, "status", 0));
        assertFalse(JsonUtils.getBoolean(json, "ok", true));
        // A nested object read with getString comes back as JSON text, which can be parsed again
        // for its own "_id".
        assertEquals("u1", JsonUtils.getString(JsonUtils.getString(json, "data", ""), "_id", ""));
        // A number read as a string gives its decimal text, "200".
        assertEquals("200", JsonUtils.getString(json, "status", ""));
        assertEquals(2, JsonUtils.getJSONArray(json, "list", null).length());
        assertEquals("u1", JsonUtils.getJSONObject(json, "data", null).optString("_id"));
    }
}
