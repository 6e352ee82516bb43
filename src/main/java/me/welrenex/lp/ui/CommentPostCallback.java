/*
 * Handles the server reply to posting a comment. It hides the keyboard and the loading indicator
 * first, then branches on status. On 200 it clears the input, builds a Bean from the returned data
 * and user object, appends it and scrolls down. Any other status shows the reply's error text in a
 * snackbar.
 */
package me.welrenex.lp.ui;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.util.Bean;
import me.welrenex.lp.util.JsonUtils;

import org.json.JSONObject;

class CommentPostCallback implements ResultCallback {
    final CommentActivity activity;

    CommentPostCallback(CommentActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResult(String result) {
        WelreNex.hideKeyboard(activity.getCurrentFocus().getWindowToken());
        activity.hideLoading();
        // Any status other than 200, including the default of 0, takes the error branch.
        int status= JsonUtils.getInt(result, "status", 0);
        if(status==200){
            activity.inputEdit.setText(null);
            // The data field is read back as a string and then parsed again for each field, and
            // the nested user object is read from it the same way.
            String dataStr= JsonUtils.getString(result, "data", "");
            Bean item=new Bean();
            item.id= JsonUtils.getString(dataStr, "_id", "");
            item.body= JsonUtils.getString(dataStr, "body", "");
            item.createAt= JsonUtils.getString(dataStr, "create_at", "");
            JSONObject userObj= JsonUtils.getJSONObject(dataStr, "user", null);
            item.nickname= JsonUtils.getString(userObj, "nickname", "");
            item.avatar= JsonUtils.getString(userObj, "avatar", "");
            item.userId= JsonUtils.getString(userObj, "_id", "");
            activity.adapter.addItem(item);
            // getItemCount()-1 is the footer row, which follows the comment just added, so the new
            // comment comes into view just above it.
            activity.recyclerView.scrollToPosition(activity.adapter.getItemCount()-1);
        }else{
            WelreNex.showCloseSnackbar(activity, JsonUtils.getString(result, "error", ""));
        }
    }

}
