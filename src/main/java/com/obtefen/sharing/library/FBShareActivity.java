/*
 * Shows an image passed by URI, lets the user add a caption, and uploads both to Facebook through
 * the Facebook Android SDK. onCreate reads the image path, an optional extra caption and the app
 * id from the launching intent. The share button restores a saved access token, runs authorize
 * when the session is not valid, and then calls postToWall. postToWall decodes and re-encodes the
 * image, queues an asynchronous upload whose results go to SampleUploadListener, and closes the
 * activity; onActivityResult forwards results so the login flow can finish.
 */
package com.obtefen.sharing.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.BaseKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FBShareActivity extends Activity {

	private EditText captionText;
	private ImageView image;
	private Button shareButton;
	private Uri imageUri;
	private Facebook facebook;
	private String imageUriString;
	private String imageCaption;
	/**
	 * Static, so all instances share it and each onCreate overwrites it with its own intent's
	 * value.
	 */
	private static String APP_ID;

	private final String TAG = "FBShareActivity";
	private final String PUBLISH_PERMISSION = "publish_stream";
	private final String FB_ACCESS_TOKEN = "fb_access_token";
	private final String FB_ACCESS_TOKEN_EXPIRY = "fb_access_expires";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_share);

		shareButton = (Button) findViewById(R.id.share_btn);
		image = (ImageView) findViewById(R.id.share_image_view);
		captionText = (EditText) findViewById(R.id.share_textBox);

		imageUriString = getIntent().getStringExtra("ImagePath");
		imageCaption = getIntent().getStringExtra("Caption");
		imageUri = Uri.parse(imageUriString);
		APP_ID = getIntent().getStringExtra("FBAppId");
		// Without an app id no Facebook object is made and the button gets no listener, so sharing
		// cannot start.
		if(APP_ID != null) {
			facebook = new Facebook(APP_ID);
			image.setImageURI(imageUri);
			shareButton.setOnClickListener(new View.OnClickListener() {
				// Kept as a field so the authorize callback writes the new token to the same
				// preferences the click read from.
				private SharedPreferences mPrefs;

				@Override
				public void onClick(View v) {

					// getPreferences is scoped to this activity, so the saved token lasts across
					// launches of this screen.
					mPrefs = getPreferences(MODE_PRIVATE);
					String access_token = mPrefs.getString(FB_ACCESS_TOKEN, null);
					long expires = mPrefs.getLong(FB_ACCESS_TOKEN_EXPIRY, 0);

					if (access_token != null) {
						facebook.setAccessToken(access_token);
					}

					// Zero is the default when no expiry was saved, so it is not applied.
					if (expires != 0) {
						facebook.setAccessExpires(expires);
					}

					if (!facebook.isSessionValid()) {
						facebook.authorize(FBShareActivity.this,
								new String[] { PUBLISH_PERMISSION }, new Facebook.DialogListener() {

							@Override
							public void onCancel() {
								// Function to handle cancel event
							}

							@Override
							public void onComplete(Bundle b) {
								// Function to handle
								// complete event
								// Edit Preferences and
								// update with the new
								// access_token
								SharedPreferences.Editor editor = mPrefs.edit();
								editor.putString(FB_ACCESS_TOKEN, facebook.getAccessToken());
								editor.putLong(FB_ACCESS_TOKEN_EXPIRY, facebook.getAccessExpires());
								editor.commit();
								postToWall(imageUri);
							}

							@Override
							public void onError(DialogError de) {
								// Function to handle
								// error

								de.printStackTrace();

							}

							@Override
							public void onFacebookError(FacebookError fe) {
								// Function to handle Facebook errors

								fe.printStackTrace();
							}

						});

					} else {
						postToWall(imageUri);
					}
				}
			});
		}else{
			Toast.makeText(this, "Please set FB App id for Sharing on Facebook!", Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the login activity's result to the SDK so authorize can complete and fire its
		// DialogListener.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void postToWall(Uri picUri) {
		String caption = captionText.getText().toString();
		if(imageCaption != null) {
			// Example: typed "Nice" with extra caption "Tag" gives "Nice\nTag".
			caption += "\n"+imageCaption;
		}
		byte[] photo = null;

		ContentResolver cr = getContentResolver();

		InputStream fis;
		try {
			fis = cr.openInputStream(picUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Sample size 1 decodes at full resolution and quality 100 re-encodes it, so large
			// images make large uploads.
			options.inSampleSize = 1;
			Bitmap pic = BitmapFactory.decodeStream(fis, null, options);
			fis.close();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			photo = baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file ends silently; any other failure, including decodeStream returning
			// null for undecodable data, shows a toast instead.
			return;
		}catch(Exception e) {
			Toast.makeText(this, "Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}

		Bundle params = new Bundle();
		params.putString("access_token", facebook.getAccessToken());
		// The REST method name travels as a parameter, which is why the request below passes null
		// as the graph path.
		params.putString("method", "photos.upload");
		params.putString("caption", caption);
		params.putByteArray("picture", photo);
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

		Toast.makeText(this, "Uploading image.", Toast.LENGTH_SHORT).show();
		mAsyncRunner.request(null, params, "POST", new SampleUploadListener(), null);

		// Finishes right after queueing, so the upload and its callbacks outlive the screen.
		finish();

	}

	/**
	 * The BaseKeyListener superclass plays no part in the upload; getInputType returns 0 only to
	 * fill its abstract method.
	 */
	public class SampleUploadListener extends BaseKeyListener implements
	AsyncFacebookRunner.RequestListener {

		/**
		 * The response text is ignored; any completed request counts as a successful post.
		 */
		public void onComplete(String response, Object state) {

			try {
				// process the response here: (executed in background thread)
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Successfully Posted on Facebook.", Toast.LENGTH_LONG)
								.show();
					}
				});
			} catch (FacebookError e) {

				Log.w(TAG, "Facebook Error: " + e.getMessage());
			}
		}
		
		@Override
		public void onIOException(IOException e, Object state) {
			// Failure callbacks only log, so the user sees no message once the activity has
			// closed.
			Log.d(TAG, "Response: IOException" + e.getMessage());
		}
		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			Log.d(TAG, "Response: FileNotFoundException" + e.getMessage());
		}
		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			Log.d(TAG, "Response: MalformedURLException" + e.getMessage());
		}
		
		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.d(TAG, "Response: FacebookError" + e.getMessage());
		}

		@Override
		public int getInputType() {
			return 0;
		}
	}

}
