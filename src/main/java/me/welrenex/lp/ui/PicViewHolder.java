/*
 * Holds the views of one picture-grid cell. They are looked up once when the cell is inflated and
 * reused through the view's tag; coverView and coverLayout belong to the cover tile.
 */
package me.welrenex.lp.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

public class PicViewHolder {

    final ArticleActivity activity;

    /**
     * 缩略图
     */
    ImageView picView;

    /**
     * 缩略图上的勾
     */
    CheckBox checkBox;

    /**
     * 选中缩略图之后的遮罩
     */
    View markView;

    /**
     * 类似封面的文章
     */
    ImageView coverView;

    /**
     * 类似封面那一项的布局
     */
    View coverLayout;

    public PicViewHolder(ArticleActivity activity) {

        this.activity = activity;
    }
}
