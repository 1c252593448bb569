/*
 * Robolectric tests that drive the selfie attendance screen: opening it from the dashboard, taking
 * a photo through the camera intent, stamping it and uploading it with the device location. Before
 * each test, setUp calls Portal.start and stores a registration number and date of birth in the
 * "user_details" preferences, and the expected upload line names that registration number. A
 * capture is simulated by writing a JPEG to the file Uri the activity puts in EXTRA_OUTPUT and
 * then delivering an activity result. Other tests cover the location permission flow, a cancelled
 * capture, a stamp that cannot be written, recreation mid-capture, a refused upload and the part
 * layout of the two-file multipart request.
 */
package com.landaria.sankalp;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.location.LocationManager.GPS_PROVIDER;
import static com.landaria.sankalp.LocationUtil.Permissionutilites.REQUEST_PERMISSION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;

import com.landaria.sankalp.LocationUtil.Permissionutilites;
import com.landaria.sankalp.activity.MainActivity;
import com.landaria.sankalp.activity.SelfieAttendance;
import com.landaria.sankalp.retrofit.ApiConfig;
import com.landaria.sankalp.retrofit.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class SelfieAttendanceTest {
    /**
     * The single permission the activity is expected to request, reused as the permissions array
     * in the results the tests deliver.
     */
    private static final String[] LOCATION = {ACCESS_FINE_LOCATION};
    private Application app;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before any activity built later
        // reads them.
        app.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putString("regno", "SK1001").putString("dob", "14-05-1998").commit();
    }

    @Test
    public void selfieFromDashboardIsStampedAndUploadedWithTheLocation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.selfiecamera).performClick();
        // The dashboard click is not assumed to start the screen at once, so the check is polled
        // until an intent is recorded; peek leaves the intent in place for the next line to take.
        Portal.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent selfie = shadowOf(main).getNextStartedActivity();
        assertEquals(SelfieAttendance.class.getName(), selfie.getComponent().getClassName());
        assertTrue(selfie.getStringExtra("response").contains("my_attendance"));

        // Coordinates vary with nanoTime, so the upload line can only match if the activity sent
        // this exact fix; e.g. nanoTime % 100000 = 43210 gives latitude 12.904321, and nanoTime %
        // 1000 = 517 gives longitude 77.500517.
        double lat = 12.9 + (System.nanoTime() % 100000) / 1e7, lon = 77.5 + (System.nanoTime() % 1000) / 1e6;
        // Granting before the activity is built is why it must make no permission request.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and given a fix before the activity starts, so the fix is
        // available when the screen asks for a location.
        shadowOf(locations).setProviderEnabled(GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);

        SelfieAttendance activity = Robolectric.buildActivity(SelfieAttendance.class, selfie).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        ImageView preview = activity.findViewById(R.id.captureimage);
        preview.performClick();
        // The camera intent is the latest started activity; with the permission granted and a fix
        // present, nothing else is expected to have been started.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo path is chosen by the activity; the test writes the JPEG there itself, as a
        // camera app would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data intent means the activity must read the photo from its own output Uri, not
        // from the result.
        shadowOf(activity).receiveResult(camera, RESULT_OK, null);

        Bitmap stamped = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Stamping keeps the photo's 1600 px width.
        assertEquals(1600, stamped.getWidth());
        // legacy graphics records canvas calls: the grey band for the text, the photo drawn 150 px up
        assertTrue(shadowOf(stamped).getDescription().contains("draw color " + Color.GRAY));
        assertTrue(shadowOf(stamped).getDescription().contains(" at (0,-150)"));

        activity.findViewById(R.id.uplod).performClick();
        // Success is signalled by the activity finishing, which happens only after the
        // asynchronous upload returns.
        Portal.waitFor(activity::isFinishing);
        assertEquals("Photo Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        // Only this prefix is matched; the rest of the file name after "SK1001_Sankalp_" varies
        // and is not checked.
        String upload = "UPLOAD regno=SK1001 latitude=" + lat + " longitude=" + lon + " file=SK1001_Sankalp_";
        assertTrue(Portal.log().stream().anyMatch(l -> l.startsWith(upload)));
    }

    @Test
    public void uploadNeedsAPhotoAndACancelledCaptureGivesNone() {
        // No intent extras and no location grant here, so the screen starts without a fix.
        SelfieAttendance activity = Robolectric.buildActivity(SelfieAttendance.class).setup().get();
        // Before any capture the upload is refused locally.
        activity.findViewById(R.id.uplod).performClick();
        assertEquals("Please Capture Photo", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.captureimage).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // started activities come back latest first: with no location fix, the settings open under the camera
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A cancelled capture gets its own toast and must not leave a photo behind.
        shadowOf(activity).receiveResult(camera, RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.uplod).performClick();
        assertEquals("Please Capture Photo", ShadowToast.getTextOfLatestToast());
        // The screen stays open because no upload was attempted.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationPermissionIsAskedAndOnlyAPermanentDenialSendsTheUserToSettings() {
        SelfieAttendance activity = Robolectric.buildActivity(SelfieAttendance.class).setup().get();
        // Without the location grant, setup itself issues the request under REQUEST_PERMISSION.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(REQUEST_PERMISSION, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Clearing started activities ensures the intent read at the end can only come from the
        // dialog's button.
        shadowOf(activity).clearNextStartedActivities();

        // The static helper reports true for a granted result; the last two arguments are passed
        // as shown and not checked.
        assertTrue(Permissionutilites.onRequestPermissionsResult(activity, REQUEST_PERMISSION, LOCATION,
                new int[]{PERMISSION_GRANTED}, "unused", null));
        activity.onRequestPermissionsResult(REQUEST_PERMISSION, LOCATION, new int[]{PERMISSION_GRANTED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With a rationale available, a denial is not permanent, so no dialog is shown.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        activity.onRequestPermissionsResult(REQUEST_PERMISSION, LOCATION, new int[]{PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // an interrupted request delivers empty arrays: denied, no dialog
        activity.onRequestPermissionsResult(REQUEST_PERMISSION, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no rationale after a denial, the denial counts as permanent and the explanatory
        // dialog appears.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        activity.onRequestPermissionsResult(REQUEST_PERMISSION, LOCATION, new int[]{PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dialog).getTitle());
        assertEquals("Location permission is needed to mark attendance. Please allow it in Settings.",
                shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the button click posted, which starts the settings
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's package.
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
    }

    @Test
    public void aStampThatCannotBeWrittenLeavesNoPhotoToUpload() throws Exception {
        SelfieAttendance activity = Robolectric.buildActivity(SelfieAttendance.class).setup().get();
        // Capture writes the original photo; its parent directory is where the stamped copy will
        // be written.
        File original = capture(activity);
        // the stamped copy is named by the second it is made: make those names unwritable
        SimpleDateFormat stamp = new SimpleDateFormat("'Sankalp_'HH-mm-ss-dd-MM-yyyy'.jpg'", Locale.getDefault());
        long now = System.currentTimeMillis();
        for (int s = 1; s <= 30; s++) {
            // A directory with a file's name makes creating that file fail, so each name for the
            // next 30 seconds is blocked.
            assertTrue(new File(original.getParent(), stamp.format(new Date(now + s * 1000L))).mkdir());
        }
        // Sleeping to the next whole second puts the stamp inside the blocked window; e.g. now %
        // 1000 = 700 sleeps 300 ms.
        Thread.sleep(1000 - now % 1000);
        // Request code 100 is delivered directly as the camera result, without an intent.
        shadowOf(activity).callOnActivityResult(100, RESULT_OK, null);
        activity.findViewById(R.id.uplod).performClick();
        // The failed stamp leaves nothing to upload, so the local check refuses.
        assertEquals("Please Capture Photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureSurvivesRecreationAndARefusedUploadKeepsTheScreen() throws Throwable {
        ActivityController<SelfieAttendance> controller = Robolectric.buildActivity(SelfieAttendance.class).setup();
        capture(controller.get());
        // Capture happens before recreation and the result after it, so the activity must keep the
        // photo path across recreation.
        SelfieAttendance activity = controller.recreate().get();
        shadowOf(activity).callOnActivityResult(100, RESULT_OK, null);

        // For the duration of the block, Portal.answering is given a function returning null for
        // any path, so the upload gets no usable answer.
        Portal.answering(path -> null, () -> {
            activity.findViewById(R.id.uplod).performClick();
            Portal.waitFor(() -> "Plese Upload file again".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(activity.isFinishing());
        // The progress dialog shown for the upload must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoFileUploadSendsNameAndStatusParts() throws Exception {
        MultipartBody.Part photo = MultipartBody.Part.createFormData("image", "a.jpg", RequestBody.create(MediaType.parse("*/*"), "x"));
        RequestBody text = RequestBody.create(MediaType.parse("text/plain"), "t");
        // Calling request() on the Retrofit Call builds the OkHttp request without sending it, so
        // only the body's layout is inspected.
        MultipartBody body = (MultipartBody) AppConfig.getRetrofit().create(ApiConfig.class)
                .uploadMulFile(photo, photo, text, text).request().body();
        // Parts 0 and 1 are the two files; parts 2 and 3 must be the text fields named "name" and
        // "status".
        assertEquals("form-data; name=\"name\"", body.part(2).headers().get("Content-Disposition"));
        assertEquals("form-data; name=\"status\"", body.part(3).headers().get("Content-Disposition"));
    }

    /** Taps the preview, and writes the photo the camera app would write; returns that file. */
    private static File capture(SelfieAttendance activity) throws Exception {
        activity.findViewById(R.id.captureimage).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The activity's output Uri is a file Uri whose path is used directly.
        File original = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(original)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return original;
    }
}
