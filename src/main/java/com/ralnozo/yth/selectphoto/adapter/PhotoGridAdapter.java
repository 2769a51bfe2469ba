/*
 * Drives a photo grid that takes its cells from photos and its check state from the caller's
 * selected list, which toggles modify in place. getItem turns a grid position into a photo and
 * returns null for the camera cell, and getView draws the take-photo cell when it gets that null.
 * One CellClickListener per bind handles both click targets and tells them apart by comparing the
 * clicked view with the cell's toggle. The selection changes even when no GridItemListener is set,
 * but the screen is told only if one is.
 */
package com.ralnozo.yth.selectphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.selectphoto.data.PhotoItem;
import com.ralnozo.yth.selectphoto.data.SelectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格。每格是缩略图、盖在上面的透明按钮（点图片）和右上角的勾选开关。
 * 勾选开关直接增删 selected（最多 SelectConfig.maxCount 张），再以 toggle 为 null 通知监听；
 * 点图片以该格的开关通知监听。setCameraCell(true) 时第 0 格是"拍照"，图片格的位置顺延一位。
 */
public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PhotoItem> photos;
    /**
     * Held by reference, so adds and removes change the caller's list directly; contains and
     * remove rely on PhotoItem.equals, which matches by path.
     */
    private List<PhotoItem> selected;
    /**
     * Off by default; switching it after the grid is shown needs notifyDataSetChanged before the
     * extra cell appears.
     */
    private boolean cameraCell = false;
    private GridItemListener gridItemListener;
    private ImageLoader imageLoader;
    private ImageLoader.BitmapReadyCallback bitmapCallback = new TagBitmapCallback();

    public PhotoGridAdapter(Context context, ArrayList<PhotoItem> photos, List<PhotoItem> selected) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
        this.imageLoader = new ImageLoader(context);
    }

    public void setGridItemListener(GridItemListener listener) {
        this.gridItemListener = listener;
    }

    public void setCameraCell(boolean cameraCell) {
        this.cameraCell = cameraCell;
    }

    @Override
    public int getCount() {
        // With the camera cell, 5 photos give 6 cells: position 0 is the camera and positions 1 to
        // 5 map to photos 0 to 4.
        return photos.size() + (cameraCell ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // With the camera cell on, position 0 gives index -1 and so null, and position 3 gives
        // photos.get(2); without it positions map one to one.
        int index = cameraCell ? position - 1 : position;
        return index >= 0 ? photos.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_photo_grid_item, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
        Button photoButton = (Button) convertView.findViewById(R.id.photo_button);
        ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.toggle_button);
        PhotoItem item = (PhotoItem) getItem(position);
        // The transparent photo button and the toggle share this listener, which tells them apart
        // by view identity.
        CellClickListener listener = new CellClickListener(position, item, toggle, photoButton);
        photoButton.setOnClickListener(listener);
        toggle.setOnClickListener(listener);
        // Null here means the camera cell: it gets the take-photo label, a hidden toggle and a
        // cleared tag so a late thumbnail is not drawn into it.
        if (item == null) {
            imageView.setTag(null);
            imageView.setImageDrawable(null);
            photoButton.setText(R.string.album_take_photo);
            toggle.setVisibility(View.GONE);
        } else {
            photoButton.setText("");
            toggle.setVisibility(View.VISIBLE);
            // The check state comes from the shared list, not from the recycled toggle, because
            // the same view may have shown another photo.
            showChecked(toggle, selected.contains(item));
            // The tag is set before loading so TagBitmapCallback can match the result to this
            // path.
            imageView.setTag(item.getPath());
            imageLoader.loadImageWithFallback(imageView, item.getPath(), "", bitmapCallback);
        }
        return convertView;
    }

    private void showChecked(ToggleButton toggle, boolean checked) {
        toggle.setChecked(checked);
        // The drawable shows the selection, so it is switched together with the checked state.
        toggle.setBackgroundResource(checked ? R.drawable.group_select : R.drawable.group_unselect);
    }

    private class CellClickListener implements View.OnClickListener {
        private final int position;
        private final PhotoItem item;
        private final ToggleButton toggle;
        private final Button photoButton;

        CellClickListener(int position, PhotoItem item, ToggleButton toggle, Button photoButton) {
            this.position = position;
            this.item = item;
            this.toggle = toggle;
            this.photoButton = photoButton;
        }

        @Override
        public void onClick(View v) {
            if (v == toggle) {
                // The new state is the opposite of list membership, not of the toggle, which the
                // click has already flipped; showChecked then sets the toggle explicitly in every
                // branch.
                boolean checked = !selected.contains(item);
                // Adding past the limit is refused: with maxCount 9 and 9 already selected, the
                // toast shows, nothing is added and the toggle goes back to unchecked.
                if (checked && selected.size() >= SelectConfig.maxCount) {
                    Toast.makeText(context, context.getResources().getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
                    checked = false;
                } else if (checked) {
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
                showChecked(toggle, checked);
                if (gridItemListener != null) {
                    // A null toggle signals a selection change rather than a photo tap; isChecked
                    // is the state just applied.
                    gridItemListener.onItemAction(null, position, checked, photoButton);
                }
            } else if (gridItemListener != null) {
                // Photo taps pass the real toggle; for the camera cell item is null, so isChecked
                // is false.
                gridItemListener.onItemAction(toggle, position, item != null && selected.contains(item), photoButton);
            }
        }
    }

    public interface GridItemListener {
        void onItemAction(ToggleButton toggle, int position, boolean isChecked, Button photo);
    }
}
