package com.zalrinix.ucars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrinix.ucars.standin.StandInServer;
import com.zalrinix.ucars.ui.DriverWorkplaceActivity;
import com.zalrinix.ucars.ui.PassengerStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test; run by name): the stand-in server on a free port, ucars.server pointing
 * at it, then the start that -Dapp names (passenger, the default, or driver) under Robolectric,
 * printing what each screen shows as it opens the next one.
 * mvn -B -q test -Dtest=Start -Dapp=passenger
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		StandInServer server = new StandInServer();
		System.setProperty("ucars.server", server.start());
		System.out.println("stand-in server at " + System.getProperty("ucars.server"));
		Class<? extends Activity> start = "driver".equals(System.getProperty("app"))
				? DriverWorkplaceActivity.class : PassengerStartupActivity.class;
		Activity screen = Robolectric.buildActivity(start).setup().get();
		print(screen);
		Intent next = shadowOf(screen).peekNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> nextScreen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			print(Robolectric.buildActivity(nextScreen, next).setup().get());
		}
		server.stop();
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			boolean empty = text.getText().length() == 0;
			if (!empty || (view instanceof EditText && text.getHint() != null)) {
				System.out.println(empty ? "[" + text.getHint() + "]" : text.getText());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
