// The start: plays Android's part for the app under Robolectric, and no more. With the replacement server running
// and the device placed in London (Covent Garden, 0.6 mile from Grange Calloway Square), it launches the
// manifest's launcher activity, builds each activity the app starts, idles the main looper until the server's
// replies have arrived (bounded waits), saves a screenshot of each screen to target/screens/ and prints the
// activity in front. A phone by default; -Dtablet=true gives a tablet.
package com.fennodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.fennodex.stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Rule
	public final StubServerRule server = new StubServerRule();

	@Test
	public void start() throws Exception {
		String device = Boolean.getBoolean("tablet") ? "tablet" : "phone";
		if (device.equals("tablet"))
			RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
		Application app = Device.setUp(Device.LATITUDE, Device.LONGITUDE);
		File dir = new File("target/screens");
		dir.mkdirs();
		for (File old : dir.listFiles())
			if (old.getName().startsWith(device + "-"))
				old.delete();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int n = 1; next != null && n <= 20; n++) {
			if (next.getComponent() == null) {
				System.out.println("Started outside the app: " + next);
				break;
			}
			Activity front = Device.launch(next);
			next = settle(app);
			System.out.println("In front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
			shoot(front.getWindow().getDecorView(), new File(dir, device + "-" + n + "-" + front.getClass().getSimpleName() + ".png"));
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				shoot(dialog.getWindow().getDecorView(), new File(dir, device + "-" + n + "-dialog.png"));
		}
	}

	/**
	 * Lets time pass on the main looper until the app starts another activity (returned), or until the server has
	 * had no request for 3 s (null); gives up after 60 s.
	 */
	private static Intent settle(Application app) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000, quietSince = System.currentTimeMillis();
		for (int served = StubServer.served(); System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				return next;
			if (served != StubServer.served()) {
				served = StubServer.served();
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 3000)
				return null;
		}
		System.out.println("Stopped waiting after 60 s");
		return null;
	}

	private static void shoot(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file);
	}
}
