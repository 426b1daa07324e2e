/*
 * Backs the photo picker grid. Each cell shows a thumbnail, a name and a selected mark taken from
 * ImageItem.selected. A tap on a thumbnail goes to an ImageGridItemClickListener, which flips the
 * flag, keeps selectedCount and selectedMap in step, reports the new count to the selection
 * listener, and signals the handler when the limit is reached. Thumbnails load through
 * BitmapCache, and ImageGridImageCallback draws one only if the view's tag still matches.
 */
package com.brivatec.media;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择列表适配器<br/>
 * 缺省点击前，ImageItem.selected = false
 * 点击后，根据ImageItem.selected的值切换
 * ImageItem.selected视为照片是否选定标志
 * <p/>
 * 以图片地址作为selectedMap的键值
 */
public final class ImageGridAdapter extends BaseAdapter {

    static String TAG = ImageGridAdapter.class.getSimpleName();

    /**
     * Counts the cells picked in this grid. It is added to the size of ImageUtils.paths when
     * checking against AppConfig.maxSelectCount.
     */
    int selectedCount = 0;
    /**
     * Key and value are both the image path, so selecting the same path twice keeps one entry. The
     * confirm listener copies the values out.
     */
    Map<String, String> selectedMap = new HashMap<String, String>();
    /**
     * May stay null; the click listener checks for null before calling it.
     */
    ImageGridCountCallback selectionListener = null;
    ImageLoadCallback callback = new ImageGridImageCallback(ImageGridAdapter.this);
    BitmapCache loader;

    Handler handler;
    Activity activity;
    List<ImageItem> items;

    /**
     * 构造函数<br/>
     *
     * @param activity 相册列表页面
     * @param list     图片列表
     * @param handler  图片选择列表的消息Hanlder
     */
    public ImageGridAdapter(Activity activity, List<ImageItem> list, Handler handler) {
        this.activity = activity;
        this.items = list;
        loader = new BitmapCache();
        // Receives message 0 when a tap would go past the selection limit.
        this.handler = handler;
    }

    /**
     * 设置图片数量监听回调
     */
    public final void setSelectionListener(ImageGridCountCallback listener) {
        this.selectionListener = listener;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Item包含：图片（缩略图）、图片名、图片是否选中
     * 缺省选中标志：false
     * 点击后切换状态
     * 点击后图片调整为选中状态（与显示相关）
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageGridViewHolder(ImageGridAdapter.this);

            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.item_image_grid_image);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.item_image_grid_isselected);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_image_grid_text);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) convertView.getTag();
        }

        ImageItem item = items.get(position);

        // The tag is set before loading, so the callback drops a late bitmap meant for the cell's
        // previous item.
        holder.thumbnailView.setTag(item.imagePath);
        loader.display(holder.thumbnailView, item.thumbnailPath, item.imagePath, callback);
        holder.nameView.setText(item.displayName);

        // The selection look is rebuilt on every bind, because a recycled cell may come from an
        // item in the other state.
        if (item.selected) {
            holder.selectedView.setImageResource(R.drawable.icon_data_select);
            holder.nameView.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selectedView.setImageResource(-1);
            holder.nameView.setBackgroundResource(R.color.scenic_gray_bg_color9);
        }
        // A new listener is created on each bind and captures this position, item and holder. It
        // replaces the listener left from the cell's previous item.
        holder.thumbnailView.setOnClickListener(new ImageGridItemClickListener(ImageGridAdapter.this, position, item, holder));
        return convertView;
    }
}
