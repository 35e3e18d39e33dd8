package com.tellaza.guesswordv3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric plays the host and launches the game through the manifest's launcher
 * intent, at the overall level given by -Dlevel, then prints the board. Not a test: surefire runs it
 * only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtra("level", Integer.getInteger("level", 0));
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		waitForPicture();
		System.out.println("level " + text(activity.findViewById(R.id.tvLevel)) + ", gold "
				+ text(activity.findViewById(R.id.tvGold)));
		System.out.println("slots " + row(activity, R.id.resultLayout));
		System.out.println("tiles " + row(activity, R.id.chooseLayout1, R.id.chooseLayout2, R.id.chooseLayout3));
	}

	/** Lets the picture's loading thread finish and its result reach the screen. */
	static void waitForPicture() throws InterruptedException {
		for (int i = 0; i < 500 && ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d instanceof ProgressDialog && d.isShowing()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The character cells (tiles or slots) of the given rows, in order. */
	static List<TextView> cells(Activity activity, int... rows) {
		List<TextView> cells = new ArrayList<TextView>();
		for (int row : rows) {
			ViewGroup group = activity.findViewById(row);
			for (int i = 0; i < group.getChildCount(); i++)
				cells.add((TextView) group.getChildAt(i).findViewById(R.id.textView1));
		}
		return cells;
	}

	private static String row(Activity activity, int... rows) {
		StringBuilder sb = new StringBuilder();
		for (TextView cell : cells(activity, rows)) {
			String s = text(cell);
			sb.append('[').append(s.isEmpty() ? "  " : s).append(']');
		}
		return sb.toString();
	}

	private static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}
}
