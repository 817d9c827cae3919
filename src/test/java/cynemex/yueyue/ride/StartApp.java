/*
 * Runs a true first launch without launch(), so FirstUtils is left unset: the launcher entry is
 * expected to open the guide page, and choosing passenger then reaches the home page. After that
 * page's requests settle, the test prints its visible texts and saves a PNG screenshot.
 */
package cynemex.yueyue.ride;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cynemex.yueyue.ride.main.ui.GuideAty;
import cynemex.yueyue.ride.main.ui.MainActivity;

/**
 * 启动命令（见 README）：起服务器替身，把主机设置指向它，按 manifest 从启动图标打开 App，
 * 第一次启动在引导页选“乘客”，等请求回来，打印屏幕上的文字，截图写到 target/start.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {

	@Test
	public void start() throws Exception {
		// Built by hand because launch() would mark the first run as done and skip the guide page.
		MainActivity first = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		settle();
		GuideAty guide = next(first, GuideAty.class);
		guide.btnPassenger(null);
		MainActivity main = next(guide, MainActivity.class);
		settle();
		View root = main.getWindow().getDecorView();
		System.out.println("屏幕上的文字：" + texts(root));
		// The bitmap is sized to the decor view after layout; NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or opening the file throws.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("截图：target/start.png");
	}
}
