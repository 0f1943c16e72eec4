package com.seldarex.paint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The host's part of the start: launches PaintActivity as Android's launcher does, with the
 * JournalName and JournalPage extras when the command gives them, and writes what its window shows
 * to target/screen.png. Robolectric stands in for the device. Its name keeps it out of a plain
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), PaintActivity.class);
		for (String extra : new String[] { "JournalName", "JournalPage" })
			if (System.getProperty(extra) != null)
				intent.putExtra(extra, System.getProperty(extra));
		PaintActivity activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png: " + activity.getTitle());
	}
}
