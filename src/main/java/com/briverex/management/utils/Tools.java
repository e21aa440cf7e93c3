package com.briverex.management.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;

public class Tools {

    /** Asks for the camera and storage permissions the picture picker needs, if not yet granted. */
    public static void requestPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Asks only for the missing ones, under request code 1, and asks nothing when all are
            // granted.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    /** Opens the gallery (with camera) for up to maxNum pictures; the result comes to onActivityResult. */
    public static void galleryPictures(Activity activity, int maxNum) {
        PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(maxNum)
                .isCamera(true)
                .isAndroidQTransform(true);
        // forResult is overloaded with a type of androidx.activity 1.2+, which the build does not
        // have, so forResult(int) is looked up by its exact signature (getMethod would load every
        // overload's types and fail).
        try {
            // publicLookup finds only public methods; a missing or changed forResult(int) throws
            // into the catch.
            MethodHandles.publicLookup().findVirtual(PictureSelectionModel.class, "forResult",
                    MethodType.methodType(void.class, int.class)).invoke(model, PictureConfig.CHOOSE_REQUEST);
        } catch (Throwable e) {
            // Rethrown unchecked, so callers need no try, and a failed lookup surfaces as a crash
            // instead of a picker that never opens.
            throw new IllegalStateException(e);
        }
    }
}
