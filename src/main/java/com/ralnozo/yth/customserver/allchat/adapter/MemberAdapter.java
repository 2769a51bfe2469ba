/*
 * The constructor's index and getView's headers both compare each row's pinyin with earlier rows,
 * so the member list must already be sorted by pinyin. Avatars show from the local path kept in
 * intro when it is cached. Otherwise a placeholder is shown while the head image downloads, and
 * the downloaded path is written back into intro.
 */
package com.ralnozo.yth.customserver.allchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.photo.ImageLoader;
import com.ralnozo.yth.friend.view.FriendQuickAlphabeticBar;
import com.ralnozo.yth.group.ImageLoadCallback;
import com.ralnozo.yth.util.ImageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 多人语音/视频选人列表：拼音分组，头像、昵称，勾选状态取 UserInfo.isFavorite()；
 * 把每个拼音首行的位置交给字母条。
 */
public class MemberAdapter extends BaseAdapter {
	private final Context context;
	private final List<UserInfo> members;
	private final ImageLoader photoLoader;

	public MemberAdapter(Context context, List<UserInfo> members, FriendQuickAlphabeticBar bar) {
		this.context = context;
		this.members = members;
		this.photoLoader = new ImageLoader(context);
		// Only the first position of each pinyin is kept: pinyins A, A, B give A→0 and B→2.
		HashMap<String, Integer> alphaIndex = new HashMap<String, Integer>();
		for (int i = 0; i < members.size(); i++) {
			String pinyin = members.get(i).getPinyin();
			if (!alphaIndex.containsKey(pinyin)) {
				alphaIndex.put(pinyin, i);
			}
		}
		bar.setAlphaIndexer(alphaIndex);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mult_select_member_item, parent, false);
		}
		final UserInfo member = members.get(position);
		TextView alpha = (TextView) convertView.findViewById(R.id.mult_member_alpha);
		String pinyin = member.getPinyin();
		String previous = position > 0 ? members.get(position - 1).getPinyin() : null;
		// A null pinyin never shows a header. Row 0 compares against null, so it shows its pinyin
		// whenever that is non-null.
		if (pinyin != null && !pinyin.equals(previous)) {
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(pinyin);
		} else {
			alpha.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.mult_member_name)).setText(member.getNickName());
		((CheckBox) convertView.findViewById(R.id.mult_member_select)).setChecked(member.isFavorite());
		final ImageView head = (ImageView) convertView.findViewById(R.id.mult_member_headphoto);
		// The member id on the reused view lets a late download check that this row still shows
		// the same member.
		head.setTag(member.getId());
		// intro holds the local path of an earlier download, used only when ImageUtils.isCached
		// accepts it together with the head image url.
		if (!TextUtils.isEmpty(member.getIntro()) && ImageUtils.isCached(member.getHeadImg(), member.getIntro())) {
			photoLoader.loadImage(head, member.getIntro(), null);
		} else {
			// The placeholder goes in first, so a reused row never keeps the previous member's
			// avatar while loading.
			head.setImageResource(R.drawable.touxiang);
			if (!TextUtils.isEmpty(member.getHeadImg())) {
				ImageUtils.loadHeadImage(head, member.getHeadImg(), new ImageLoadCallback() {
					@Override
					public void loadAvatar(String url, ImageView imageView, String localPath) {
						if (!TextUtils.isEmpty(localPath)) {
							// Saving the path in intro lets later getView calls take the cached
							// branch instead of downloading again.
							member.setIntro(localPath);
							if (member.getId().equals(imageView.getTag())) {
								photoLoader.loadImage(imageView, localPath, null);
							}
						}
					}
				});
			}
		}
		return convertView;
	}
}
