/*
 * Drives the app under Robolectric from system properties. Every launched activity goes into one
 * growing list. settle runs the main looper and appends each activity the others start, and top
 * picks the newest activity that is not finishing for each step. find locates a step's target, a
 * dialog before the activity. texts and shot then report what is on screen and save images.
 */
package com.brirozo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirozo.stubs.NewsServer;
import com.brirozo.stubs.SignInServer;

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
 * -Dextras), follows the activities they start, lets it settle, does the user's steps in -Dsteps
 * (a screenshot after each, target/step<N>.png), prints the texts on screen and writes a
 * screenshot of each open activity to target/<Activity>.png. Run by ./start (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		// NewsServer.start() returns the stub server's port; the resulting base URL ends in a
		// slash and also replaces {server} in string extras.
		String server = "http://127.0.0.1:" + NewsServer.start() + "/";
		System.out.println("news server: " + server);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.brirozo");
		// The class is the first activity the package manager matches for MAIN/LAUNCHER in this
		// package; get(0) throws if the manifest declares none.
		launcher.setClassName("com.brirozo", RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		// Finished activities stay in this list; top skips them and the final report lists them as
		// closed.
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
			// A name containing a dot is used as a full class name; "PageActivity" becomes
			// com.brirozo.news.PageActivity.
			intent.setClassName("com.brirozo", name.contains(".") ? name : "com.brirozo.news." + name);
			stack.add(launch(intent));
			settle(stack);
		}
		// 用户操作：drag 向右拖（开侧滑菜单），drag left 向左拖，@id 点该 id 的控件，其余点显示该文字的控件（先找对话框）
		String[] steps = System.getProperty("steps", "").split(";");
		for (int n = 0; n < steps.length; n++) {
			String step = steps[n].trim();
			if (step.isEmpty()) {
				continue;
			}
			Activity top = top(stack);
			View root = top.getWindow().getDecorView();
			if (step.startsWith("drag")) {
				long t = android.os.SystemClock.uptimeMillis();
				// The drag runs at a third of the height, from x=10 to nine tenths of the width;
				// "drag left" swaps the ends. A root 1000 px wide gives to = 900.
				int y = root.getHeight() / 3, from = 10, to = root.getWidth() * 9 / 10;
				if (step.equals("drag left")) {
					from = to;
					to = 10;
				}
				root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
				// The middle move lands a fifth of the way along: with from=10 and to=900 it is
				// (40 + 900) / 5 = 188. All four events share downTime t and are 20 ms apart.
				root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from * 4 + to) / 5, y, 0));
				root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, y, 0));
				root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
			} else {
				// For "@name" the id is resolved in the top activity's package. An unknown name
				// gives 0, which find never matches, so the step ends in the AssertionError.
				int id = step.startsWith("@") ? top.getResources().getIdentifier(
						step.substring(1), "id", top.getPackageName()) : 0;
				// A showing dialog is searched first, so its button wins over the same text on the
				// activity behind it.
				Dialog shown = ShadowDialog.getLatestDialog();
				View v = shown != null && shown.isShowing()
						? find(shown.getWindow().getDecorView(), step, id) : null;
				v = v != null ? v : find(root, step, id);
				if (v == null) {
					throw new AssertionError("step " + (n + 1) + ": nothing shown on "
							+ top.getClass().getSimpleName() + " is " + step);
				}
				// The match is often a TextView inside a row or a compound button. This climbs to
				// the nearest clickable ancestor, but stops at a direct child of an AdapterView,
				// which is clicked as a list item instead.
				while (v.getParent() instanceof View && !v.isClickable()
						&& !(v.getParent() instanceof AdapterView)) {
					v = (View) v.getParent();
				}
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					// performItemClick reaches the list's OnItemClickListener with the row's
					// position and id, which performClick on the row view does not do.
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
				} else {
					v.performClick();
				}
			}
			// Each settle round runs 100 ms of looper time plus a 100 ms real sleep, so 20 rounds
			// take about 2 s; the one-argument settle uses 60 rounds.
			settle(stack, 20);
			System.out.println("step " + (n + 1) + ": " + step + " on " + top.getClass().getSimpleName());
			// top(stack) is looked up again because the step may have started or finished an
			// activity.
			shot(top(stack), new File("target/step" + (n + 1) + ".png"));
		}
		for (Activity a : stack) {
			if (a.isFinishing()) {
				System.out.println("== " + a.getClass().getSimpleName() + " (closed)");
				continue;
			}
			View root = a.getWindow().getDecorView();
			System.out.println("== screen: " + a.getClass().getSimpleName());
			System.out.print(texts(root, true));
			shot(a, new File("target/" + a.getClass().getSimpleName() + ".png"));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			System.out.print(texts(dialog.getWindow().getDecorView(), true));
		}
		// The two arrays are parallel: platforms[i] labels the posts that servers[i] accepted.
		String[] platforms = { "Sina Weibo", "QQ", "QQ Weibo" };
		SignInServer<?>[] servers = { SignInServer.SINA, SignInServer.QQ, SignInServer.QQ_WEIBO };
		for (int i = 0; i < servers.length; i++) {
			for (Object post : servers[i].accepted) {
				System.out.println("== posted to " + platforms[i] + ": " + post);
			}
		}
		// A toast with a custom view is read whole, with shownOnly false; a plain toast prints the
		// latest toast text.
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			System.out.println("== toast");
			System.out.print(t.getView() != null ? texts(t.getView(), false)
					: ShadowToast.getTextOfLatestToast() + "\n");
		}
	}

	/**
	 * Returns the last activity in launch order that is not finishing, or the last one if all are
	 * finishing. For example [A, B finishing] gives A.
	 */
	private static Activity top(List<Activity> stack) {
		Activity top = stack.get(stack.size() - 1);
		for (Activity a : stack) {
			top = a.isFinishing() ? top : a;
		}
		return top;
	}

	private static void shot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
		// height is 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	// 屏幕上看得见的、显示该文字（或 @id 时 id 相同）的控件
	private static View find(View v, String step, int id) {
		// A view that is not shown or has no visible rect is skipped together with its subtree, so
		// only what is on screen can match.
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return null;
		}
		// In @ mode the id must be non-zero and equal. Otherwise a TextView, including a Button,
		// must have exactly the step's whole text.
		if (step.startsWith("@") ? id != 0 && v.getId() == id
				: v instanceof TextView && step.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The search is depth-first in child order, and the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), step, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void settle(List<Activity> stack) throws Exception {
		settle(stack, 60);
	}

	// 运行主线程消息、跟随新启动的页面，直到安定
	private void settle(List<Activity> stack, int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			// The loop goes over a copy because launch appends to stack; activities launched here
			// are checked in the next round.
			for (Activity a : new ArrayList<Activity>(stack)) {
				// getNextStartedActivity consumes the intent, so each start is launched once.
				// Intents with no component, or for another package, are dropped.
				Intent next = shadowOf(a).getNextStartedActivity();
				if (next != null && next.getComponent() != null
						&& next.getComponent().getPackageName().equals("com.brirozo")) {
					stack.add(launch(next));
				}
			}
			// The real sleep lets the app's background threads, such as requests to the stub
			// server, progress between looper runs.
			Thread.sleep(100);
		}
	}

	private Activity launch(Intent intent) throws Exception {
		System.out.println("start " + intent.getComponent().getClassName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		// setup() drives the activity through create, start, resume and visible, so its views are
		// laid out when it is returned.
		return controller.setup().get();
	}

	private static String texts(View v, boolean shownOnly) {
		StringBuilder sb = new StringBuilder();
		// With shownOnly, a hidden view's whole subtree is left out.
		if (shownOnly && !v.isShown()) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  [").append(v.getClass().getSimpleName()).append("] ")
					.append(((TextView) v).getText()).append('\n');
		}
		// A WebView is read from its last loadDataWithBaseURL data with the HTML tags stripped; a
		// page loaded by URL prints nothing.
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
