/*
 * Plain holder with getters and setters and no checks. Every field starts null and read starts
 * false, so a new item counts as unread until setRead(true) is called. NoticeAdapter displays the
 * title, the date and the unread dot.
 */
package com.ralnozo.yth.notice;

/**
 * 公告: one entry of the notice list, opened as a web page.
 */
public class NoticeItem {
	private String id;
	private String title;
	private String date;
	private String pathUrl;
	private boolean read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPathUrl() {
		return pathUrl;
	}

	public void setPathUrl(String pathUrl) {
		this.pathUrl = pathUrl;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
