/*
 * Holds the views of one top-list article row and routes its taps. The row opens the image detail
 * screen, the avatar opens the user screen, and the comment count opens the comment screen. The
 * praise count sends a praise request and flips the praised state locally. Each branch reads tags
 * that TopListAdapter sets during binding, and the praise branch changes the tagged Bean, so the
 * new count and state survive a rebind of that row.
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

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.BaseActivity;
import me.welrenex.lp.ui.CommentActivity;
import me.welrenex.lp.ui.ImageDetailActivity;
import me.welrenex.lp.ui.UserActivity;
import me.welrenex.lp.util.Bean;

class TopListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	TextView nicknameView;
	TextView contentView;
	TextView timeView;
	TextView praiseView;
	TextView hitsView;
	TextView commentCountView;
	ImageView avatarView;
	ImageView coverView;

	public TopListItemHolder(View view) {
		super(view);
		nicknameView = (TextView) view.findViewById(R.id.fragment_top_item_nickname);
		contentView = (TextView) view.findViewById(R.id.fragment_top_item_content);
		timeView = (TextView) view.findViewById(R.id.fragment_top_item_time);
		praiseView = (TextView) view.findViewById(R.id.fragment_top_item_praise);
		hitsView = (TextView) view.findViewById(R.id.fragment_top_item_hits);
		commentCountView = (TextView) view.findViewById(R.id.fragment_top_item_comment_sum);
		avatarView = (ImageView) view.findViewById(R.id.fragment_top_item_avatar);
		coverView = (ImageView) view.findViewById(R.id.fragment_top_item_cover);
		avatarView.setOnClickListener(this);
		// The row itself is a tap target, and its view id must be fragment_top_item for the switch
		// to route it.
		view.setOnClickListener(this);
		praiseView.setOnClickListener(this);
		commentCountView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_top_item:
				// The untagged slot holds the picture list and the slot keyed by the row's id
				// holds the article id, both set in onBindViewHolder.
				v.getContext().startActivity(new Intent(v.getContext(), ImageDetailActivity.class).putExtra("pics", (ArrayList) v.getTag()).putExtra("id", v.getTag(v.getId()).toString()));
				break;
			case R.id.fragment_top_item_avatar:
				v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class).putExtra("user", v.getTag(v.getId()).toString()));
				break;
			case R.id.fragment_top_item_praise:
				// The animation plays on every praise tap, even when the context is not a
				// BaseActivity and nothing else follows.
				v.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.praise_in));
				if (v.getContext() instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) v.getContext();
					Bean bean = (Bean) v.getTag();
					HashMap params = new HashMap();
					// String.valueOf turns a null id into the text "null" rather than failing.
					params.put("id", String.valueOf(bean.id));
					if (!TextUtils.isEmpty(WelreNex.getUid()))
						params.put("uid", WelreNex.getUid());
					// A null callback is passed, and the local state below changes right after
					// this call, independent of any reply.
					activity.postRequest("http://203.0.113.10/api/v1/public/praise", params, null);
					// Toggle example: praised with count "5" becomes unpraised with "4", and
					// unpraised with "5" becomes praised with "6"; the count must parse as an int.
					if (bean.praised) {
						setUnpraised();
						bean.praised = false;
						bean.praiseCount = String.valueOf(Integer.valueOf(bean.praiseCount) - 1);
					} else {
						setPraised();
						bean.praised = true;
						bean.praiseCount = String.valueOf(Integer.valueOf(bean.praiseCount) + 1);
					}
					((TextView) v).setText(bean.praiseCount);
				}
				break;
			case R.id.fragment_top_item_comment_sum:
				// The comment count view's untagged tag holds the article id.
				v.getContext().startActivity(new Intent(v.getContext(), CommentActivity.class).putExtra("id", v.getTag().toString()));
				break;
		}
	}

	/**
	 * A grey thumb icon on the left and the secondary text colour mark the not-praised state.
	 */
	public void setUnpraised() {
		praiseView.setCompoundDrawablesWithIntrinsicBounds(itemView.getContext().getResources().getDrawable(R.drawable.ic_thumb_up_grey), null, null, null);
		praiseView.setTextColor(itemView.getContext().getResources().getColor(R.color.secondary_text));
	}

	/**
	 * A red thumb icon and the primary colour mark the praised state; the adapter applies one of
	 * the two styles on each bind and a praise tap switches them.
	 */
	public void setPraised() {
		praiseView.setCompoundDrawablesWithIntrinsicBounds(itemView.getContext().getResources().getDrawable(R.drawable.ic_thumb_up_red), null, null, null);
		praiseView.setTextColor(itemView.getContext().getResources().getColor(R.color.primary));
	}
}
