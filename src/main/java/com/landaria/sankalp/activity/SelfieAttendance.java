/*
 * Lets a user take a selfie with the camera app, stamps it with the current latitude, longitude
 * and time, and uploads it as attendance along with the user's id and device id. A tap on the
 * image view runs captureImages. That gets a file Uri from getOutputMediaFile, refreshing the
 * static coordinates on the way, and starts the camera. onActivityResult then calls
 * previewCapturedImage, which decodes the photo, draws the stamp, saves it under a new name and
 * sets filePath and imageFileName. The upload button sends these through uploadFiles, but only
 * once filePath is set. fileUri survives recreation through onSaveInstanceState.
 */
package com.landaria.sankalp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.landaria.sankalp.LocationUtil.InspectionUtils;
import com.landaria.sankalp.R;
import com.landaria.sankalp.retrofit.ApiConfig;
import com.landaria.sankalp.retrofit.AppConfig;
import com.landaria.sankalp.retrofit.ServerResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Used to upload Image (Selfie)
 */

public class SelfieAttendance extends BaseActivity {

    ImageView captureImage;
    Button uploadButton;
    /**
     * Only read in the request-code 200 branch of onActivityResult, when fileUri is null; nothing
     * in this class assigns it.
     */
    public Uri picUri;
    /**
     * Path of the stamped, saved JPEG; it stays null until previewCapturedImage has written that
     * file, and the upload button checks exactly this.
     */
    private String filePath;

    ProgressDialog progressDialog;

    /**
     * Folder name used under the public Pictures directory for photos and videos, and under the
     * app's data directory in the request-code 2 branch.
     */
    final String IMAGE_DIRECTORY_NAME = "Sankalp";
    /**
     * Matched in onActivityResult for a photo; request codes 200 and 2 are handled there as well.
     */
    final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_VIDEO = 10;
    private Uri fileUri;
    /**
     * Bare name of the stamped photo, set in previewCapturedImage together with filePath and
     * logged before an upload.
     */
    String imageFileName;
    final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;

    /**
     * The device's ANDROID_ID, sent as the deviceid form field.
     */
    String androidId;

    /**
     * Sent as the userid form field.
     */
    String userId;

    SharedPreferences prefs;

    /**
     * Static, so every instance shares the last fix; both start at 0.0, and that is what gets
     * stamped and sent if no location was ever read.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.capture_selfie_upload);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Private "user_details" preferences; only the regno and dob keys are consulted here.
        prefs = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // The camera app may be in front while this activity is recreated; fileUri comes back here.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("file_uri");
        }
        androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Both keys must exist; with only one of them, or neither, userId stays null.
        if (prefs.contains("regno") && prefs.contains("dob")) {
            userId = prefs.getString("regno", null);
        }
        captureImage = findViewById(R.id.captureimage);

        uploadButton = findViewById(R.id.uplod);

        //uploading of files into server
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filePath is set only after previewCapturedImage has saved a stamped photo, so
                // this refuses an upload before any capture or after a stamp that failed.
                if (filePath == null) {
                    Toast.makeText(getApplicationContext(), "Please Capture Photo", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("CurPath", filePath);
                    Log.e("imageFileName", imageFileName);
                    uploadFiles(filePath, imageFileName);
                }
            }
        });

        // Capture image  button click
        captureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // capture picture
                captureImages();
            }
        });


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate; without it a recreated activity would have a null fileUri and
        // onActivityResult would skip previewCapturedImage.
        outState.putParcelable("file_uri", fileUri);
    }

    //method that calls retrofit api to store captured image into server
    public void uploadFiles(String photopath, String photoname) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        progressDialog.show();
        // The dialog cannot be cancelled, so the user waits for onResponse or onFailure, and each
        // of these dismisses it.
        progressDialog.setCancelable(false);

        //Creating a file
        File file = new File(photopath);

        //Creating request body for file
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
        RequestBody fileName = RequestBody.create(MediaType.parse("text/plain"), file.getName());

        //The multipart part holding the image
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        //finally creating the body parts
        RequestBody userids = RequestBody.create(MediaType.parse("multipart/form-data"), userId);

        // Coordinates go as decimal text built by string concatenation, for example "0.0" before
        // any fix, using the static values current when the upload starts.
        RequestBody Latitudes = RequestBody.create(MediaType.parse("multipart/form-data"), latitude + "");

        RequestBody Longitudes = RequestBody.create(MediaType.parse("multipart/form-data"), longitude + "");
        RequestBody Deviceid = RequestBody.create(MediaType.parse("multipart/form-data"), androidId);

        // Four text parts keyed userid, latitude, longitude and deviceid travel with the image
        // part in one request.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userid", userids);

        map.put("latitude", Latitudes);
        map.put("longitude", Longitudes);
        map.put("deviceid", Deviceid);

        //Defining retrofit api service
        ApiConfig apiService = AppConfig.getRetrofit().create(ApiConfig.class);

        //Calling Service in various conditions for data upload
        Call<ServerResponse> call = apiService.uploadAttendance(map, imagePart);

        // Retrofit runs the call on a background thread and on Android delivers these callbacks on
        // the main thread, so the dialog and toasts can be touched in them.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                // body() is null when the HTTP status is not 2xx.
                ServerResponse serverResponse = response.body();
                if (serverResponse != null) {
                    // A success and a failure reported by the server both close the activity; only
                    // the toast text differs.
                    if (serverResponse.getSuccess()) {
                        progressDialog.dismiss();
                        finish();
                        Toast.makeText(getApplicationContext(), "Photo Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismiss();
                        finish();
                        Toast.makeText(getApplicationContext(), serverResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The activity stays open, as on a network failure, so the file can be sent again.
                    Toast.makeText(getApplicationContext(), "Plese Upload file again", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Plese Upload file again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used to capture image
     */
    private void captureImages() {
        // If no output file can be made, getOutputMediaFile returns null, Uri.fromFile throws, and
        // the capture does not start. The user is told so.
        try {

            // With EXTRA_OUTPUT the camera app writes the full-size photo to fileUri, so
            // onActivityResult works from fileUri and not from the result intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 1 = image file
            fileUri = getOutputMediaFileUri(1);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Three different extra keys ask for the front camera; a camera app ignores keys it
            // does not read, so its default lens may still open.
            intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);

            // start the image capture Intent
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving activity result method will be called after closing the
     * camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100: on RESULT_OK the photo should now be at fileUri, and it is stamped
        // only if fileUri is still known.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                //Here we get captured image
                if (fileUri != null) {
                    //image saving into device
                    previewCapturedImage();

                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Request code 200 shows a toast only; neither Uri read here is passed on.
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    if (fileUri != null) {
                        Uri photoUri = data.getData();

                        Toast.makeText(getApplicationContext(), "Video capture", Toast.LENGTH_SHORT).show();

                    } else {
                        Uri photoUri = picUri;
                        Toast.makeText(getApplicationContext(), "Video capture", Toast.LENGTH_SHORT).show();

                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Request code 2 with RESULT_OK reads the shared coordinates from gps, or calls
        // gps.enableLoc when no location can be read.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } else {

                gps.enableLoc(SelfieAttendance.this);
            }
            String timeStamp = new SimpleDateFormat("HH-mm-ss-dd-MM-yyyy", Locale.getDefault()).format(new Date());
            String imageFileName = "Sankalp_" + timeStamp + ".jpg";
            // mFile is a path under the app's data directory named from the current second; it is
            // only tested with isFile below.
            String imagePath = getApplicationInfo().dataDir + "/" + IMAGE_DIRECTORY_NAME + "/" + imageFileName;
            File mFile = new File(imagePath);
            // Only a capture whose original file is still there can be stamped again.
            if (fileUri != null && new File(fileUri.getPath()).exists()) {
                previewCapturedImage();
            }
            // Only when that file exists and the device is online are the coordinates read a
            // second time.
            if (mFile.isFile()) {
                final InspectionUtils util = new InspectionUtils(getApplicationContext());
                final Boolean isConnected = util.isConnectingToInternet();
                if (isConnected) {
                    if (gps.canGetLocation()) {
                        latitude = 0.0;
                        longitude = 0.0;
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();

                    } else {
                        gps.enableLoc(SelfieAttendance.this);
                    }
                }
            }

        }
    }

    /**
     * Decodes the image file at the given path, downsampled towards the requested size
     */
    public static Bitmap decodeSampledBitmapFromFile(String curPath,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(curPath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode returns a bitmap about 1/inSampleSize of the original on each side.
        return BitmapFactory.decodeFile(curPath, options);
    }

    /**
     * Returns the largest power of two for which both halved sides, divided by it, stay above the
     * request. For a 4000x3000 photo at 800x600 the halves are 2000 and 1500: at 1 both pass, at 2
     * both pass (1000 > 800, 750 > 600), at 4 the height fails (375), so 4 is returned and the
     * decode gives 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested size in both directions is decoded at full size,
        // with 1 returned.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // The loop stops as soon as either side would fall to the request or below it, so the
            // larger side alone never drives the factor.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Stamps location and time on the captured image, saves it and shows it in the image view
     */
    private void previewCapturedImage() {
        // Cleared first so that a failure partway through does not leave the previous
        // capture's name and path in place.
        imageFileName = null;
        filePath = null;
        // The 100x100 sizes give a small extra decode; the 800x600 sizes give the bitmap that is
        // stamped and shown.
        int previewWidth = 100;
        int previewHeight = 100;
        int reqPreviewWidth = 800;
        int reqPreviewHeight = 600;
        try {
            // A null fileUri throws here, and the catch at the end leaves filePath and
            // imageFileName null.
            String imgCurPath = fileUri.getPath();
            Bitmap imgBitMap = decodeSampledBitmapFromFile(
                    imgCurPath, reqPreviewWidth, reqPreviewHeight);
            String timeStamp = new SimpleDateFormat("HH-mm-ss-dd-MM-yyyy", Locale.getDefault()).format(new Date());
            // Same width, height and config as the decoded photo, so the text band is taken out of
            // the photo's own height.
            Bitmap stamped = Bitmap.createBitmap(imgBitMap.getWidth(), imgBitMap.getHeight(),
                    imgBitMap.getConfig());

            Canvas canvas = new Canvas(stamped);
            // The grey fill is what shows in the band left uncovered at the bottom.
            canvas.drawColor(Color.GRAY);
            // stamped is the same size as imgBitMap, so the offset works out to -150: the photo is
            // drawn 150 px higher, its top 150 rows are cut off, and a 150 px grey band is
            // left at the bottom for the text.
            canvas.drawBitmap(imgBitMap, 0f, imgBitMap.getHeight() - stamped.getHeight() - 150, null);


            Paint paint = new Paint();
            paint.setAlpha(90);
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            // Text is 30 px, with baselines at 110, 60 and 10 px above the bottom edge, all inside
            // the 150 px band.
            paint.setTextSize(30);
            canvas.drawText("Latitude: " + latitude, 0, stamped.getHeight() - 110, paint);
            canvas.drawText("Longitude: " + longitude, 0, stamped.getHeight() - 60, paint);
            canvas.drawText("Timestamp:" + timeStamp, 0, stamped.getHeight() - 10, paint);
            // The camera's original file is deleted before the stamped copy is written; a failed
            // delete is only printed and the method goes on.
            File file = new File(fileUri.getPath());
            if (file.exists()) {
                try {
                    if (file.delete()) {
                        System.out.println("file Deleted :" + fileUri.getPath());
                    } else {
                        System.out.println("file not Deleted :" + fileUri.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // The stamped copy goes to the same Pictures/Sankalp folder, named from the current
            // second; if that second matches the one used in getOutputMediaFile, the name is that
            // of the file just deleted.
            String storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/" + IMAGE_DIRECTORY_NAME;
            File mediaStorageDir = new File(storageDir);
            String path = mediaStorageDir.getPath() + File.separator
                    + "Sankalp_" + timeStamp + ".jpg";
            File mediaFile = new File(path);
            try (FileOutputStream out = new FileOutputStream(mediaFile)) {

                // JPEG quality 10 out of 100, a strong compression.
                stamped.compress(Bitmap.CompressFormat.JPEG, 10, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                // Nothing was written, so there is no photo to upload.
                e.printStackTrace();
                return;
            }
            String curPath = mediaFile.getPath();
            // These smaller decodes do not reach the view, which is given stamped itself at the
            // end.
            Bitmap bitmap = decodeSampledBitmapFromFile(curPath,
                    previewWidth, previewHeight);

            Bitmap myBitmap = decodeSampledBitmapFromFile(curPath, 800, 600);
            // replaceCompressedImage deletes the file at fileUri and rewrites it only when that
            // delete succeeds, which here happens only when fileUri and curPath name the same
            // file; otherwise it returns null.
            Bitmap bmp = replaceCompressedImage(myBitmap);
            // Set only after the save above succeeded, which is what lets the upload button
            // proceed.
            filePath = curPath;
            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, blob);
            byte[] bytes = blob.toByteArray();
            // A path ending in /Sankalp_HH-mm-ss-dd-MM-yyyy.jpg yields
            // Sankalp_HH-mm-ss-dd-MM-yyyy.jpg.
            imageFileName = curPath.substring(curPath.lastIndexOf(File.separator) + 1);
            Bitmap bmp_new = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes.length);
            captureImage.setImageBitmap(stamped);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The old size of samples replaced with new re-sizing
     */
    public Bitmap replaceCompressedImage(Bitmap bitmap) {
        // Stays null, and is returned as null, unless the delete below succeeds and scaling
        // completes.
        Bitmap decodedByte = null;
        try {
            String curPath = fileUri.getPath();
            File file = new File(curPath);
            boolean deleted = file.delete();
            if (deleted == true) {
                // Scaling to the bitmap's own width and height yields a same-size copy.
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                decodedByte = resized;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The copy is re-encoded at quality 40 and written back to the same path; a write
                // error is only printed, and the copy is still returned.
                resized.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
                File f = new File(curPath);
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedByte;
    }

    /**
     * Creating file uri to store image/video
     */
    public Uri getOutputMediaFileUri(int type) {
        // The Uri names a path that has not been created yet; the camera app writes the file
        // there.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returns the file to store a captured image (type 1) or video in
     */
    @SuppressLint("SimpleDateFormat")
    public File getOutputMediaFile(int type) {
        // Returned as null when the folder cannot be made, when an exception is swallowed before
        // it is assigned, or when type is neither 1 nor MEDIA_TYPE_VIDEO.
        File mediaFile = null;
        Log.e("type", "" + type);

        if (type == 1) {
            try {
                // The coordinates read here are the ones that previewCapturedImage stamps, unless
                // something else updates the static fields before it runs.
                if (gps.canGetLocation()) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                } else {
                    gps.enableLoc(this);
                }
                String storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/" + IMAGE_DIRECTORY_NAME;
                File mediaStorageDir = new File(storageDir);
                if (!mediaStorageDir.exists()) {
                    // mkdirs returning false means the folder could not be created, so there is
                    // nowhere to put the file.
                    if (!mediaStorageDir.mkdirs()) {
                        return null;
                    }
                }
                // Names have one-second resolution, so two calls within the same second give the
                // same path.
                String timeStamp = new SimpleDateFormat("HH-mm-ss-dd-MM-yyyy", Locale.getDefault()).format(new Date());
                if (type == 1) {
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator
                            + "Sankalp_" + timeStamp + ".jpg");
                    final InspectionUtils util = new InspectionUtils(getApplicationContext());
                    final Boolean isConnected = util.isConnectingToInternet();
                    // The online and offline branches take the same steps, so connectivity does
                    // not change the result: the coordinates are zeroed and then read again, or
                    // enableLoc is called.
                    if (isConnected) {
                        if (gps.canGetLocation()) {
                            latitude = 0.0;
                            longitude = 0.0;
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();
                        } else {
                            gps.enableLoc(this);
                        }

                        String location1 = latitude + "," + longitude;

                    } else {
                        if (gps.canGetLocation()) {
                            latitude = 0.0;
                            longitude = 0.0;
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();
                        } else {
                            gps.enableLoc(this);
                        }
                        String location1 = latitude + "," + longitude;


                    }
                }
            } catch (Exception e) {
            }
        } else {
            // Every type other than 1 lands here; only MEDIA_TYPE_VIDEO (10) gets a file, with an
            // .mp4 name.
            try {
                String storageDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/" + IMAGE_DIRECTORY_NAME;
                File mediaStorageDir = new File(storageDir);

                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        return null;
                    }
                }

                Date date = new Date();
                // Same HH-mm-ss-dd-MM-yyyy pattern as the image names, so photos and videos taken
                // in one second differ only by extension.
                String dateFormate = new SimpleDateFormat("HH-mm-ss-dd-MM-yyyy").format(date.getTime());
                if (type == MEDIA_TYPE_VIDEO) {
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator
                            + "Sankalp_" + dateFormate + ".mp4");
                    // As in the image branch, both connectivity cases read or request the location
                    // in the same way.
                    if (InspectionUtils.isInternetAvailable(getApplicationContext())) {
                        if (gps.canGetLocation()) {
                            latitude = 0.0;
                            longitude = 0.0;
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();
                        } else {
                            gps.enableLoc(this);
                        }
                        String location2 = latitude + "," + longitude;
                    } else {
                        if (gps.canGetLocation()) {
                            latitude = 0.0;
                            longitude = 0.0;
                            latitude = gps.getLatitude();
                            longitude = gps.getLongitude();
                        } else {
                            gps.enableLoc(this);
                        }
                        String location3 = latitude + "," + longitude;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mediaFile;
    }


}
