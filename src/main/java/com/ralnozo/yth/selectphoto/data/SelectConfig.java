/*
 * Holds one global, mutable limit that PhotoGridAdapter reads on every check tap.
 */
package com.ralnozo.yth.selectphoto.data;

/**
 * 选图设置：一次最多可选的图片数（朋友圈发布页最多显示 9 张）。
 */
public class SelectConfig {
    public static int maxCount = 9;
}
