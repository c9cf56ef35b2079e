// Stand-in for Android Image Cropper (com.canhub.cropper.CropImageView, not served by Maven Central): only the
// crop shape the app names.
package com.canhub.cropper;

public class CropImageView {
    public enum CropShape { RECTANGLE, OVAL }
}
