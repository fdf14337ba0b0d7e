/*
 * Robolectric tests for MainActivity, whose on/off state is a boolean under "sssasasas" in
 * preferences named after the package. The helpers work in order: open saves the state and builds
 * the screen, toggled clicks the toggle, and waitForThread joins WaitingThread and drains the main
 * looper. The tests then check the progress dialog, the toast, the views, rotation handover and
 * the rate question that follows.
 */
package battery.doctor.saver.pro;

import static battery.doctor.saver.pro.ActivityFirstTest.offerWalls;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	private static MainActivity open(boolean on) {
		// commit writes synchronously before the activity is built, so onCreate reads the new
		// value.
		prefs().edit().putBoolean("sssasasas", on).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Sits out WaitingThread's 9 s, then runs what it posted to the screen's Handler. */
	private static void waitForThread() throws InterruptedException {
		// Scans every live JVM thread and blocks on each WaitingThread until it ends.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof WaitingThread)
				thread.join();
		// Runs the messages the thread posted to the main looper, such as dismissing the dialog
		// and updating the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivity toggled(boolean on) {
		// Opens in the opposite state so one click reaches the wanted one; with on=true the saved
		// false becomes true, and the !on default makes the check fail if the key is absent.
		MainActivity screen = open(!on);
		screen.findViewById(R.id.toggleButton1).performClick();
		assertEquals(on, prefs().getBoolean("sssasasas", !on));
		return screen;
	}

	private static AlertDialog press(int button) {
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(button).performClick();
		// Drains the looper so the button's effects, such as starting an activity or showing an
		// offer wall, run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return question;
	}

	private static void assertShows(MainActivity screen, boolean on) {
		ImageView image = screen.findViewById(R.id.imageView1);
		// Compares the drawable's source resource: ok2 when on, no2 when off.
		assertEquals(on ? R.drawable.ok2 : R.drawable.no2,
				shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(on, ((ToggleButton) screen.findViewById(R.id.toggleButton1)).isChecked());
		int actual = ((ProgressBar) screen.findViewById(R.id.progressBar1)).getProgress();
		int available = ((ProgressBar) screen.findViewById(R.id.progressBar2)).getProgress();
		// When on, bar1 must equal bar2; when off, it must be strictly lower.
		assertTrue(on ? actual == available : actual < available);
	}

	@Test
	public void opensWithSavedState() {
		assertShows(open(false), false);
		assertShows(open(true), true);
		// Each open shows one offer wall, so two opens give 2.
		assertEquals(2, offerWalls());
	}

	private static void assertWaitsThenShows(boolean on, int title, int toast)
			throws InterruptedException {
		MainActivity screen = toggled(on);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(title), shadowOf(progress).getTitle());
		waitForThread();
		assertFalse(progress.isShowing());
		assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
		assertShows(screen, on);
	}

	@Test
	public void boostWaitsThenShowsOn() throws Exception {
		assertWaitsThenShows(true, R.string.increasing_battery_life_, R.string.boosting_completed_);
	}

	@Test
	public void reverseWaitsThenShowsOff() throws Exception {
		assertWaitsThenShows(false, R.string.reversing_, R.string.all_changes_have_been_reversed_);
	}

	@Test
	public void rotationDuringWaitHandsItToTheNewScreen() throws Exception {
		MainActivity old = toggled(true);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Recreating destroys the old screen while the thread still runs; the old dialog must
		// close and the new screen must show its own.
		old.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForThread();
		// The rate dialog's context wraps the new activity, so the thread's result reached the
		// recreated screen.
		assertNotSame(old, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
	}

	@Test
	public void rateOpensMarketAndQuestionDoesNotComeAgain() throws Exception {
		MainActivity screen = toggled(true);
		waitForThread();
		AlertDialog question = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(screen.getString(R.string.like_this_app_), shadowOf(question).getTitle());
		assertEquals(screen.getString(R.string.if_you_like_this_), shadowOf(question).getMessage());
		assertEquals("market://details?id=battery.doctor.saver.pro",
				shadowOf(screen).getNextStartedActivity().getDataString());

		// Toggles back off; after that wait the latest dialog is not showing, so the question was
		// not shown again.
		screen.findViewById(R.id.toggleButton1).performClick();
		waitForThread();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noThanksShowsOfferWall() throws Exception {
		toggled(true);
		waitForThread();
		press(AlertDialog.BUTTON_NEUTRAL);
		// Expects 2: one offer wall from opening plus one from the neutral button.
		assertEquals(2, offerWalls());
	}

	@Test
	public void rateWithoutMarketAppShowsOfferWall() throws Exception {
		// Makes startActivity fail when nothing resolves the intent, so the market link has no
		// target and the screen must fall back to an offer wall.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity screen = toggled(true);
		waitForThread();
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(2, offerWalls());
	}
}
