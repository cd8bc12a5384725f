package com.privatra.camera.effects.free.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.obtefen.sharing.library.ShareLib;

import java.io.File;

public class FinalActivity extends Activity {

	/**
	 * Static, so it holds the path of the most recently opened preview. Each onCreate overwrites it
	 * with the "fileName" extra; the share handlers use this screen's own file.
	 */
	public static String savedFileName = "";

	private ImageView preview;

	private File  file;

	private Context context;

	private ShareLib shareLib;

	/**
	 * Needs context, so it only works after onCreate has set it. For example, 16 dp at density 2.0
	 * gives 32 px; the cast truncates any fraction.
	 */
	int getPixel(int dp)
	{
		Resources r = context.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else so getPixel can be called from here on.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);
		preview = (ImageView) findViewById(R.id.iv_preview);

		// Get filename from intent
		Intent intent = getIntent();
		if (intent != null) {
			savedFileName = intent.getStringExtra("fileName");
			file = new File(savedFileName);

			// FIT_XY stretches the photo to fill the view and ignores its aspect ratio.
			preview.setScaleType(ImageView.ScaleType.FIT_XY);
			preview.setImageURI(Uri.fromFile(file));
		}
		shareLib = new ShareLib(this, 1, getResources().getString(R.string.app_name));
	}
	public void onGmail(View view)
	{
		finish();

	}
	public void onFacebook(View view)
	{
		shareLib.setFbAppId("YOUR_FACEBOOK_APP_ID");
		shareLib.setSharingType(1);
		// The Uri is rebuilt from this screen's file on each tap.
		shareLib.setImageUri(Uri.fromFile(file));
		shareLib.Share();


	}
	public void onInsta(View view)
	{
		shareLib.setSharingType(2);
		shareLib.setImageUri(Uri.fromFile(file));
		shareLib.Share();
	}
	public void onOthers(View view)
	{
		shareLib.setSharingType(4);
		shareLib.setImageUri(Uri.fromFile(file));
		shareLib.Share();

	}
}
