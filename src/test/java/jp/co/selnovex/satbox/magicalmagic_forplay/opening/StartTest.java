/*
 * Starts the app from the launcher activity named in the manifest and waits until its loader opens
 * the title screen. It then checks that the next screen is TitleActivity and that the loader is
 * finishing. Finally it builds TitleActivity with the loader's intent, checks that the start
 * button is visible, and renders the root view to a PNG file.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 起動：マニフェストのランチャーから始めてタイトル画面に着き、その画面を PNG に保存する。
 * README の起動コマンド（-Dtest=StartTest）でもある。保存先は -Dstart.png で変えられる。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensTitle() throws Exception {
		// setPackage limits resolution to this app's own activities, so a launcher activity from
		// another installed package can't be picked.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertNotNull("no launcher activity in the manifest", info);
		// The manifest gives only a class name, so the class is loaded by reflection; asSubclass
		// throws ClassCastException if the declared class is not an Activity.
		Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity loader = Robolectric.buildActivity(start, launch).setup().get();

		// 読み込みが終わるとタイトル画面が開く
		Intent next = null;
		// Polls for at most 20 seconds of wall-clock time. Each pass runs the pending main-looper
		// tasks and then asks whether the loader has started something. The sleep gives background
		// loading time to post its result.
		for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(loader).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertNotNull("the loader opened nothing", next);
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loader.isFinishing());

		// The title screen is built with the loader's own intent, so any extras it carried reach
		// TitleActivity.
		Activity title = Robolectric.buildActivity(TitleActivity.class, next).setup().get();
		View root = title.findViewById(R.id.root);
		assertEquals(View.VISIBLE, title.findViewById(R.id.start_button).getVisibility());
		save(root, new File(System.getProperty("start.png", "target/start.png")));
	}

	private static void save(View view, File file) throws Exception {
		// The view is measured and laid out by hand at 800x480 pixels, which matches the 800x480
		// dp mdpi qualifier, where 1 dp is 1 px. This lets the drawing fill the bitmap edge to
		// edge.
		view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// getAbsoluteFile comes first so that a bare name such as start.png still has a parent
		// folder to create; a folder that already exists is fine.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
