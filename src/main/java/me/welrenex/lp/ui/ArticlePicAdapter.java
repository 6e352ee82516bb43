/*
 * Drives a picture grid whose first cell is a cover tile and whose other cells are the rows of an
 * image cursor, each with a check box. Checking a box stores its cursor position in checkedStates.
 * updateSelection then brings selectedPaths, keyed by that position as a string, into line and
 * refreshes the count view. Tapping the cover tile offers the selected paths in a
 * CoverSelectDialog, and onCoverSelected stores the choice in coverPath and redraws. List
 * positions are one higher than cursor positions, so getView subtracts one before calling getPath.
 */
package me.welrenex.lp.ui;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;
import me.welrenex.lp.ui.view.CoverSelectDialog;
import me.welrenex.lp.ui.view.CoverSelectedListener;

class ArticlePicAdapter extends SimpleCursorAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CoverSelectedListener {

    /**
     * 和cursor对应，所有图片的选中状态
     */
    private HashMap checkedStates = new HashMap();

    /**
     * 当前已经选中的缩略图
     */
    private HashMap selectedPaths = new HashMap();

    final ArticleActivity activity;

    /**
     * updateSelection does nothing until this is set; before then checks are kept in checkedStates
     * but never copied into selectedPaths.
     */
    private TextView countView;

    /**
     * 类似封面的东东路径
     */
    private String coverPath;

    /**
     * 选择文章类似封面的dialog
     */
    private CoverSelectDialog coverDialog;

    public ArticlePicAdapter(ArticleActivity activity, String[] projections) {
        // The cursor starts as null and the column-to-view map is empty, so nothing is bound
        // automatically and getView fills every cell itself.
        super(WelreNex.instance, R.layout.activity_article_pic_item, null, projections, new int[0], FLAG_REGISTER_CONTENT_OBSERVER);
        this.activity = activity;
    }

    /**
     * 根据cursor里的position获取图片的路径
     *
     * @param position 位置
     * @return 缩略图的路径
     */
    public String getPath(int position) {
        // getItem moves the cursor to the given position and returns it, so the position must be a
        // cursor position, not a list position that still counts the cover tile.
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    /**
     * 更新选中的缩略图
     */
    public void updateSelection() {
        if (countView != null) {
            // Walks every position ever toggled on each check change: a checked position is added
            // once with its path, and an unchecked one is removed.
            Set<Integer> keys = checkedStates.keySet();
            for (Integer position : keys) {
                String key = String.valueOf(position);
                // 如果当前是选中状态
                if ((boolean) checkedStates.get(position)) {
                    if (!selectedPaths.containsKey(key)) {
                        selectedPaths.put(String.valueOf(position), getPath(position));
                    }
                } else {
                    // 取消了选择类似封面的文章
                    if (selectedPaths.containsKey(key)) {
                        // If the removed path was the chosen cover, the cover is cleared and the
                        // grid redrawn so the tile at position 0 shows empty.
                        if (selectedPaths.get(key).equals(coverPath)) {
                            coverPath = null;
                            notifyDataSetChanged();
                        }
                        selectedPaths.remove(key);
                    }
                }
            }
            // Example: after checking positions 2 and 5 and then unchecking 2, size is 1 and the
            // view shows "1"; with nothing selected it shows the placeholder text.
            int size = selectedPaths.size();
            if (size == 0) {
                countView.setText("还没选择图片");
            } else {
                countView.setText(String.valueOf(size));
            }
        }
    }

    /**
     * 设置包含已选择图片缩略图个数的view
     *
     * @param view 包含已选择图片缩略图个数的view
     */
    public void setCountView(TextView view) {
        // A null view is ignored, so once a count view is set this method cannot clear it.
        if (view != null) {
            countView = view;
        }
    }

    @Override
    public void onCoverSelected(String path) {
        coverPath = path;
        notifyDataSetChanged();
    }

    /**
     * 返回当前已经选中的缩略图
     *
     * @return 当前已经选中的缩略图
     */
    public HashMap getSelectedPaths() {
        // Returns the adapter's own map, so changes made by a caller alter the selection.
        return selectedPaths;
    }

    /**
     * 获取类似封面的文章的名字
     *
     * @return 类似封面的文章的名字
     */
    public String getSelectedName() {
        // Looks through the selected paths for the one equal to coverPath and returns its last
        // path segment, for example "a.jpg" from "/sdcard/DCIM/a.jpg". Returns null when no cover
        // is set or the cover is no longer selected.
        String name = null;
        Set<String> keys = selectedPaths.keySet();
        for (String key : keys) {
            String path = (String) selectedPaths.get(key);
            if (path.equals(getCoverPath())) {
                String[] s = path.split("/");
                name = s[s.length - 1];
                break;
            }
        }
        return name;
    }

    /**
     * 获取类似封面的文章的路径
     *
     * @return 类似封面的文章的路径
     */
    public String getCoverPath() {
        return coverPath;
    }

    /**
     * 和Cursor多一个位数，用于第一个位置显示类似封面
     *
     * @return 图片的数量
     */
    @Override
    public int getCount() {
        // With no cursor the superclass count is 0, so the grid still shows the cover tile alone.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated and its holder built only when no recycled view is offered; after
        // that the holder is read back from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_article_pic_item, null);
            PicViewHolder holder = new PicViewHolder(activity);
            holder.picView = (ImageView) convertView.findViewById(R.id.activity_article_pic_item_pic);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.activity_article_pic_item_check);
            holder.markView = convertView.findViewById(R.id.activity_article_pic_item_mark);
            holder.coverView = (ImageView) convertView.findViewById(R.id.activity_article_pic_item_cover);
            holder.coverLayout = convertView.findViewById(R.id.activity_article_pic_item_cover_layout);
            convertView.setTag(holder);
        }

        PicViewHolder holder = (PicViewHolder) convertView.getTag();
        if (position == 0) { // 第1项显示类似封面
            holder.coverLayout.setVisibility(View.VISIBLE);
            // With no cover chosen the image is cleared, so a recycled view cannot keep showing an
            // old picture.
            if (!TextUtils.isEmpty(coverPath)) {
                WelreNex.loadLocalImage(coverPath, holder.coverView);
            } else {
                holder.coverView.setImageBitmap(null);
            }
            holder.coverLayout.setOnClickListener(this);
        } else {
            position = position - 1; // 需要减1，因为第1项被类似封面占用
            String path = getPath(position);

            holder.coverLayout.setVisibility(View.GONE);
            WelreNex.loadLocalImage(path, holder.picView);

            // The plain tag holds the cursor position for onCheckedChanged, and the tag keyed by
            // the check box's own id holds its mark view.
            holder.checkBox.setTag(position);
            holder.checkBox.setTag(holder.checkBox.getId(), holder.markView);
            // The listener is set before setChecked, so when a recycled box changes state,
            // onCheckedChanged runs for the new position and updates that position's mark and
            // stored state.
            holder.checkBox.setOnCheckedChangeListener(this);

            // 默认没有选中
            boolean isChecked = checkedStates.get(position) != null && (boolean) checkedStates.get(position);
            holder.checkBox.setChecked(isChecked);
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View markView = (View) buttonView.getTag(buttonView.getId());
        if (isChecked) {
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.GONE);
        }
        // The tag is the cursor position set in getView; storing the state and then calling
        // updateSelection keeps selectedPaths and the count in step with the box.
        int position = Integer.valueOf(buttonView.getTag().toString());
        checkedStates.put(position, isChecked);
        updateSelection();
    }

    @Override
    public void onClick(View v) {
        // The dialog is created on the first tap and reused after that.
        if (coverDialog == null) {
            coverDialog = new CoverSelectDialog();
        }
        if (selectedPaths.size() != 0) { // 有选中图片的时候才允许选择
            // Covers are listed in the map's iteration order, not in the order the pictures were
            // checked.
            ArrayList covers = new ArrayList();
            Set<String> keys = selectedPaths.keySet();
            for (String key : keys) {
                covers.add(selectedPaths.get(key));
            }
            coverDialog.showCovers(activity.getFragmentManager(), "selectCover", this, covers);
        } else {
            WelreNex.showCloseSnackbar(activity, "请先选择图片");
        }
    }
}
