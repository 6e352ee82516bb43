/*
 * Holds the views of one comment row and opens the user screen when the avatar is tapped, using
 * the user id that CommentAdapter stores in the avatar's tag keyed by the avatar's own view id.
 */
package me.welrenex.lp.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.welrenex.lp.R;
import me.welrenex.lp.ui.UserActivity;

class CommentItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
	TextView nicknameView;
	TextView contentView;
	TextView timeView;
	ImageView avatarView;
	ImageView picture;

	public CommentItemHolder(View view) {
		super(view);
		nicknameView = (TextView) view.findViewById(R.id.activity_comment_item_nickname);
		contentView = (TextView) view.findViewById(R.id.activity_comment_item_content);
		timeView = (TextView) view.findViewById(R.id.activity_comment_item_time);
		avatarView = (ImageView) view.findViewById(R.id.activity_comment_item_avatar);
		picture = (ImageView) view.findViewById(R.id.activity_comment_item_picture);
		// Only the avatar gets this listener, so onClick's switch has a single case.
		avatarView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_comment_item_avatar:
				// The "user" extra carries the string from the tag keyed by this view's id, which
				// was set during binding.
				v.getContext().startActivity(new Intent(v.getContext(), UserActivity.class).putExtra("user", v.getTag(v.getId()).toString()));
				break;
		}
	}

	public void setUnpraised() {
	}

	public void setPraised() {
	}
}
