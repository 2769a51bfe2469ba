/*
 * Plain holder for one work entry's text fields. Only name, title, publishTime and imageUrl can be
 * read back; the remaining fields have setters only.
 */
package com.ralnozo.yth.work.bean;

public class WorkItem {
    
    private String name;
    private String title;
    private String subtitle;
    /**
     * Shown as stored after a label prefix, so whatever format the source gives appears unchanged.
     */
    private String publishTime;
    
    private String author;
    private String summary;
    private String category;
    private String location;
    private String date;
    private String link;
    private String tag;
    
    /**
     * WorkBottomAdapter starts an image load only when this is non-null and non-empty; otherwise
     * it clears the row's image and tag.
     */
    private String imageUrl;
    private String remark;
    
    
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    public String getPublishTime() {
        return publishTime;
    }
    
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public void setDate(String date) {
        this.date = date;
    }
    
    public void setLink(String link) {
        this.link = link;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    
}
