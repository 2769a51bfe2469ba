package com.ralnozo.yth.customserver.unreadcount;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.util.ImageLoadListener;
import com.ralnozo.yth.util.ImageUtils;
import com.ralnozo.yth.customserver.photo.ImageLoader;

/**
 * Binds one member row. The member's intro field holds the local path of a cached head image.
 */
public class MemberViewHolder
{
	UserInfo member;
	ImageLoader imageLoader;
	/**
	 * Both listeners read this holder's current member when they fire, not the member bound when
	 * loading began.
	 */
	public ImageLoadListener headListener = new HeadLoadListener(this);
    ImageLoader.BitmapReadyCallback imageListener = new ImageTagListener(this);

	private Context context;
    private TextView nameView;
    private ImageView headView;

    public MemberViewHolder(Context context, View convertView, ImageLoader imageLoader)
    {
        this.context = context;
        this.imageLoader = imageLoader;
        this.bindViews(convertView);
    }

    private void bindViews(View convertView)
    {
    	this.nameView = (TextView)convertView.findViewById(R.id.name);
        this.headView = (ImageView)convertView.findViewById(R.id.headphoto);
    }

    public void bind(UserInfo member)
    {
    	try
        {
            this.member = member;
            // 成员名称
            this.nameView.setText(member.getNickName());
            // 头像
        	if(!TextUtils.isEmpty(member.getIntro()) && ImageUtils.isCached(member.getHeadImg(), member.getIntro()))
            {
        		// The tag lets ImageTagListener drop a bitmap that arrives after the row was
        		// rebound.
        		headView.setTag(member.getIntro());
                this.imageLoader.loadImageWithFallback(this.headView, "", member.getIntro(), this.imageListener);
            }
            else
            {
            	// 默认头像
            	headView.setTag(null);
            	headView.setImageResource(R.drawable.touxiang);
                // The default avatar stays if headImg is empty. Otherwise it remains until the
                // download finishes.
                if(!TextUtils.isEmpty(member.getHeadImg()))
                {
                    ImageUtils.loadHeadImage(headView, member.getHeadImg(), headListener);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
