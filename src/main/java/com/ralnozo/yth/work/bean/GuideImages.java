package com.ralnozo.yth.work.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner pictures of the work page, shared by WorkView, its galleries and adapters: the top
 * banner list and the middle (bottom) banner list.
 */
public class GuideImages {
	private static final List<GuideItem> topItems = new ArrayList<GuideItem>();
	private static final List<GuideItem> bottomItems = new ArrayList<GuideItem>();

	public static void clear() {
		topItems.clear();
		bottomItems.clear();
	}

	public static void addTopItem(GuideItem item) {
		topItems.add(item);
	}

	public static void addBottomItem(GuideItem item) {
		bottomItems.add(item);
	}

	public static List<GuideItem> getTopItems() {
		return topItems;
	}

	public static List<GuideItem> getBottomItems() {
		return bottomItems;
	}

	public static List<GuideItem> getTopImages() {
		return topItems;
	}

	public static List<GuideItem> getBottomImages() {
		return bottomItems;
	}
}
