/*
 * A toggle screen whose on/off state is a boolean in SharedPreferences. Tapping the toggle flips
 * and commits the flag, shows a progress dialog and starts a WaitingThread. Nine seconds later the
 * thread's message arrives in handleMessage through this activity's Handler, which dismisses the
 * dialog, shows a toast, redraws the bars with actualizeView and then asks for a rating or opens
 * the offer wall. The thread is kept in a static field, so an instance created while it is still
 * running repoints it at its own Handler. The bar values come from Random.
 */
package battery.doctor.saver.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ironsource.mobilcore.MobileCore;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener,
		Handler.Callback {
	Context c = this;
	boolean adshown = false;
	/**
	 * Preference key of the on/off flag. Every read defaults it to false (off) when it is absent.
	 */
	private static final String PREFS_ONOFF_NAME = "sssasasas";

	/**
	 * Static, so it survives a new instance of the activity. Only the off branch of actualizeView
	 * writes it, and both branches reuse it once it is nonzero.
	 */
	private static int _availableValue = 0;

	private SharedPreferences _prefs;
	/**
	 * Non-null only while a toggle run is pending. handleMessage clears it after join.
	 */
	private static WaitingThread _thread;
	private SharedPreferences.Editor _prefsEditor;
	private ProgressBar _actual;
	private ProgressBar _available;
	private ImageView _img;
	private Handler _handler;
	private Random _random;
	private ProgressDialog pd;
	private ToggleButton _onOff;

	private void ads() {
		MobileCore.showOfferWall(MainActivity.this, null, false);

	}

	private void showQuestion() {
		if (!isFinishing()) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(getString(R.string.like_this_app_))
					.setMessage(getString(R.string.if_you_like_this_))
					.setPositiveButton(getString(R.string.rate),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0,
										int arg1) {
									// Saving the rate choice makes later completions skip the
									// question, unless "clicked???2" is also set.
									if (_prefsEditor == null) {
										_prefsEditor = _prefs.edit();
									}
									_prefsEditor.putBoolean("clicked???", true);
									_prefsEditor.commit();
									try {
										// The market: URI opens the store page for this package.
										// If no app can handle it, startActivity throws and the
										// catch opens the offer wall instead.
										Intent i = new Intent(
												Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id="
														+ getPackageName()));
										startActivity(i);
									} catch (Exception e) {
										ads();
									}

								}
							})
					.setNeutralButton(getString(R.string.no_thanks),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface arg0,
										int arg1) {

									ads();

								}
							}).show();
		}
	}

	/**
	 * When no value is stored, i = 28 + 7k with k from 0 to 9, so i ranges from 28 to 91 and
	 * neither clamp changes it. When on, both bars show i. When off, the actual bar shows i/2
	 * minus 3 to 12. For example, i = 56 gives between 16 and 25.
	 */
	protected void actualizeView() {
		if (_prefs.getBoolean(PREFS_ONOFF_NAME, false)) {
			_img.setImageDrawable(getApplicationContext().getResources().getDrawable(
					R.drawable.ok2));
			_onOff.setChecked(true);
			int i = _availableValue;
			if (_availableValue == 0) {
				i = 28 + _random.nextInt(10) * 7;
				if (i < 25) {
					i = 26;
				}
				if (i > 100)
					i = 100;
			}
			_available.setProgress(i);
			_actual.setProgress(i);
		} else {
			_img.setImageDrawable(getResources().getDrawable(R.drawable.no2));
			_onOff.setChecked(false);
			int i = _availableValue;
			if (_availableValue == 0) {
				i = 28 + _random.nextInt(10) * 7;
				if (i < 25) {
					i = 26;
				}
				if (i > 100)
					i = 100;
			}
			_available.setProgress(i);
			_availableValue = i;
			_actual.setProgress((i / 2) - _random.nextInt(10) - 3);
		}

	}

	/**
	 * Runs on the main thread when the WaitingThread message arrives. The null checks drop a
	 * message that comes when no run is pending. join returns quickly, because sendMessage is the
	 * thread's last step.
	 */
	public boolean handleMessage(Message msg) {
		if (_handler != null && _thread != null) {
			if (pd != null)
				pd.dismiss();
			_handler.removeCallbacks(_thread);

			try {
				_thread.join();
				_thread = null;
			} catch (InterruptedException e) {
				ads();
			}
			if (_prefs.getBoolean(PREFS_ONOFF_NAME, false))
				Toast.makeText(getApplicationContext(),
						getString(R.string.boosting_completed_),
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.all_changes_have_been_reversed_),
						Toast.LENGTH_LONG).show();

			actualizeView();

			try {
				// The rate question appears after each run until the user taps Rate. After that,
				// the offer wall opens only if "clicked???2" is true.
				if (_prefs.getBoolean("clicked???", false)) {
					if (_prefs.getBoolean("clicked???2", false))
						ads();
				} else {
					showQuestion();
				}
			} catch (Exception e) {
				ads();
			}
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!adshown) {
			MobileCore.showOfferWall(MainActivity.this, null, false);
			adshown = true;
		} else
			super.onBackPressed();
	}

	public void onClick(View v) {

		if (v.getId() == _onOff.getId()) {

			if (_prefsEditor == null) {
				_prefsEditor = _prefs.edit();
			}
			boolean newValue;
			// The flag is committed before the wait starts, so actualizeView in handleMessage
			// draws the new state.
			if (_prefs.getBoolean(PREFS_ONOFF_NAME, false)) {

				newValue = false;
			} else {

				newValue = true;
			}
			_prefsEditor.putBoolean(PREFS_ONOFF_NAME, newValue);
			_prefsEditor.commit();

			if (newValue) {

				// The dialog is indeterminate and cannot be cancelled (true, false), so it blocks
				// the screen until handleMessage or onDestroy dismisses it.
				pd = ProgressDialog.show(this,
						getString(R.string.increasing_battery_life_),
						getString(R.string.please_wait_), true, false);

			} else {

				pd = ProgressDialog.show(this, getString(R.string.reversing_),
						getString(R.string.please_wait_), true, false);

			}
			// A new thread replaces the static reference. Its message reaches this activity's
			// Handler nine seconds later.
			_thread = new WaitingThread(_handler);
			_thread.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobileCore.init(this,
				"YOUR_MOBILECORE_DEVELOPER_HASH", MobileCore.LOG_TYPE.DEBUG,
				new MobileCore.AD_UNITS[] { MobileCore.AD_UNITS.ALL_UNITS });
		setContentView(R.layout.activity_main);

		_onOff = findViewById(R.id.toggleButton1);

		_onOff.setOnClickListener(this);
		_actual = findViewById(R.id.progressBar1);
		_available = findViewById(R.id.progressBar2);
		_img = findViewById(R.id.imageView1);

		// The preferences file is named after the package and is private to the app.
		_prefs = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);

		_prefsEditor = _prefs.edit();
		_random = new Random();
		_handler = new Handler(this);
		actualizeView();
		// A run started by an earlier instance is pointed at this Handler. Because the field is
		// volatile, the thread sees the change. The dialog is shown again, with its title taken
		// from the stored flag.
		if (_thread != null) {
			_thread._handler = _handler;
			pd = ProgressDialog.show(this, getString(_prefs.getBoolean(PREFS_ONOFF_NAME, false)
					? R.string.increasing_battery_life_ : R.string.reversing_),
					getString(R.string.please_wait_), true, false);
		}
		MobileCore.showOfferWall(this, null, false);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity. A pending thread keeps
		// running and later messages whatever Handler it holds.
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}
}
