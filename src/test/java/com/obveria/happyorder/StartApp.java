package com.obveria.happyorder;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obveria.happyorder.fragment.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

/**
 * Starts the app the way Android would, with Robolectric as its host (not part of the test run; see
 * README.md): the stand-in shop server unless -Dhappyorder.server names one, a position, then the
 * launcher. Prints what the screen shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScreenTestBase.GeocoderShadow.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("happyorder.server") == null) {
			System.setProperty("happyorder.server", ShopServer.address(ShopServer.start(0)));
		}
		ScreenTestBase.givePosition(30.27, 120.14, "文三路");
		TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		View window = activity.getWindow().getDecorView();
		System.out.println("The screen shows: " + ScreenTestBase.texts(window));
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
