/*
 * Robolectric tests for the screen that shows a captured photo and shares it. Each test starts
 * from a 40x30 JPEG written to the app's external files folder and opened by path, then taps one
 * of the screen's buttons. The Facebook tests build FBShareActivity from the intent the screen
 * started and read the last request kept by AsyncFacebookRunner. The Instagram and chooser tests
 * inspect the ACTION_SEND intent that was started.
 */
package com.privatra.camera.effects.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.android.AsyncFacebookRunner;
import com.obtefen.sharing.library.FBShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The result screen's jobs, from FinalActivity opened as MainActivity's capture opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;
    private FinalActivity activity;

    @Before
    public void openWithAPhoto() throws Exception {
        photo = new File(app.getExternalFilesDir(null), "photo.jpeg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent preview = new Intent(app, FinalActivity.class);
        preview.putExtra("fileName", photo.getPath());
        activity = Robolectric.buildActivity(FinalActivity.class, preview).setup().get();
        // lastRequest is static, so a request left by an earlier test would make the null checks
        // and awaits pass too early.
        AsyncFacebookRunner.lastRequest = null;
    }

    /**
     * Taps the result screen's button at the given place: start over, Facebook, Instagram, others.
     */
    static void tap(FinalActivity activity, int button) {
        // Relies on the layout: the preview's parent holds the button row as its second child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.iv_preview).getParent()).getChildAt(1);
        buttons.getChildAt(button).performClick();
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after about ten seconds; each round idles the main looper so toasts and results
        // posted from background work appear.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private FBShareActivity facebookShare() {
        tap(activity, 1);
        // The extras checked are the three that ShareLib's Facebook case sets: the photo's file
        // URI as a string, the app id and the app name as caption.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo).toString(), intent.getStringExtra("ImagePath"));
        assertEquals("YOUR_FACEBOOK_APP_ID", intent.getStringExtra("FBAppId"));
        assertEquals("Camera Effects", intent.getStringExtra("Caption"));
        return Robolectric.buildActivity(FBShareActivity.class, intent).setup().get();
    }

    private static SharedPreferences preferences(Activity share) {
        // getPreferences is scoped to the activity's class, so this reads FBShareActivity's own
        // stored token and expiry.
        return share.getPreferences(Activity.MODE_PRIVATE);
    }

    @Test
    public void facebookSignsInAndUploadsThePhotoWithItsCaption() throws Exception {
        FBShareActivity share = facebookShare();
        assertNotNull(((ImageView) share.findViewById(R.id.share_image_view)).getDrawable());
        ((EditText) share.findViewById(R.id.share_textBox)).setText("At the beach");
        share.findViewById(R.id.share_btn).performClick();

        // Tapping share is expected to sign in, store a token with a future expiry and finish the
        // activity before the upload is seen.
        String token = preferences(share).getString("fb_access_token", null);
        assertNotNull(token);
        assertTrue(preferences(share).getLong("fb_access_expires", 0) > System.currentTimeMillis());
        assertTrue(share.isFinishing());
        await(() -> ShadowToast.showedToast("Successfully Posted on Facebook."));
        Bundle posted = AsyncFacebookRunner.lastRequest;
        assertEquals("photos.upload", posted.getString("method"));
        // The posted caption is the typed text and the app name joined by a newline, and the
        // picture decodes back to the 40-pixel width written in setup.
        assertEquals("At the beach\nCamera Effects", posted.getString("caption"));
        assertEquals(token, posted.getString("access_token"));
        byte[] picture = posted.getByteArray("picture");
        assertEquals(40, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
    }

    private String tokenPostedWithStoredExpiry(long expires) throws Exception {
        FBShareActivity share = facebookShare();
        // The token and expiry are stored before share is tapped, so the upload shows whether the
        // stored token was reused.
        preferences(share).edit().putString("fb_access_token", "stored").putLong("fb_access_expires", expires).commit();
        share.findViewById(R.id.share_btn).performClick();
        await(() -> AsyncFacebookRunner.lastRequest != null);
        return AsyncFacebookRunner.lastRequest.getString("access_token");
    }

    @Test
    public void storedTokenSkipsSignInUntilItExpires() throws Exception {
        // An expiry a minute ahead keeps the stored token; one a minute behind forces a new
        // sign-in, whose token differs.
        assertEquals("stored", tokenPostedWithStoredExpiry(System.currentTimeMillis() + 60000));
        // Cleared so the second helper call waits for its own request.
        AsyncFacebookRunner.lastRequest = null;
        assertNotEquals("stored", tokenPostedWithStoredExpiry(System.currentTimeMillis() - 60000));
    }

    @Test
    public void facebookWithoutAnAppIdAsksForOne() {
        // There is no FBAppId extra, so the activity is expected to toast a request for one and
        // post nothing when share is tapped.
        Intent intent = new Intent(app, FBShareActivity.class).putExtra("ImagePath", Uri.fromFile(photo).toString());
        FBShareActivity share = Robolectric.buildActivity(FBShareActivity.class, intent).setup().get();
        assertTrue(ShadowToast.showedToast("Please set FB App id for Sharing on Facebook!"));
        share.findViewById(R.id.share_btn).performClick();
        assertNull(AsyncFacebookRunner.lastRequest);
    }

    @Test
    public void instagramGetsTheImage() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package lets the installed-package check in ShareLib's Instagram case
        // succeed.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        tap(activity, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.instagram.android", intent.getPackage());
        assertEquals("image/*", intent.getType());
        assertEquals(Uri.fromFile(photo), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramMissingIsSaid() {
        // Without the package the check throws, so nothing is started and only the toast appears.
        tap(activity, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("Instagram is not installed."));
    }

    @Test
    public void othersGetAChooser() {
        tap(activity, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent as EXTRA_INTENT, with the same type and
        // stream ShareLib set.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
