/*
 * Pairs a display name with a mutable photo list that starts empty; the folder grid uses the first
 * entry as cover and the size as count.
 */
package com.ralnozo.yth.selectphoto.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹（MediaStore 的 bucket）及其中的图片。
 */
public class PhotoAlbum {
    public String name;
    public List<PhotoItem> photos = new ArrayList<PhotoItem>();
}
