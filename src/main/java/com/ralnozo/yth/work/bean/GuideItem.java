package com.ralnozo.yth.work.bean;

/**
 * One banner picture of the work page: the top banner fills image, type (2 = link), link,
 * browser flag, params and title; the middle banner fills image, id and title.
 */
public class GuideItem {
	private String imageUrl;
	private int type;
	private String link;
	private int isBrowser;
	private String params;
	private String title;
	private int id;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setIsBrowser(int isBrowser) {
		this.isBrowser = isBrowser;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
