/*
 * Backs the top article list: Bean rows followed by one footer row that shows a spinner or a hint,
 * shaped like CommentAdapter but with praise, hit and comment counts. Binding the footer while
 * loading is true calls loadArticles only when the host is a MainActivity2. The tags set during
 * binding carry the pictures, article id, user id and the Bean itself to TopListItemHolder, whose
 * tap handling reads them.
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
import me.welrenex.lp.MainActivity2;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.BaseActivity;
import me.welrenex.lp.util.Bean;

import org.ocpsoft.prettytime.PrettyTime;

public class TopListAdapter extends RecyclerView.Adapter {
	/**
	 * Created lazily by addItem; while it is null the list shows no rows at all.
	 */
	private ArrayList items;
	private PrettyTime prettyTime = new PrettyTime();
	/**
	 * Shared Date that is overwritten before each format.
	 */
	private Date date = new Date();
	/**
	 * Read at footer bind: true shows the spinner and asks for articles, false shows the hint.
	 */
	public boolean loading = true;
	private BaseActivity activity;

	public TopListAdapter(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		// Two articles give a count of 3: positions 0 and 1 are articles and position 2 is the
		// footer.
		return items == null ? 0 : items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// 2 marks the footer at the last position and 1 marks an article row.
		return position == getItemCount() - 1 ? 2 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		RecyclerView.ViewHolder vh;
		if (viewType == 2)
			vh = new TopListFooterHolder(layoutInflater.inflate(R.layout.public_article_list_footer, viewGroup, false));
		else
			vh = new TopListItemHolder(layoutInflater.inflate(R.layout.public_article_list_item, viewGroup, false));
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TopListItemHolder) {
			TopListItemHolder itemHolder = (TopListItemHolder) holder;
			Bean item = (Bean) items.get(position);
			itemHolder.nicknameView.setText(item.nickname);
			itemHolder.contentView.setText(item.body);
			// createAt is parsed as a decimal millisecond value; a non-numeric string throws
			// NumberFormatException.
			date.setTime(Long.valueOf(item.createAt));
			itemHolder.timeView.setText(prettyTime.format(date));
			itemHolder.praiseView.setText(item.praiseCount);
			// The Bean itself is tagged on the praise view, so a tap can toggle it and update its
			// count in place.
			itemHolder.praiseView.setTag(item);
			itemHolder.hitsView.setText(item.hits);
			itemHolder.commentCountView.setText(item.commentCount);
			// Both branches set a style, so a recycled holder always shows the current item's
			// praise state.
			if (item.praised) itemHolder.setPraised();
			else itemHolder.setUnpraised();
			if (!TextUtils.isEmpty(item.avatar)) {
				WelreNex.loadImageUrl(item.avatar, itemHolder.avatarView);
			}
			if (!TextUtils.isEmpty(item.cover)) {
				WelreNex.loadImageFromPath(item.cover, itemHolder.coverView);
			}
			// The untagged slot holds the picture list for the detail screen, the id-keyed slot
			// holds the article id, the avatar's id-keyed slot holds the user id, and the comment
			// count's untagged slot holds the article id for CommentActivity.
			itemHolder.itemView.setTag(item.pics);
			itemHolder.itemView.setTag(itemHolder.itemView.getId(), item.id);
            itemHolder.avatarView.setTag(itemHolder.avatarView.getId(), item.userId);
			itemHolder.commentCountView.setTag(item.id);
		}

		if (holder instanceof TopListFooterHolder) {
			TopListFooterHolder footerHolder = (TopListFooterHolder) holder;
			if (loading) {
				footerHolder.progressBar.setVisibility(View.VISIBLE);
				footerHolder.hintView.setVisibility(View.GONE);
				// With a host other than MainActivity2, the spinner shows but no load is
				// requested.
				if (activity instanceof MainActivity2)
					((MainActivity2) activity).loadArticles();
			} else {
				footerHolder.progressBar.setVisibility(View.GONE);
				footerHolder.hintView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A null bean is not added but still creates the list, so the footer is counted from then on.
	 */
	public void addItem(Bean bean) {
		if (items == null) items = new ArrayList();
		if (bean != null) {
			items.add(bean);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clearing leaves the empty list in place, so the count drops to 1 and only the footer
	 * remains; with no list yet it does nothing.
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}
}
