/*
 * Holds one post's fields, which PublishRunnable fills and then reads to build the publish
 * request. Every string starts empty and type starts as "0100", so getTitle and getAdd return
 * empty strings when never set.
 */
package com.ralnozo.yth.friendzone;

import java.util.ArrayList;
import java.util.List;

public class RingInfo {

	private String draftId = "";
	private String uid = "";
	private String text = "";
	private String type = "0100";
	private List<UploadedPhoto> photos = new ArrayList<UploadedPhoto>();
	private String title = "";
	private String add = "";
	private String remark = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAdd() {
		return add;
	}
	
	/**
	 * Keeps the given list itself, so later changes to that list show here.
	 */
	public void setPhotos(List<UploadedPhoto> photos) {
		this.photos = photos;
	}
}
