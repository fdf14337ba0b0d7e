/*
 * Entry screen that initializes the MobileCore ad SDK in onCreate and opens its offer wall right
 * away. Tapping the image starts MainActivity, and the button opens the offer wall again. The
 * first back press also opens the offer wall instead of leaving the screen.
 */
package battery.doctor.saver.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ironsource.mobilcore.MobileCore;

public class ActivityFirst extends Activity {
	Context c = this;
	/**
	 * Set on the first back press so that the next press reaches the default back handling. It is
	 * never reset, so every later back press leaves the screen.
	 */
	boolean adshown = false;

	private void ads() {
		MobileCore.showOfferWall(ActivityFirst.this, null, false);
	}

	@Override
	public void onBackPressed() {
		if (!adshown) {
			MobileCore.showOfferWall(ActivityFirst.this, null, false);
			adshown = true;
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobileCore.init(this,
				"YOUR_MOBILECORE_DEVELOPER_HASH", MobileCore.LOG_TYPE.DEBUG,
				new MobileCore.AD_UNITS[] { MobileCore.AD_UNITS.ALL_UNITS });
		setContentView(R.layout.activity_first);
		ImageView image = findViewById(R.id.imageView1);
		image.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));

			}
		});
		Button doBanners = findViewById(R.id.button2);
		doBanners.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ads();
			}
		});
		MobileCore.showOfferWall(this, null, false);
	}

}
