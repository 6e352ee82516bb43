/*
 * Backs the comment list: one row per Bean, followed by a single footer row that shows either a
 * spinner or a hint. The backing list is created lazily by addItem, so before the first add the
 * adapter reports zero rows, not even the footer. Binding the footer while loading is true calls
 * reloadComments on the activity, which is how reaching the end of the list asks for more.
 */
package me.welrenex.lp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.CommentActivity;
import me.welrenex.lp.util.Bean;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentAdapter extends RecyclerView.Adapter {
	/**
	 * Stays null until addItem first runs, and getItemCount relies on that null to show nothing at
	 * all.
	 */
	private ArrayList items;
	private PrettyTime prettyTime = new PrettyTime();
	/**
	 * One Date is reused across binds, and its time is overwritten before each format call.
	 */
	private Date date = new Date();
	/**
	 * Public flag read when the footer binds: true shows the spinner and requests comments, false
	 * shows the hint.
	 */
	public boolean loading = true;
	private CommentActivity activity;

	public CommentAdapter(CommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		// With 3 comments this returns 4: indices 0-2 are comments and index 3 is the footer.
		return items == null ? 0 : items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 2 marks the footer at the last index and 1 marks a comment row; onCreateViewHolder
		// switches on the same codes.
		return position == getItemCount() - 1 ? 2 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		RecyclerView.ViewHolder vh;
		if (viewType == 2)
			vh = new CommentFooterHolder(layoutInflater.inflate(R.layout.public_article_list_footer, viewGroup, false));
		else//viewType=1
			vh = new CommentItemHolder(layoutInflater.inflate(R.layout.activity_comment_item, viewGroup, false));
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CommentItemHolder) {
			CommentItemHolder itemHolder = (CommentItemHolder) holder;
			Bean item = (Bean) items.get(position);
			itemHolder.nicknameView.setText(item.nickname);
			itemHolder.contentView.setText(item.body);
			// createAt must be a decimal string, which Date.setTime reads as milliseconds since
			// the epoch.
			date.setTime(Long.valueOf(item.createAt));
			itemHolder.timeView.setText(prettyTime.format(date));
			if (item.praised) itemHolder.setPraised();
			else itemHolder.setUnpraised();
			// Avatar and picture loads are skipped when their values are empty.
			if (!TextUtils.isEmpty(item.avatar)) {
				WelreNex.loadImageUrl(item.avatar, itemHolder.avatarView);
			}
			if (!TextUtils.isEmpty(item.cover)) {
				WelreNex.loadImageFromPath(item.cover, itemHolder.picture);
			}
			// The untagged slot holds the picture list and the slot keyed by the row's id holds
			// the comment id; the avatar's id-keyed slot holds the user id that CommentItemHolder
			// reads on a tap.
			itemHolder.itemView.setTag(item.pics);
			itemHolder.itemView.setTag(itemHolder.itemView.getId(), item.id);
            itemHolder.avatarView.setTag(itemHolder.avatarView.getId(), item.userId);
		}

		if (holder instanceof CommentFooterHolder) {
			CommentFooterHolder footerHolder = (CommentFooterHolder) holder;
			if (loading) {
				footerHolder.progressBar.setVisibility(View.VISIBLE);
				footerHolder.hintView.setVisibility(View.GONE);
				// The call runs on every footer bind while loading is true, so rebinding the same
				// footer can request again.
				if (activity instanceof CommentActivity)
					activity.reloadComments();
			} else {
				footerHolder.progressBar.setVisibility(View.GONE);
				footerHolder.hintView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null bean is not added but still creates the list, so getItemCount reports 1, the footer,
	 * from then on.
	 */
	public void addItem(Bean bean) {
		if (items == null) items = new ArrayList();
		if (bean != null) {
			items.add(bean);
			// notifyDataSetChanged rebinds every visible row, including the footer, which can
			// start another load.
			notifyDataSetChanged();
		}
	}

	/**
	 * Clearing keeps the list object, so afterwards the count is 1 and only the footer shows;
	 * before any addItem, nothing happens.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}
}
