/*
 * Backs a top list whose first row is a header of fixed height and whose other rows show Bean
 * articles, so each article sits one position after its index in the backing list. There is no
 * footer or loading flag, and rows are only appended through addItem.
 */
package me.welrenex.lp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.BaseActivity;
import me.welrenex.lp.util.Bean;

import org.ocpsoft.prettytime.PrettyTime;

//带头部的热门列表，第一项为头部。
public class TopListHeaderAdapter extends RecyclerView.Adapter {
	/**
	 * Null until the first addItem; while it is null getItemCount returns 0, so even the header is
	 * hidden.
	 */
	private ArrayList items;
	private PrettyTime prettyTime = new PrettyTime();
	private Date date = new Date();
	private BaseActivity activity;
	/**
	 * Height in pixels given to the header's layout params when the header is created.
	 */
	private int headerHeight;

	public TopListHeaderAdapter(BaseActivity activity, int height) {
		super();
		this.activity = activity;
		this.headerHeight = height;
	}

	@Override
	public int getItemCount() {
		// With 5 articles this returns 6: position 0 is the header and positions 1-5 map to items
		// 0-4.
		return items == null ? 0 : items.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header (type 2); every other position is an article row (type 1).
		return position == 0 ? 2 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		RecyclerView.ViewHolder vh;
		if (viewType == 2) {
			View header = layoutInflater.inflate(R.layout.public_article_list_header, viewGroup, false);
			// These params replace the ones from inflation, giving the header MATCH_PARENT width
			// and the configured height.
			header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
			vh = new TopListHeaderHolder(header);
		} else
			vh = new TopItemHolder(layoutInflater.inflate(R.layout.public_article_list_item, viewGroup, false));
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof TopItemHolder) {
			TopItemHolder itemHolder = (TopItemHolder) holder;
			// Subtracting one skips the header, so position 1 binds items.get(0).
			Bean item = (Bean) items.get(position - 1);
			itemHolder.nickname.setText(item.nickname);
			itemHolder.content.setText(item.body);
			// createAt must be a decimal string of milliseconds for Long.valueOf and Date.setTime.
			date.setTime(Long.valueOf(item.createAt));
			itemHolder.time.setText(prettyTime.format(date));
			itemHolder.praise.setText(item.praiseCount);
			itemHolder.praise.setTag(item);
			itemHolder.hits.setText(item.hits);
			itemHolder.commentSum.setText(item.commentCount);
			if (item.praised) itemHolder.setPraisedStyle();
			else itemHolder.setUnpraisedStyle();
			if (!TextUtils.isEmpty(item.avatar))
				WelreNex.loadImageUrl(item.avatar, itemHolder.avatar);
			if (!TextUtils.isEmpty(item.cover)) {
				WelreNex.loadImageFromPath(item.cover, itemHolder.cover);
			}
			// The untagged slot holds the picture list and the id-keyed slot holds the article id;
			// the comment count view's tag also holds the article id.
			itemHolder.itemView.setTag(item.pics);
			itemHolder.itemView.setTag(itemHolder.itemView.getId(), item.id);
			itemHolder.commentSum.setTag(item.id);
		}
	}

	/**
	 * A null bean is ignored except that the list gets created, which alone makes the header
	 * count.
	 */
	public void addItem(Bean bean) {
		if (items == null) items = new ArrayList();
		if (bean != null) {
			items.add(bean);
			notifyDataSetChanged();
		}
	}
}
