/*
 * Holds the views of one list row and handles its three clickable areas in a single onClick that
 * switches on view id. Tapping the row opens an image detail screen, tapping the comment count
 * opens the comment screen, and tapping the praise count posts a toggle to the server and flips
 * the row's Bean in place. Each tap reads the data it needs from view tags, so those tags must be
 * set on the views before any tap. setPraisedStyle and setUnpraisedStyle only restyle the praise
 * text.
 */
package me.welrenex.lp.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.BaseActivity;
import me.welrenex.lp.ui.CommentActivity;
import me.welrenex.lp.ui.ImageDetailActivity;
import me.welrenex.lp.util.Bean;

class TopItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView nickname, content, time, praise, hits, commentSum;
    ImageView avatar, cover;

    public TopItemHolder(View itemView) {
        super(itemView);
        nickname = (TextView) itemView.findViewById(R.id.fragment_top_item_nickname);
        content = (TextView) itemView.findViewById(R.id.fragment_top_item_content);
        time = (TextView) itemView.findViewById(R.id.fragment_top_item_time);
        praise = (TextView) itemView.findViewById(R.id.fragment_top_item_praise);
        hits = (TextView) itemView.findViewById(R.id.fragment_top_item_hits);
        commentSum = (TextView) itemView.findViewById(R.id.fragment_top_item_comment_sum);
        avatar = (ImageView) itemView.findViewById(R.id.fragment_top_item_avatar);
        cover = (ImageView) itemView.findViewById(R.id.fragment_top_item_cover);

        // bind click event
        itemView.setOnClickListener(this);
        praise.setOnClickListener(this);
        commentSum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The row case matches only when the row view's id is fragment_top_item; a click from a
        // view with any other id matches no case and does nothing.
        switch (v.getId()) {
            // Reads the picture list from the row's plain tag and the id from the tag keyed by the
            // row's own id; if the keyed tag is missing, toString throws.
            case R.id.fragment_top_item:
                // start ImageDetailActivity
                v.getContext().startActivity(new Intent(v.getContext(), ImageDetailActivity.class)
                        .putExtra("pics", (ArrayList) v.getTag())
                        .putExtra("id", v.getTag(v.getId()).toString()));
                break;
            case R.id.fragment_top_item_praise:
                // start local animation
                v.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.praise_in));
                // set praise state
                if (v.getContext() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) v.getContext();
                    // get raw bean, for id
                    Bean bean = (Bean) v.getTag();
                    // post to server
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", String.valueOf(bean.id));
                    // uid is sent only when non-empty, so a tap with no uid posts just the bean
                    // id.
                    if (!TextUtils.isEmpty(WelreNex.getUid())) {
                        params.put("uid", WelreNex.getUid());
                    }
                    activity.postRequest("http://203.0.113.10/api/v1/public/praise", params, null);
                    // adjust local data
                    if (bean.praised) {
                        // invoke cancel
                        setUnpraisedStyle();
                        bean.praised = false;
                        // praiseCount is parsed from a string, so a non-integer value throws here;
                        // for example "12" becomes "11".
                        bean.praiseCount = String.valueOf(Integer.valueOf(bean.praiseCount) - 1);

                    } else {
                        // invoke praise
                        setPraisedStyle();
                        bean.praised = true;
                        // The toggle runs right after postRequest and uses no reply; praised false
                        // with "12" becomes praised true with "13", which the next line shows.
                        bean.praiseCount = String.valueOf(Integer.valueOf(bean.praiseCount) + 1);
                    }
                    // refresh ui
                    ((TextView) v).setText(bean.praiseCount);
                }
                break;
            case R.id.fragment_top_item_comment_sum:
                v.getContext().startActivity(new Intent(v.getContext(), CommentActivity.class)
                        .putExtra("id", v.getTag().toString()));
                break;
        }
    }

    /**
     * Puts the grey thumb in the left drawable slot, clears the other three slots and uses the
     * secondary text color.
     */
    public void setUnpraisedStyle() {
        praise.setCompoundDrawablesWithIntrinsicBounds(itemView.getContext().getResources().getDrawable(R.drawable.ic_thumb_up_grey), null, null, null);
        praise.setTextColor(itemView.getContext().getResources().getColor(R.color.secondary_text));
    }

    /**
     * Same as setUnpraisedStyle but with the red thumb and the primary color.
     */
    public void setPraisedStyle() {
        praise.setCompoundDrawablesWithIntrinsicBounds(itemView.getContext().getResources().getDrawable(R.drawable.ic_thumb_up_red), null, null, null);
        praise.setTextColor(itemView.getContext().getResources().getColor(R.color.primary));
    }
}
