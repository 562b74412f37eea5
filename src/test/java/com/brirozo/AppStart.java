package com.brirozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirozo.stubs.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: launches the manifest's launcher activity under Robolectric with the stubs
 * server up, then the activity named by -Dactivity if any (with am-start style extras in
 * -Dextras), follows the activities they start, lets it settle, prints the texts on screen and writes a
 * screenshot of each open activity to target/<Activity>.png. Run by ./start (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		String server = "http://127.0.0.1:" + NewsServer.start() + "/";
		System.out.println("news server: " + server);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.brirozo");
		launcher.setClassName("com.brirozo", RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		List<Activity> stack = new ArrayList<Activity>();
		stack.add(launch(launcher));
		settle(stack);
		// 指定的页面在应用运行过之后启动，如同设备上的 am start
		String name = System.getProperty("activity", "");
		if (!name.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			String[] extras = System.getProperty("extras", "").trim().split("\\s+");
			for (int i = 0; i + 2 < extras.length; i += 3) {
				if (extras[i].equals("--ei")) {
					intent.putExtra(extras[i + 1], Integer.parseInt(extras[i + 2]));
				} else if (extras[i].equals("--el")) {
					intent.putExtra(extras[i + 1], Long.parseLong(extras[i + 2]));
				} else {
					intent.putExtra(extras[i + 1], extras[i + 2].replace("{server}", server));
				}
			}
			intent.setClassName("com.brirozo", name.contains(".") ? name : "com.brirozo.news." + name);
			stack.add(launch(intent));
			settle(stack);
		}
		for (Activity a : stack) {
			if (a.isFinishing()) {
				System.out.println("== " + a.getClass().getSimpleName() + " (closed)");
				continue;
			}
			View root = a.getWindow().getDecorView();
			System.out.println("== screen: " + a.getClass().getSimpleName());
			System.out.print(texts(root, true));
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/" + a.getClass().getSimpleName() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: " + file.getAbsolutePath());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			System.out.print(texts(dialog.getWindow().getDecorView(), true));
		}
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			System.out.println("== toast");
			System.out.print(t.getView() != null ? texts(t.getView(), false)
					: ShadowToast.getTextOfLatestToast() + "\n");
		}
	}

	// 运行主线程消息、跟随新启动的页面，直到安定
	private void settle(List<Activity> stack) throws Exception {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Activity a : new ArrayList<Activity>(stack)) {
				Intent next = shadowOf(a).getNextStartedActivity();
				if (next != null && next.getComponent() != null
						&& next.getComponent().getPackageName().equals("com.brirozo")) {
					stack.add(launch(next));
				}
			}
			Thread.sleep(100);
		}
	}

	private Activity launch(Intent intent) throws Exception {
		System.out.println("start " + intent.getComponent().getClassName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	private static String texts(View v, boolean shownOnly) {
		StringBuilder sb = new StringBuilder();
		if (shownOnly && !v.isShown()) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  [").append(v.getClass().getSimpleName()).append("] ")
					.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
			sb.append("  [WebView] ").append(Html.fromHtml(
					shadowOf((WebView) v).getLastLoadDataWithBaseURL().data).toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i), shownOnly));
			}
		}
		return sb.toString();
	}
}
