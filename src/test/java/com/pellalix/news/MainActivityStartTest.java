/*
 * Starts MainActivity against the test server, checks its four-tab bar with home selected, lets
 * background loads run for two seconds, then lays the window out at 480x800. It prints every
 * visible text, asserts that the home tab label is among them and writes a PNG of the screen.
 */
package com.pellalix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity launches with its tab bar. It prints the screen's texts and saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {

	@Test
	public void launchesWithItsTabBar() throws Exception {
		// Started before the activity so the server address is already set when the activity makes
		// its first requests.
		TestSupport.server();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_radiogroup);
		assertEquals(4, tabs.getChildCount());
		assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
		// A fixed wall-clock pause: waitFor keeps idling the main looper until two seconds have
		// passed, so replies and images that arrive meanwhile are applied.
		long imagesLoaded = System.currentTimeMillis() + 2000;
		TestSupport.waitFor(() -> System.currentTimeMillis() > imagesLoaded);

		View root = activity.getWindow().getDecorView();
		// An explicit measure and layout give the text walk and the screenshot a known 480x800
		// size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("MainActivity shows:" + texts);
		assertTrue(texts.toString().contains(activity.getString(R.string.tab_home)));

		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start.png");
		// The target folder must already exist under the working directory, or FileOutputStream
		// throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder out) {
		// Returning here skips the whole subtree, so texts inside a hidden container never count
		// as shown.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out, so only visible words are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
