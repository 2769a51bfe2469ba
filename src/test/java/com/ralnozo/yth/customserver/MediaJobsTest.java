/*
 * Tests the chat screen's media sends and receives against the in-process backend. Backend.start
 * runs before each test and Backend.stop after, and app data is cleared both times, so every test
 * begins with no login and no stored messages. A send test opens a one-to-one chat as user 10001
 * with user 10002 through openChat. It then goes through the more panel into a picker, hands the
 * picker's result back to the chat with resultTo, and waits in sentAndStored until the last
 * message is sent before reading the server's copy. Downloads of the stored URLs are compared byte
 * for byte with what was written locally. Receive tests post messages through the API first, then
 * open the chat or file record and act on what arrives.
 */
package com.ralnozo.yth.customserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.ImageUploader;
import com.ralnozo.yth.customserver.filerecord.FileRecordActivity;
import com.ralnozo.yth.customserver.forward.ForwardMessageActivity;
import com.ralnozo.yth.customserver.location.SendLocation;
import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.storage.MessageStore;
import com.ralnozo.yth.selectphoto.activity.AlbumActivity;
import com.ralnozo.yth.selectphoto.activity.GalleryActivity;
import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.voice.AudioRecorder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The chat screen's media jobs as 张三 (10001) runs them in his chat with 李四 (10002): each send goes
 * through the app's own screens and threads to the backend replacement, whose stored message (with
 * the URL of the uploaded file) is what 李四's phone fetches on the 1100 push, as in ChatJobTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
	/**
	 * Chat screen under test, set by openChat or by a direct launch; more, resultTo and
	 * sentAndStored all read it, so it must be set before any of them runs.
	 */
	private CustomServiceListDetail chat;
	/**
	 * Intent of the screen the last more call started for a result; resultTo answers exactly this
	 * intent, so each more must get its result before the next more overwrites it.
	 */
	private Intent request;

	@Before
	public void startBackend() throws Exception {
		// The backend must be up before the app logs in or posts anything, and clearing afterwards
		// starts the test from an empty store.
		Backend.start();
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
		// External storage is reported mounted so storage-state checks in the app pass; write puts
		// the test's files under the external files dir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopAll() throws Exception {
		Backend.stop();
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
		// Runs PushService's onDestroy on a freshly built instance, so what it tears down is
		// released before the next test.
		Robolectric.buildService(PushService.class).destroy();
	}

	private void openChat() throws Exception {
		// Backend.started waits for MainActivity to be started after login and returns its intent;
		// the chat is then launched with userid put as an int and isGroupChat false.
		Backend.login("13800000001", "111111");
		Backend.started(MainActivity.class);
		chat = Backend.launch(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(), CustomServiceListDetail.class)
				.putExtra("userid", 10002).putExtra("toNickName", "李四").putExtra("isGroupChat", false)).get();
	}

	/** Taps the more panel's button and returns the screen the chat starts for a result, brought up. */
	private <T extends Activity> T more(int button, Class<T> screen) throws Exception {
		// The first click opens the more panel; the picker button is clicked only after that.
		chat.findViewById(R.id.custom_service_detail_bottom_select).performClick();
		chat.findViewById(button).performClick();
		// The started intent is kept in request before the screen is launched, because resultTo
		// must hand the result back against this same intent.
		request = Backend.started(screen);
		return Backend.launch(screen, request).get();
	}

	/** The picker closes: its result goes back to the chat as the system hands it on. */
	private void resultTo(Activity picker) {
		// The picker must have set its result (for example by finishing) before this runs, since
		// its result code and data are read straight from its shadow.
		shadowOf(chat).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits for the last message to be sent and returns the message the server stored for it. */
	private JSONObject sentAndStored() throws Exception {
		// The message is captured before waiting, so later messages cannot change which one is
		// checked; the wait polls its send status for up to 10 s until it reads 3.
		final ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
		Backend.until("sent", 10000, () -> sent.getSendStatus() == 3);
		// Looks the message up by its token and takes the first entry of the options array as the
		// stored copy.
		return new JSONObject(ApiClient.fetchApi("Chat/GetLeaveMessageListByToken?token=" + sent.getToken() + "&isUp=true&isour=false"))
				.getJSONArray("options").getJSONObject(0);
	}

	/**
	 * Reads the whole response into memory in 4 KB chunks; the loop ends when read returns -1 at
	 * the end of the stream.
	 */
	private static byte[] download(String url) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Creates or overwrites the named file in the app's external files root (null type) and
	 * returns it, so callers can use its path or Uri.
	 */
	private static File write(String name, byte[] data) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	/** The phone's media store: its image rows. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by all instances and set by each test before the album opens; the
		 * original-picture test builds a new cursor on each pass, so every album starts reading at
		 * the first row.
		 */
		static MatrixCursor rows;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return rows;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pictureFromTheAlbumIsUploadedAndStored() throws Exception {
		// one picture on the phone: a small JPEG file and its MediaStore row
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 40×30 bitmap compressed at quality 90; the same bytes go into the file and serve later
		// as the expected download.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		File picture = write("beach.jpg", jpeg.toByteArray());
		// DATA holds the file path the album loads the picture from; the bucket name and date fill
		// the row's other columns.
		Gallery.rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED });
		Gallery.rows.addRow(new Object[] { picture.getPath(), "Camera", "1700000000" });
		// The provider is registered after its rows are set and before the chat opens the album.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		openChat();

		// more → photo: the album shows the camera cell and the picture; tick it and tap done
		AlbumActivity album = more(R.id.custom_service_detail_bottom_photo_image, AlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the picture because position 0 is the camera cell; getView with a null
		// convertView builds a fresh row whose toggle selects the picture.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button).performClick();
		album.findViewById(R.id.album_ok_button).performClick();
		// Finishing shows the album has set its result, which resultTo then passes to the chat.
		assertTrue(album.isFinishing());
		resultTo(album);

		// a picture message whose file went to Home/UploadFile; the server holds it as 0103 with its URL
		ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
		assertEquals(2, sent.getMessageType());
		JSONObject stored = sentAndStored();
		assertEquals("0103", stored.getString("Type"));
		// The sent message's file name is the uploaded URL, and downloading it returns the exact
		// JPEG bytes, so this small picture is stored unchanged.
		assertEquals(sent.getFileName(), stored.getString("StrText"));
		assertArrayEquals(jpeg.toByteArray(), download(stored.getString("StrText")));
	}

	@Test
	public void heldVoiceIsUploadedAndStored() throws Exception {
		openChat();
		// the voice key turns the input into the hold-to-talk button: hold it, speak for over a second, lift
		chat.findViewById(R.id.custom_service_detail_bottom_voice).performClick();
		View button = chat.findViewById(R.id.id_recorder_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		long down = SystemClock.uptimeMillis();
		// The down event comes first so the button sees a press in progress; performLongClick then
		// starts the recording.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.performLongClick();
		// Robolectric's recorder writes nothing: the sound goes into the file the app's recorder made
		String path = AudioRecorder.getInstance().getOutputPath();
		// The app's recorder must have created its output file, since the test fills that file
		// with its own bytes.
		assertTrue(path, new File(path).isFile());
		byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(sound);
		}
		// Waits 1300 ms of wall-clock time, a margin over the second of speech, before lifting.
		long end = System.currentTimeMillis() + 1300;
		Backend.until("a second of speech", 5000, () -> System.currentTimeMillis() > end);
		// The up event reuses the down time, so it ends the same gesture and triggers the send.
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

		ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
		assertEquals(3, sent.getMessageType());
		JSONObject stored = sentAndStored();
		assertEquals("0101", stored.getString("Type"));
		// The stored Length must be at least 1 after the 1.3 s hold.
		assertTrue(stored.getInt("Length") >= 1);
		assertArrayEquals(sound, download(stored.getString("StrText")));
	}

	@Test
	public void heldVoiceEndsWhenTheGestureIsTakenAway() throws Exception {
		openChat();
		chat.findViewById(R.id.custom_service_detail_bottom_voice).performClick();
		Button button = (Button) chat.findViewById(R.id.id_recorder_button);
		// Message count before recording, used to prove the cancelled gesture added nothing.
		int before = chat.messages.size();
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.performLongClick();
		String path = AudioRecorder.getInstance().getOutputPath();
		long end = System.currentTimeMillis() + 1300;
		Backend.until("a second of speech", 5000, () -> System.currentTimeMillis() > end);
		// a scrolling parent takes the gesture over: the button gets a cancel and never an up
		button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 10, 10, 0));

		// After a cancel the button shows its normal label again, the recording file is deleted
		// and no message is added, so a cancel drops the recording instead of sending it.
		assertEquals(chat.getString(R.string.str_recorder_normal), button.getText().toString());
		assertFalse(path, new File(path).exists());
		assertEquals(before, chat.messages.size());
	}

	@Test
	public void pickedFileIsUploadedAndStored() throws Exception {
		// Both the name and the content are non-ASCII UTF-8, so the upload and the name handling
		// must cope with such text.
		byte[] data = "季度报告：收入 120 万".getBytes("UTF-8");
		File file = write("季度报告.txt", data);
		openChat();

		// more → file: the system's file picker answers with the file's Uri
		chat.findViewById(R.id.custom_service_detail_bottom_select).performClick();
		chat.findViewById(R.id.custom_service_detail_bottom_file).performClick();
		// The system file picker is not one of the app's screens, so the test takes the intent
		// started for a result and answers it directly with a file Uri.
		Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
		assertEquals(4, sent.getMessageType());
		JSONObject stored = sentAndStored();
		assertEquals("0104", stored.getString("Type"));
		// For a file the share URL is stored as StrText and the share description as Length.
		assertEquals(sent.getShareUrl(), stored.getString("StrText"));
		assertEquals(sent.getShareDesc(), stored.getString("Length"));
		assertArrayEquals(data, download(stored.getString("StrText")));
		// the receiver sees the name the sender picked
		assertEquals("季度报告", CustomServiceList.toMessage(stored, "10002").getFileBaseName());
	}

	@Test
	public void currentLocationIsSent() throws Exception {
		// Both location permissions are granted before the chat opens, so the location screen can
		// request updates.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		openChat();

		// more → location: the screen waits for a fix, the user names the place and taps send
		SendLocation screen = more(R.id.custom_service_detail_bottom_location, SendLocation.class);
		// Send stays disabled until a location fix arrives.
		assertTrue(!screen.findViewById(R.id.send_location_send).isEnabled());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// The simulated fix reaches the listeners registered on the location manager; the wait
		// then polls until send becomes enabled.
		shadowOf(manager).simulateLocation(fix);
		Backend.until("fix", 5000, () -> screen.findViewById(R.id.send_location_send).isEnabled());
		((EditText) screen.findViewById(R.id.send_location_name)).setText("人民广场");
		screen.findViewById(R.id.send_location_send).performClick();
		resultTo(screen);

		ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
		assertEquals(7, sent.getMessageType());
		JSONObject stored = sentAndStored();
		assertEquals("0106", stored.getString("Type"));
		// Length holds latitude, longitude and the place name, comma-separated in that order; both
		// coordinates are compared within 1e-6.
		String[] parts = stored.getString("Length").split(",");
		assertEquals(31.2304, Double.parseDouble(parts[0]), 1e-6);
		assertEquals(121.4737, Double.parseDouble(parts[1]), 1e-6);
		assertEquals("人民广场", parts[2]);
	}

	@Test
	public void messageIsForwardedToAnotherFriend() throws Exception {
		// 王五 wrote to 张三 earlier, so the chat with him is on 张三's chat list
		Backend.login("13800000001", "111111");
		Intent main = Backend.started(MainActivity.class);
		// A message from 10003 to 10001 puts a chat with 10003 on the session list, which the
		// forward screen offers as a target; flag true means the server accepted it.
		assertTrue(new JSONObject(ApiClient.postLeaveMessage("0100", "10003", "10001", "在吗", "")).getBoolean("flag"));
		// MainActivity is launched with the intent it was started with, and the wait polls
		// CallLogger's sessions for a non-group session with 10003.
		Backend.launch(MainActivity.class, main);
		Backend.until("王五's chat", 10000, () -> {
			for (ChatSession s : CallLogger.getSessions())
				if (s.matches(10003, false))
					return true;
			return false;
		});
		chat = Backend.launch(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(), CustomServiceListDetail.class)
				.putExtra("userid", 10002).putExtra("toNickName", "李四").putExtra("isGroupChat", false)).get();
		String text = "下午三点在三楼会议室";
		((EditText) chat.findViewById(R.id.custom_service_detail_bottom_edit)).setText(text);
		chat.findViewById(R.id.custom_service_detail_bottom_send).performClick();
		// Used only to wait until the text is sent, so the message exists on the server before it
		// is forwarded.
		sentAndStored();

		// long-press the message → forward → pick 王五
		ListView list = chat.listView;
		// The long-click listener is called directly with a null view at the last message's
		// position, so it must not need its view argument.
		list.getOnItemLongClickListener().onItemLongClick(list, null, chat.messages.size() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.message_menu_forward).performClick();
		ForwardMessageActivity forward = Backend.open(ForwardMessageActivity.class);
		ListView targets = (ListView) forward.findViewById(R.id.forward_message_listview);
		// Items are nickname strings; the last match wins, and at stays -1 if no row matches.
		int at = -1;
		for (int i = 0; i < targets.getAdapter().getCount(); i++)
			if ("王五".equals(targets.getAdapter().getItem(i)))
				at = i;
		targets.performItemClick(null, at, 0);
		Backend.until("forwarded", 10000, () -> forward.isFinishing());

		// the server holds the text from 张三 to 王五
		@SuppressWarnings("unchecked")
		List<JSONObject> messages = (List<JSONObject>) Backend.state("messages");
		JSONObject last = messages.get(messages.size() - 1);
		assertEquals("10001", last.getString("Userid"));
		assertEquals("10003", last.getString("Friendid"));
		assertEquals(text, last.getString("StrText"));
	}

	@Test
	public void receivedVoicePlaysOnTheFirstTap() throws Exception {
		// 李四 sent 张三 a voice message: its sound is on the server
		Backend.login("13800000001", "111111");
		Intent main = Backend.started(MainActivity.class);
		// The upload's options field holds the file's URL, which becomes the voice message's text,
		// sent from 10002 with length "2".
		String url = new JSONObject(ImageUploader.upload("Home/UploadFile", write("hi.amr", "#!AMR\n hi".getBytes("UTF-8")).getPath())).getString("options");
		assertTrue(new JSONObject(ApiClient.postLeaveMessage("0101", "10002", "10001", url, "2")).getBoolean("flag"));
		Backend.launch(MainActivity.class, main);
		Backend.until("李四's voice", 10000, () -> {
			for (ChatSession s : CallLogger.getSessions())
				if (s.matches(10002, false))
					return true;
			return false;
		});
		// Gives the shadow player media info for any source, a 2000 ms clip with no preparation
		// delay, so the chat's player can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		chat = Backend.launch(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(), CustomServiceListDetail.class)
				.putExtra("userid", 10002).putExtra("toNickName", "李四").putExtra("isGroupChat", false)).get();

		// one tap on the voice bubble fetches the sound and plays it
		ListView list = chat.listView;
		// The bubble of the last message is built fresh and its left text clicked once; the wait
		// then requires the player to reach STARTED from that one tap.
		list.getAdapter().getView(chat.messages.size() - 1, null, list).findViewById(R.id.custom_service_detail_item_left_text).performClick();
		Backend.until("playing", 10000, () -> shadowOf(chat.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
	}

	@Test
	public void twoFilesTappedInTheFileRecordGetEachItsOwnDownload() throws Exception {
		// 李四 sent 张三 two files; the chat list stores them
		Backend.login("13800000001", "111111");
		Intent main = Backend.started(MainActivity.class);
		for (String name : new String[] { "plan.txt", "report.txt" }) {
			String url = new JSONObject(ImageUploader.upload("Home/UploadFile", write(name, name.getBytes("UTF-8")).getPath())).getString("options");
			// Each file is posted from 10002 as type "0104" with its URL and length "10B".
			assertTrue(new JSONObject(ApiClient.postLeaveMessage("0104", "10002", "10001", url, "10B")).getBoolean("flag"));
		}
		Backend.launch(MainActivity.class, main);
		Backend.until("stored", 10000, () -> {
			// Waits until the local MessageStore holds both messages for the non-group chat with
			// 10002, because the file record reads from the store.
			List<ChatSession> stored = new MessageStore(RuntimeEnvironment.getApplication()).queryMessages("10002", false);
			return stored != null && !stored.isEmpty() && stored.get(0).getMessages().size() == 2;
		});

		// in the chat's file record he taps the first file, then the second before the first has come
		GridView grid = (GridView) Backend.launch(FileRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				FileRecordActivity.class).putExtra("isGroupChat", false).putExtra("friendid", "10002")).get().findViewById(R.id.myGrid);
		final ChatMessage first = (ChatMessage) grid.getAdapter().getItem(0), second = (ChatMessage) grid.getAdapter().getItem(1);
		// Both clicks happen back to back with no wait, so the second starts while the first
		// download may still be running.
		grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
		grid.getOnItemClickListener().onItemClick(grid, null, 1, 1);
		// Sub-type 3 is awaited for both; each ShareTitle must then be the cache path of its own
		// URL, so two downloads running together never share or swap a path.
		Backend.until("both fetched", 10000, () -> first.getSubType() == 3 && second.getSubType() == 3);
		assertEquals(FileSaver.cachePathOf(first.getShareUrl()), first.getShareTitle());
		assertEquals(FileSaver.cachePathOf(second.getShareUrl()), second.getShareTitle());
	}

	@Test
	public void pictureGoesSmallWithTheOriginalOnlyWhenChosen() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 1440×16 bitmap is large enough that the sent version is expected to be smaller than
		// the file.
		Bitmap.createBitmap(1440, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		File picture = write("photo.jpg", jpeg.toByteArray());
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		openChat();
		// Runs the send twice from the same chat, first without and then with the original ticked;
		// sentAndStored always checks the latest message.
		for (boolean original : new boolean[] { false, true }) {
			Gallery.rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.Media.DATE_ADDED });
			Gallery.rows.addRow(new Object[] { picture.getPath(), "Camera", "1700000000" });
			// more → photo → tap the picture: the large view, where the second time 原图 is ticked; confirm
			AlbumActivity album = more(R.id.custom_service_detail_bottom_photo_image, AlbumActivity.class);
			GridView grid = (GridView) album.findViewById(R.id.album_grid);
			// photo_button opens the large view for a result rather than toggling the selection as
			// the earlier test does.
			grid.getAdapter().getView(1, null, grid).findViewById(R.id.photo_button).performClick();
			Intent large = shadowOf(album).getNextStartedActivityForResult().intent;
			GalleryActivity gallery = Backend.launch(GalleryActivity.class, large).get();
			if (original)
				gallery.findViewById(R.id.select_relativelayout).performClick();
			gallery.findViewById(R.id.confirm_textview).performClick();
			// Two hops: the large view's result goes to the album first, and then the album's
			// result goes to the chat.
			shadowOf(album).receiveResult(large, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
			resultTo(album);

			// the server holds a smaller picture, and the photo itself only when 原图 was ticked
			JSONObject stored = sentAndStored();
			assertTrue(download(stored.getString("StrText")).length < jpeg.size());
			// Yt is non-empty only when the original was chosen, and then it downloads as the
			// exact photo bytes.
			assertEquals(original, stored.getString("Yt").length() > 0);
			if (original)
				assertArrayEquals(jpeg.toByteArray(), download(stored.getString("Yt")));
		}
	}
}
