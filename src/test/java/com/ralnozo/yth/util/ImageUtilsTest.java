/*
 * Checks ImageUtils.isCached. A cached copy counts only when the file exists, is not empty, and
 * sits at the path cachePathOf gives for that same URL. An empty URL or an empty path never
 * counts.
 */
package com.ralnozo.yth.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	@Test
	public void localCopyCountsOnlyForItsOwnUrlAndWhenNotEmpty() throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("img").toFile();
		// Points the static cache folder at a fresh temp directory, with a trailing slash, before
		// cachePathOf builds the path.
		ImageUtils.IMAGE_DIR = dir.getPath() + "/";
		String url = "http://host/a/head1.png";
		String path = ImageUtils.cachePathOf(url);
		assertFalse(ImageUtils.isCached(url, path)); // 还没下载
		new File(path).createNewFile();
		assertFalse(ImageUtils.isCached(url, path)); // 空文件
		FileOutputStream out = new FileOutputStream(path);
		out.write(1);
		out.close();
		assertTrue(ImageUtils.isCached(url, path));
		// The same file no longer counts once the avatar URL changes, because the path depends on
		// the URL.
		assertFalse(ImageUtils.isCached("http://host/a/head2.png", path)); // 头像换了地址
		assertFalse(ImageUtils.isCached(url, ""));
		assertFalse(ImageUtils.isCached("", path));
	}
}
