/*
 * Builds one emoji page by slicing the face map's values by page number. It always reports
 * faceSpacing plus one cells, so every page keeps the same layout with the delete cell last. The
 * slice follows the map's values() iteration order.
 */
package com.ralnozo.yth.customserver.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.IMApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoji page: faceSpacing faces taken in the face map's key order, then a delete cell at
 * position faceSpacing, which the item click listeners treat as backspace.
 */
public class FaceGridAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> faces = new ArrayList<Integer>();

	public FaceGridAdapter(Context context, int page) {
		this.context = context;
		List<Integer> all = new ArrayList<Integer>(IMApplication.getInstance().getFaceMap().values());
		// With faceSpacing 20 and 45 faces, page 2 starts at 40 and takes only 5 faces, leaving
		// cells 5 to 19 blank.
		int start = page * IMApplication.faceSpacing;
		for (int i = start; i < start + IMApplication.faceSpacing && i < all.size(); i++) {
			faces.add(all.get(i));
		}
	}

	@Override
	public int getCount() {
		// The count is fixed even on a short last page. getItem returns null for the blank cells
		// and for the delete cell.
		return IMApplication.faceSpacing + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < faces.size() ? faces.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused cells can be cast safely, since this adapter only ever creates ImageViews.
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, IMApplication.faceSize));
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if (position == IMApplication.faceSpacing) {
			image.setImageResource(R.drawable.face_delete);
		} else if (position < faces.size()) {
			image.setImageResource(faces.get(position));
		} else {
			// Clearing the drawable stops a reused cell from showing an old face.
			image.setImageDrawable(null);
		}
		return image;
	}
}
