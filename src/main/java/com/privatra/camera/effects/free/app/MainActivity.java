/*
 * Runs a camera screen that shows a live filtered preview and saves filtered photos. CameraPlugin
 * previews into the small surface, and onPreviewFrame turns each frame into mBitmap. It runs the
 * current ApplyEffect on that bitmap and draws it on the full surface through the matrix built in
 * getPreviewSize. Swiping the ViewPager or returning from GridActivity sets the effect id kept in
 * pageSelected. A capture shows progressDialog, and pictureTaken hands the file to saveFile.
 * saveFile reapplies the effect on a background thread, rewrites the JPEG and opens FinalActivity
 * with its path.
 */
package com.privatra.camera.effects.free.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.camerawrapper.CameraInterface;
import com.example.camerawrapper.CameraPlugin;
import com.example.camerawrapper.CameraUtils;
import com.example.camerawrapper.OrientationSensor;
import com.example.camerawrapper.SaveBitmapTask;
import com.selritor.core.ApplyEffect;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.ixvenex.Decoder;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements CameraInterface,
View.OnClickListener,SurfaceHolder.Callback,ViewPager.OnPageChangeListener,SaveBitmapTask.OnPreExecuteListener {

	/**
	 * Owns the camera and calls back into this activity through the CameraInterface methods
	 * getPreviewSize, onPreviewFrame and pictureTaken.
	 */
	private CameraPlugin cameraPlugin;
	/**
	 * Holder of the full-size surface that receives processed frames; the camera itself previews
	 * into the small surface.
	 */
	private SurfaceHolder mHolder;
	private Camera.Size previewSize;
	/**
	 * mBitmap is the preview-sized frame buffer; drawnBitmap points at the same object once a
	 * frame is drawn, and is what setup receives when the effect changes.
	 */
	private Bitmap mBitmap,drawnBitmap;
	private Paint mPaint;
	/**
	 * Maps preview bitmap coordinates to screen coordinates. It is null until getPreviewSize runs,
	 * and no frame is drawn while it is null.
	 */
	private Matrix matrix;
	private int width, height;
	public static int frontCam;
	private final int defaultCamId = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private Button cameraSwapButton, flashButton, effectButton,
	captureButton, gallaryButton;


	private ApplyEffect mApplyEffect;
	/**
	 * Index of the current effect, 0 being NORMAL; static, so the save thread and later instances
	 * read the same value.
	 */
	private static int pageSelected;
	private TextView textview;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mApplyEffect = new ApplyEffect(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		Log.i("my", "width=" + width);

		Log.i("my", "height=" + height);
		Toast.makeText(this, "SWIPE SCREEN TO CHANGE EFFECT.", Toast.LENGTH_LONG).show();
		SurfaceView smallSurface = (SurfaceView) findViewById(R.id.smallSurface);
		SurfaceHolder holder = smallSurface.getHolder();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		// The camera previews into the small surface, while this activity draws the filtered
		// frames into mHolder's surface.
		cameraPlugin = new CameraPlugin(this, holder, this, defaultCamId);
		initializeOnclicks();
		MyPagerAdapter adapter=new MyPagerAdapter();
		ViewPager myPager=(ViewPager)findViewById(R.id.myviewpager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.setOnPageChangeListener(MainActivity.this);

	}

	private void initializeOnclicks() {
		effectButton = (Button) findViewById(R.id.effectButton);
		flashButton = (Button) findViewById(R.id.flashButton);

		cameraSwapButton = (Button) findViewById(R.id.cameraSwapButton);
		captureButton = (Button) findViewById(R.id.captureButton);
		gallaryButton=(Button) findViewById(R.id.gallaryButton);
		effectButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		cameraSwapButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		gallaryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraPlugin.onResume();

		// Recreated on each resume, and dismissed and cleared on pause. pictureTaken ignores
		// results while it is null.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

	}

	@Override
	protected void onPause() {
		super.onPause();
		cameraPlugin.onPause();
		progressDialog.dismiss();
		progressDialog = null;
	}

	@Override
	public void onOrientationChanged(OrientationSensor.DeviceOrientation orientation) {

	}
	@Override
	public Camera.Size getPreviewSize(List<Camera.Size> sizes) {

		// Targets half the screen's width and height; the matrix later scales the frame up to fill
		// the screen.
		previewSize = CameraUtils.getOptimalPreviewSize(sizes, width / 2
				, height / 2
				);
		float wC = previewSize.width;
		float hC = previewSize.height;

		// These two ratios are only logged; setMatrix computes the scale actually used.
		float scalewidth = width / wC;
		float scaleheight = height / hC;

		Log.i("check", " getPreviewSize was called! h:" + scaleheight
				+ " w:" + scalewidth);
		Log.i("my", "hC=" + hC + "wc=" + wC);
		// Reallocated on each call so the frame buffer matches the size just chosen.
		mBitmap = Bitmap.createBitmap((int) wC, (int) hC, Bitmap.Config.ARGB_8888);

		// The rotated image must land in positive coordinates. The back camera rotates 90 degrees
		// and then shifts right by hC. The front camera is also mirrored, so it needs a shift of hC
		// and wC. Both end up hC wide and wC tall.
		switch (cameraPlugin.getCurrentCamId()) {
		case Camera.CameraInfo.CAMERA_FACING_BACK:
			matrix = new Matrix();
			matrix.preTranslate(hC, 0);
			Log.i("my", "scale h=" + scaleheight + "scale w=" + scalewidth);
			matrix.preRotate(90);
			break;
		case Camera.CameraInfo.CAMERA_FACING_FRONT:
			matrix = new Matrix();
			matrix.preRotate(90);
			matrix.preScale(-1, 1);
			matrix.postTranslate(hC, wC);

			break;
		default:
			matrix = new Matrix();
			break;
		}
		mPaint = new Paint();
		// Passed as (height, width) because, after the 90 degree rotation, the preview width runs
		// along the screen height.
		setMatrix(height,width);
		return previewSize;
	}

	@Override
	public Camera.Size getPictureSize(List<Camera.Size> sizes) {

		return null;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Appends the scale that stretches the rotated frame over the screen. With a 1080x1920 screen
	 * and a 640x480 preview, sx = 1920/640 = 3 and sy = 1080/480 = 2.25, so postScale(sy, sx)
	 * turns the rotated image, 480 wide and 640 tall, into 1080 by 1920. It must run after the
	 * rotation is set, since postScale applies last.
	 */
	private void setMatrix(float vw, float vh) {
		float sx = vw / previewSize.width;
		float sy = vh / previewSize.height;
		Log.i("check", sx + "sy=" + sy);
		matrix.postScale(sy, sx);
	}

	// called to draw the preview then post it on canvas

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		// Fallback when getPreviewSize has not run: the buffer is sized from the camera parameters
		// and this frame is skipped. While matrix is still null, later frames are skipped too.
		if(mBitmap == null) {
			previewSize = camera.getParameters().getPreviewSize();
			mBitmap = Bitmap.createBitmap(previewSize.width,
					previewSize.height, Bitmap.Config.ARGB_8888);

			mPaint=new Paint();
		} else if (matrix != null) {
			if (mHolder.getSurface().isValid()) {
				// The camera bytes fill mBitmap, and the effect then runs in place on that same
				// bitmap before it is drawn.
				Decoder.decodeYUB(data, mBitmap);
				// Each lockCanvas must be paired with unlockCanvasAndPost, so nothing between them
				// may return early.
				Canvas canvas = mHolder.lockCanvas();
				drawnBitmap=mBitmap;
				mApplyEffect.apply(drawnBitmap);
				canvas.drawBitmap(drawnBitmap, matrix, mPaint);
				mHolder.unlockCanvasAndPost(canvas);
			}

		}

	}
	// after picture taken it is called, then save file
	@Override
	public void pictureTaken(boolean success, String fileName) {

		if (progressDialog != null) {
			// On failure the second argument is shown as error text rather than used as a path.
			if (success) {
				progressDialog.setMessage("Applying effect . . .");
				// Frees the preview buffer before saveFile decodes the full photo.
				mBitmap.recycle();
				saveFile(fileName);
			} else {
				progressDialog.dismiss();
				Toast.makeText(this, "Error: " + fileName, Toast.LENGTH_LONG)
				.show();
			}
		}
	}
	/**
	 * Uses a plain thread so that decoding, filtering and compressing the full photo happen off
	 * the UI thread; toasts are posted through Toaster.
	 */
	private void saveFile(final String savedFileName) {
		// Held here, because onPause clears the field while this thread may still run.
		final ProgressDialog dialog = progressDialog;

		new Thread(new Runnable() {
			public void run() {
				Bitmap bm;
				try
				{
					// If decodeFile returns null, the first call on bm throws a
					// NullPointerException, which the outer catch reports as a save error.
					try
					{	bm = BitmapFactory.decodeFile(savedFileName);

					if(cameraPlugin.getCurrentCamId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
					{
						Log.i("my","inside save");

						Matrix mat = new Matrix();
						// Mirrors front camera photos so the saved image matches the mirrored preview.
						mat.preScale(-1, 1);
						bm = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),mat,true);
					}
					// Page 0 (NORMAL) saves the photo without an effect. Otherwise the photo is
					// copied as a mutable ARGB_8888 bitmap, and setup gets this bitmap rather than
					// the preview frame before apply writes into it.
					if( pageSelected > 0){
						Bitmap bmp = bm.copy(Bitmap.Config.ARGB_8888, true);
						bm.recycle();
						bm=bmp;
						mApplyEffect.setId(pageSelected);
						mApplyEffect.setup(bm);
						mApplyEffect.apply(bm);
						mApplyEffect.setId(pageSelected);
					}
					// Overwrites the captured file in place at JPEG quality 100, so the saved path
					// holds the filtered photo.
					BufferedOutputStream fOut = new BufferedOutputStream(new FileOutputStream(new File(savedFileName)));

					try {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
					} finally {
						// close runs even if compress or flush throws.
						fOut.close();
					}
					bm.recycle();
				}
				catch (OutOfMemoryError e) {
					// OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
					// The return skips the media scan and the preview screen.
					e.printStackTrace();
					new Toaster().execute("Cannot save due to out of memory error.");
					dialog.dismiss();
					return;
				}
				new Toaster().execute("File saved at: " + savedFileName);
				// Adds the file to the media index so galleries can list it; the completion
				// callback does nothing.
				MediaScannerConnection.scanFile(MainActivity.this,
						new String[] { savedFileName },
						new String[] { "image/*" },
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path,
									Uri uri) {
							}
						});
				dialog.dismiss();
				// FinalActivity reads this path from the fileName extra to show and share the
				// image.
				Intent preview = new Intent(MainActivity.this,FinalActivity.class);
				preview.putExtra("fileName",savedFileName);
				startActivity(preview);
				}
			catch (Exception e) {
				// Any other exception, I/O errors included, dismisses the dialog and shows the
				// path in a toast; no preview opens.
				e.printStackTrace();
				dialog.dismiss();
				new Toaster().execute("Error saving picture."+ savedFileName);

			}
			}
		}).start();
	}
	/**
	 * Shows a toast from a background thread. execute passes the text through doInBackground, and
	 * onPostExecute, where the Toast is made, runs on the UI thread.
	 */
	private class Toaster extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Set in onResume and nulled in onPause; saveFile keeps its own reference for the save thread.
	 */
	private ProgressDialog progressDialog;
	public void onPreExecute() {
		progressDialog.setMessage("Saving ...");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cameraSwapButton:
			// getNumberOfCameras exists only from API 9, hence the version check before it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				if(Camera.getNumberOfCameras() > 1) {
					cameraPlugin.toggleCamera();
				} else {
					Toast.makeText(this, "No front camera...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this,
						"No front camera...", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.flashButton:
			// Cycles the flash from AUTO to ON to OFF and back to AUTO, updating the button image;
			// a null mode or any other mode leaves the flash unchanged.
			if(cameraPlugin.getCameraState() == CameraPlugin.State.PREVIEWING) {
				String flashMode = cameraPlugin.getFlashMode();
				if(flashMode != null) {
					if(flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
						flashButton.setBackgroundResource(R.drawable.selector_flash_on);
						cameraPlugin.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						Toast.makeText(this, "Flash turned on.", Toast.LENGTH_SHORT).show();
					} else if(flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
						flashButton.setBackgroundResource(R.drawable.selector_flash_off);
						cameraPlugin.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						Toast.makeText(this, "Flash turned off.", Toast.LENGTH_SHORT).show();
					} else if(flashMode.equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
						flashButton.setBackgroundResource(R.drawable.selector_flash_auto);
						cameraPlugin.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
						Toast.makeText(this, "Auto flash mode.", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.effectButton:
			Intent intent = new Intent(MainActivity.this,
					GridActivity.class);
			// Request code 1: onActivityResult reads the chosen effect from the returnedData
			// extra.
			startActivityForResult(intent, 1);
			break;
		case R.id.captureButton:

			if (cameraPlugin.getCameraState() == CameraPlugin.State.PREVIEWING) {
				// Capture needs external storage to be mounted; otherwise only a toast is shown.
				if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
					// Dismissed when saving ends, when the capture or save fails, or on pause.
					progressDialog.setMessage("Capturing ...");
					progressDialog.show();
					cameraPlugin.takePicture(this);
				} else {
					Toast.makeText(this,
							"Please insert SDCARD to capture images!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.gallaryButton:
			Intent in = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
			// Request code 2: onActivityResult only checks the picked image's Uri for null.
			startActivityForResult(in, 2);


			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {



	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}


	// switch the live effect to the page shown and show its name
	@Override
	public void onPageSelected(int number) {
		Log.i("check","page selected "+number);
		// Stored before setup so that the save thread applies the same effect.
		pageSelected=number;
		mApplyEffect.setId(pageSelected);
		// drawnBitmap is still null if no frame has been drawn yet.
		mApplyEffect.setup(drawnBitmap);
		// Finds the label by the Integer tag MyPagerAdapter gave it. findViewWithTag compares tags
		// with equals, so the autoboxed position matches.
		textview = (TextView) findViewById(R.id.myviewpager).findViewWithTag(number);
		// number stays within 0 to 18, since getCount returns effects_name.length.
		textview.setText(effects_name[pageSelected]);

	}

	// called when activity in which it called ends
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK && requestCode==1){
			// Falls back to effect 1 if the extra is missing; NewPagerAdapter sends 3 or 4. Only
			// the effect changes: the ViewPager stays on its page and label.
			pageSelected = data.getIntExtra( "returnedData",1);
			Toast.makeText(MainActivity.this, "returned from activity"+pageSelected, Toast.LENGTH_LONG).show();
			mApplyEffect.setId(pageSelected);
			mApplyEffect.setup(drawnBitmap);
		}
		else if(resultCode==Activity.RESULT_OK && requestCode==2)
		{
			try{
				Uri selectedImage = data.getData();
				// A null Uri leads to the SD card toast.
				if(selectedImage != null)
					Toast.makeText(MainActivity.this, "returned from gallary", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, "SD card Not Mounted",Toast.LENGTH_SHORT).show();

			}
			catch(Exception e)
			{
				Log.i("check",""+e);
			}

		}
	}

	/**
	 * One name for each of the 19 pages.
	 */
	private String[] effects_name = {"NORMAL","ADORABLE","ANTIQUE","BELOVED","CHARMING","CLASSIC","CUTE"
			,"DELIGHTFUL","GEM","GLORIOUS","GOLDEN","LOVELY","MOMENTOUS","NOSTALGIC","OLDPHOTO","PASSIONATE",
			"PRECIOUS","RETRO","ROMANTIC"};
	/**
	 * Every page inflates the same layout. textview is rebound to the label of whichever page was
	 * inflated most recently. Each label is tagged with its page's position, by which onPageSelected
	 * finds the selected page's label.
	 */
	class MyPagerAdapter extends PagerAdapter{

		@Override

		public Object instantiateItem(View collection, int position) {



			LayoutInflater inflater = (LayoutInflater) collection.getContext()

					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



			int resId = R.layout.grid_layout;



			// Inflated without a parent and then added to the pager by hand, as the View-based
			// instantiateItem expects.
			View view = inflater.inflate(resId, null);
			textview=(TextView) view.findViewById(R.id.effect_name);
			textview.setTag(position);


			((ViewPager) collection).addView(view,0);

			Log.d("check","position"+position);
			Log.d("check","page selected inside pager "+pageSelected);

			return view;



		}



		@Override

		public void destroyItem(View collection, int position, Object view) {


			((ViewPager) collection).removeView((View) view);


		}



		@Override

		public int getCount() {





			// One page per effect name, so each page position equals its effect id.
			return effects_name.length;

		}



		@Override

		public boolean isViewFromObject(View view, Object object) {





			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;





		}



		@Override

		public Parcelable saveState() {



			return null;

		}



		@Override

		public void startUpdate(ViewGroup container) {


		}

	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {


	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
