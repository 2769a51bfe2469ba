/*
 * Checks the crash path of CrashHandler short of its process exit. init must install the handler
 * as the thread default. The private handleException is then called by reflection with a nested
 * exception. The report written under the error folder of external storage must hold both
 * messages. The same text must reach the backend as one uploaded log with phoneType "Android".
 */
package com.ralnozo.yth.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralnozo.yth.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Before
	public void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void stopBackend() {
		Backend.stop();
	}

	/**
	 * uncaughtException is handleException (write the report, upload it) followed by System.exit(1);
	 * the test runs the handler's report step and stops before the exit.
	 */
	@Test
	public void crashIsWrittenToTheErrorFolderAndUploaded() throws Exception {
		// The storage state is set to mounted before the report is written to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CrashHandler handler = CrashHandler.getInstance();
		handler.init(RuntimeEnvironment.getApplication());
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

		// Reached by name through reflection, so renaming or re-typing handleException breaks this
		// test.
		Method handleException = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handleException.setAccessible(true);
		assertEquals(true, handleException.invoke(handler, new IllegalStateException("boom", new RuntimeException("root cause"))));

		File[] reports = new File(Environment.getExternalStorageDirectory(), "YTH_IM/error").listFiles();
		// Exactly one report file is expected, named with the "crash-" prefix.
		assertEquals(1, reports.length);
		assertTrue(reports[0].getName().startsWith("crash-"));
		String written = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
		assertTrue(written.contains("boom") && written.contains("root cause"));
		List<?> uploaded = (List<?>) Backend.state("errorLogs");
		// The upload is asynchronous, so the test polls until the backend's errorLogs list holds
		// one entry.
		Backend.until("upload", 10000, () -> uploaded.size() == 1);
		JSONObject log = (JSONObject) uploaded.get(0);
		assertEquals("Android", log.getString("phoneType"));
		// The uploaded errorMsg must equal the written file byte for byte after UTF-8 decoding.
		assertEquals(written, log.getString("errorMsg"));
	}
}
