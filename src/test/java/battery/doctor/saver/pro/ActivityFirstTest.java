/*
 * Robolectric tests that start the app through its launcher intent and check the first screen.
 * That screen must be ActivityFirst, must log a MobileCore init first, and must show one offer
 * wall at launch. Its image opens MainActivity, its button2 shows another offer wall, and the
 * first back press shows an offer wall while the second finishes. Offer walls are counted from
 * MobileCore log entries.
 */
package battery.doctor.saver.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActivityFirstTest {

	/**
	 * Counts the showOfferWall entries logged under the MobileCore tag, so tests assert totals
	 * such as 1 after launch or 2 after one more trigger.
	 */
	static long offerWalls() {
		return ShadowLog.getLogsForTag("MobileCore").stream()
				.filter(log -> log.msg.startsWith("showOfferWall")).count();
	}

	/** Starts the app as a launcher does: from the manifest's MAIN/LAUNCHER intent. */
	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Building from the resolved launcher class name makes the test follow whatever the
		// manifest declares; setup() runs create, start and resume, so startup ad calls have
		// already been logged on return.
		return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();
	}

	@Test
	public void launcherOpensActivityFirst() throws Exception {
		Activity first = launch();
		assertTrue(first instanceof ActivityFirst);
		// get(0) requires init to be the very first MobileCore log entry.
		assertEquals("init ActivityFirst", ShadowLog.getLogsForTag("MobileCore").get(0).msg);
		assertNotNull(first.findViewById(R.id.button2));
		assertEquals(1, offerWalls());
	}

	@Test
	public void imageOpensBatteryScreen() throws Exception {
		Activity first = launch();
		first.findViewById(R.id.imageView1).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void button2ShowsOfferWall() throws Exception {
		launch().findViewById(R.id.button2).performClick();
		// Expects 2: one offer wall from launch plus one from the click.
		assertEquals(2, offerWalls());
	}

	@Test
	public void firstBackShowsOfferWallNextCloses() throws Exception {
		// Runs the same back-press check on the launched ActivityFirst and on a directly built
		// MainActivity.
		for (Activity screen : new Activity[] { launch(),
				Robolectric.buildActivity(MainActivity.class).setup().get() }) {
			// The baseline is taken for each screen because building a screen already logs offer
			// walls and the log keeps growing across the loop.
			long before = offerWalls();
			screen.onBackPressed();
			assertEquals(before + 1, offerWalls());
			assertFalse(screen.isFinishing());
			screen.onBackPressed();
			assertTrue(screen.isFinishing());
		}
	}
}
