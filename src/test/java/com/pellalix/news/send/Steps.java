/*
 * Shared steps for the send tests. Screens are built with Robolectric from the intents the app
 * starts: tab creates the main screen on a chosen tab, and next waits for the next started intent
 * naming a given class. The image and time pickers answer gallery, camera and crop requests with
 * JPEG files written to disk. sendMerchant and sendPersonal chain these steps into complete sends,
 * and the remaining helpers read and write the server's store directly or query it over HTTP.
 * Loops over the store's lists and additions to them lock the store object.
 */
package com.pellalix.news.send;

import static com.pellalix.news.TestSupport.text;
import static com.pellalix.news.TestSupport.type;
import static com.pellalix.news.TestSupport.server;
import static com.pellalix.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellalix.news.MainActivity;
import com.pellalix.news.PayWayActivity;
import com.pellalix.news.R;
import com.pellalix.news.SendActivity;
import com.pellalix.news.SendPersonActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** What the send tests do on the screens. */
class Steps {

	/** the app's start: a tab of the main screen chosen */
	static MainActivity tab(int tab) {
		// Each call builds a new main activity; none is reused.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_radiogroup)).check(tab);
		// Idling the main looper lets the tab switch complete before the caller looks up that
		// tab's views.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	/** the screen started next (skipping the pickers started before it), opened with its intent */
	static <T extends Activity> T next(Class<T> screen) {
		// A one-element array lets the lambda keep the intent it polled.
		Intent[] next = new Intent[1];
		// Every poll removes one intent from the queue. Intents without a component, such as
		// picker actions, or for other screens are dropped until one names the wanted class.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
		// The screen is built from the started intent, so its extras reach the screen.
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}




	/** the finger pulls the list down from its top */
	static void pullDown(View pull) {
		// The drag starts at half the width, 10 pixels from the top.
		int x = pull.getWidth() / 2;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Event times grow with y, so each move comes after the down event, and the up event
		// follows at 700 ms at the last position.
		for (int y = 20; y <= 600; y += 20) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
	}

	/** the rows of a list, without its header and footer views */
	static int rows(ListView list) {
		// An unset adapter counts as 0. For example, an adapter count of 3 with one header and one
		// footer gives 1.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(ListView list, int i) {
		// Passing a null convertView makes the adapter build a new view for the row each time, not
		// the one on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}


	/** the user taps the image, takes a photo or picks one from the gallery, and crops it when asked */
	static void pickImage(Activity a, int imageId, boolean camera) throws IOException {
		// The crop is answered with RESULT_OK.
		pickImage(a, imageId, camera, Activity.RESULT_OK);
	}

	/** as above, the cropper answering `cropResult` (RESULT_CANCELED: the user cancels the crop) */
	static void pickImage(Activity a, int imageId, boolean camera, int cropResult) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's memory card
		a.findViewById(imageId).performClick();
		// In the popup, the first button chooses the camera and the second the gallery.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(camera ? R.id.first : R.id.second).performClick();
		ShadowActivity screen = shadowOf(a);
		// Takes the camera or gallery request off the queue.
		Intent ask = screen.getNextStartedActivityForResult().intent;
		if (camera) {
			// The camera answer writes a JPEG to the request's output URI and sends no data
			// intent.
			screen.receiveResult(ask, Activity.RESULT_OK, photo(ask));
		} else {
			// The gallery answer is a JPEG in the cache directory, returned as a file URI.
			File picked = new File(a.getCacheDir(), "gallery.jpg");
			writeJpeg(picked);
			screen.receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		}
		// The request is only peeked, so anything that is not a crop request stays queued for
		// next; only a crop request is taken and answered.
		ShadowActivity.IntentForResult crop = screen.peekNextStartedActivityForResult();
		if (crop != null && "com.android.camera.action.CROP".equals(crop.intent.getAction())) {
			screen.getNextStartedActivityForResult();
			// A cancelled crop writes no file and returns null data.
			screen.receiveResult(crop.intent, cropResult, cropResult == Activity.RESULT_OK ? photo(crop.intent) : null);
		}
	}

	/** the camera or cropper writes its picture where it is asked to */
	private static Intent photo(Intent ask) throws IOException {
		// The request must carry a Uri in EXTRA_OUTPUT. The picture travels only through that
		// file, so the result intent is always null.
		writeJpeg(new File(((Uri) ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		return null;
	}

	private static void writeJpeg(File f) throws IOException {
		f.getParentFile().mkdirs();
		// Writes a 250 × 160 RGB JPEG; the folders are created first so the write has somewhere to
		// go.
		ImageIO.write(new BufferedImage(250, 160, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	/** the date radio `day` (0 = today) and the second hour of the grid, once the hours arrived */
	static String pickTime(Activity a, int radio, int day) {
		// The time panel is expanded first so the date radios and the hour grid can be used.
		a.findViewById(R.id.collapse_value).performClick();
		a.findViewById(radio).performClick();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
		// The second hour the store offers is expected in the grid as hour plus ":00", for example
		// "10" becomes "10:00".
		String hour = server().store.data.getAsJsonArray("hours").get(1).getAsString();
		waitFor(() -> grid.getAdapter().getCount() > 1 && grid.getAdapter().getItem(1).equals(hour + ":00"));
		grid.performItemClick(null, 1, 1);
		// The expected date is today plus day days at that hour. For day 2 and hour "10", it is
		// two days ahead at 10:00:00, and the minutes and seconds are written as literal zeros.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
		return new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(c.getTime());
	}

	/** a merchant's envelope sent from the home tab: 5 envelopes, 50 in all, both adverts; gives it from the store */
	static JsonObject sendMerchant(String message) throws IOException {
		// The logged-in member must be a merchant, since the wait is for SendActivity.
		tab(R.id.rb_home).findViewById(R.id.ll_send_red).performClick();
		SendActivity send = next(SendActivity.class);
		type(send, R.id.num, "5");
		type(send, R.id.singleprice, "50");
		type(send, R.id.msg, message);
		// The date is kept to check the stored send date below.
		String date = pickTime(send, R.id.three, 2);
		// The company image comes from the gallery and the full-page advert from the camera, both
		// cropped.
		pickImage(send, R.id.companyImg, false);
		pickImage(send, R.id.fulladImg, true);
		type(send, R.id.wap, "http://shop.example.com/");
		send.findViewById(R.id.send).performClick();
		// The payment screen's intent carries the envelope code used to look up the stored record.
		JsonObject e = envelope(next(PayWayActivity.class).getIntent().getStringExtra("redCode"));
		assertEquals(date, Store.str(e, "sendRedEnveDate"));
		return e;
	}

	/** a personal envelope sent from the home tab: 3 envelopes of 2 each; gives its payment screen */
	static PayWayActivity sendPersonal(String message) {
		tab(R.id.rb_home).findViewById(R.id.ll_send_red).performClick();
		SendPersonActivity send = next(SendPersonActivity.class);
		// luck1 selects equal shares, and the shown total must be 3 × 2 before sending.
		send.findViewById(R.id.luck1).performClick();
		type(send, R.id.num, "3");
		type(send, R.id.singleprice, "2");
		type(send, R.id.msg, message);
		assertEquals("6.0", text(send, R.id.leftprice));
		send.findViewById(R.id.send).performClick();
		return next(PayWayActivity.class);
	}

	static JsonObject envelope(String code) {
		// The store is locked while its list is scanned. A code that is not found raises an
		// AssertionError.
		synchronized (server().store) {
			for (JsonObject e : server().store.envelopes) {
				if (Store.str(e, "redEnveCode").equals(code)) {
					return e;
				}
			}
		}
		throw new AssertionError("no envelope " + code);
	}

	/** what the stand-in serves at that address */
	static byte[] served(String url) throws IOException {
		// Reads everything served at the address with a plain GET.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** whether the grab list of personal envelopes (type "0") shows the envelope */
	static boolean listedForGrabbing(String code) throws IOException {
		// Posts a JSON body asking for up to 1000 type-"0" envelopes on one page. An envelope
		// beyond that count, or of another type, reads as not listed.
		HttpURLConnection c = (HttpURLConnection) new URL(server().base + "mobile/member/redEnve/sendRedEnveList.jhtml")
				.openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("{\"type\":\"0\",\"pageSize\":\"1000\",\"pageNumber\":\"1\",\"time\":\"\"}".getBytes());
		try (InputStream in = c.getInputStream()) {
			// The quotes stop a code from matching inside a longer one.
			return new String(in.readAllBytes(), "UTF-8").contains("\"" + code + "\"");
		}
	}

	/** another member grabbed the envelope: the grab record the grab stand-in keeps */
	static void grabbedBy(String code, String city, String time, String amount) {
		Store store = server().store;
		// The grabber is a new type-"0" member with password "x", and its nickname is built from
		// its id.
		JsonObject who = store.newMember(com.pellalix.news.TestSupport.newMobile(), "x", "0");
		who.addProperty("nickName", "抢客" + Store.str(who, "id"));
		JsonObject g = new JsonObject();
		g.addProperty("redEnveCode", code);
		g.addProperty("memberId", Store.str(who, "id"));
		g.addProperty("amount", amount);
		g.addProperty("time", time);
		g.addProperty("city", city);
		// The grab is added under the same lock that envelope takes.
		synchronized (store) {
			store.grabs.add(g);
		}
	}
}
