// Stand-in for Android Image Cropper (com.canhub.cropper.CropImage, not served by Maven Central). The cropping
// screen is a renderer and is not rebuilt: the pick asks the system for an image, and a crop request is sent as
// an intent that carries the source and output uris and the options; whoever answers it returns the result.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final String ACTION_CROP = "com.canhub.cropper.CROP";

    private CropImage() {}

    /** The camera permission must be asked for when the app declares it and doesn't hold it. */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= 23
                && hasPermissionInManifest(context, android.Manifest.permission.CAMERA)
                && context.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    public static void startPickImageActivity(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** The uri the picker returned, or null. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data == null ? null : data.getData();
    }

    /** Reading a content uri needs no permission; a file uri needs READ_EXTERNAL_STORAGE. */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        return Build.VERSION.SDK_INT >= 23
                && uri != null && "file".equals(uri.getScheme())
                && context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    public static ActivityBuilder activity(Uri uri) { return new ActivityBuilder(uri); }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    private static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String p : requested) if (p.equalsIgnoreCase(permission)) return true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /** Collects the crop options and sends the crop request. */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent(ACTION_CROP);

        ActivityBuilder(Uri source) { intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source); }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) { intent.putExtra("cropShape", shape.name()); return this; }

        public ActivityBuilder setFixAspectRatio(boolean fix) { intent.putExtra("fixAspectRatio", fix); return this; }

        public ActivityBuilder setOutputUri(Uri outputUri) { intent.putExtra("outputUri", outputUri); return this; }

        public ActivityBuilder setAllowRotation(boolean allow) { intent.putExtra("allowRotation", allow); return this; }

        public ActivityBuilder setAllowFlipping(boolean allow) { intent.putExtra("allowFlipping", allow); return this; }

        public ActivityBuilder setRequestedSize(int width, int height) {
            intent.putExtra("requestedWidth", width).putExtra("requestedHeight", height);
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the crop returned: the cropped image's uri, or the error. */
    public static final class ActivityResult implements Parcelable {
        private final Uri uri;
        private final Exception error;

        public ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }

        public boolean isSuccessful() { return error == null; }

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()), (Exception) in.readSerializable());
            }

            @Override
            public ActivityResult[] newArray(int size) { return new ActivityResult[size]; }
        };
    }
}
