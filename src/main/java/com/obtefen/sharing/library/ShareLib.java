/*
 * Starts the activity that shares one image, chosen by the sharing type. It either opens
 * FBShareActivity with the image URI, app id and app name as string extras, sends to the Instagram
 * package once it is found installed, or offers a chooser. Any other type value starts nothing.
 * The setters only store values, so set the image URI, and for Facebook the app id, before calling
 * Share.
 */
package com.obtefen.sharing.library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * Shares one image: 1 to Facebook through FBShareActivity, 2 to the Instagram app, 4 to whatever
 * app the user picks. The app's name goes with a Facebook post as its caption.
 */
public class ShareLib {

	private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

	private Activity activity;
	private int sharingType;
	private String appName;
	private String fbAppId;
	private Uri imageUri;

	public ShareLib(Activity activity, int sharingType, String appName) {
		this.activity = activity;
		this.sharingType = sharingType;
		this.appName = appName;
	}

	public void setFbAppId(String fbAppId) {
		this.fbAppId = fbAppId;
	}

	public void setSharingType(int sharingType) {
		this.sharingType = sharingType;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void Share() {
		// Built before the switch for the Instagram and chooser cases; the Facebook case passes
		// the URI as a string extra instead.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/*");
		send.putExtra(Intent.EXTRA_STREAM, imageUri);
		switch (sharingType) {
		case 1:
			Intent facebook = new Intent(activity, FBShareActivity.class);
			facebook.putExtra("ImagePath", imageUri.toString());
			facebook.putExtra("FBAppId", fbAppId);
			facebook.putExtra("Caption", appName);
			activity.startActivity(facebook);
			break;
		case 2:
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent, which
				// leads to the toast instead of a start.
				activity.getPackageManager().getPackageInfo(INSTAGRAM_PACKAGE, 0);
				send.setPackage(INSTAGRAM_PACKAGE);
				activity.startActivity(send);
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(activity, "Instagram is not installed.", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			activity.startActivity(Intent.createChooser(send, "Share via"));
			break;
		}
	}
}
