/*
 * Opens the launcher activity in Robolectric with native graphics on a 360x640dp xhdpi screen. It
 * idles the main looper for three seconds, prints every text on the window, then draws the decor
 * view into a PNG. The output path is target/start.png unless the start.png system property names
 * another file.
 */
package com.mob.zjy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the launcher activity against the backend stand-in, prints what the first screen shows and
 * saves a PNG of it (target/start.png). Run by the README's start command, not by the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppHarness {

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// Idling in 50 ms steps for a fixed three seconds, not once, gives replies that arrive
		// later time to post their work before the screen is read.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getName() + " shows:\n" + texts(root) + "===");
		// The bitmap takes the decor view's laid-out size; at xhdpi's density of 2, a 360x640dp
		// window is 720x1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("start.png", "target/start.png"));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
