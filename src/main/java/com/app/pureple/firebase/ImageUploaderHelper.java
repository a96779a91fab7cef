package com.app.pureple.firebase;

import android.net.Uri;

import com.app.pureple.data.models.EntityModel;
import com.app.pureple.utils.App;

/**
 * Uploads images to Storage: a closet item's smaller copy under smallupload/{uid}/{name}, and a
 * collage made for another user. Success or failure is always reported.
 */
public class ImageUploaderHelper {

    public interface OnCompleteListener {
        void onUploadSuccess(String name, String path);

        void onUploadSuccess(String name, String path, EntityModel model);

        void onUploadFailed();
    }

    public void uploadUserImage(String fileName, Uri fileUri, EntityModel model, OnCompleteListener listener) {
        // Needs a signed-in user; getCurrentUser() returns null otherwise and this line throws.
        String path = "smallupload/" + App.getInstance().getAuth().getCurrentUser().getUid() + "/" + fileName;
        // Success calls the three-argument callback with the model; uploadFromUri uses the
        // two-argument one.
        App.getInstance().getStorageRef().child(path).putFile(fileUri)
                .addOnSuccessListener(snapshot -> listener.onUploadSuccess(fileName, path, model))
                .addOnFailureListener(e -> listener.onUploadFailed());
    }

    /**
     * Reports the new community post's id (also its messaging topic) and the collage's Storage
     * path.
     */
    public void uploadFromUri(Uri fileUri, String sharedForUserId, OnCompleteListener listener) {
        // The name comes from the clock: millis 1234 give "collage1234" and the path
        // communityshare/{user}/collage1234.png. Two uploads in the same millisecond share a path.
        String collageId = "collage" + System.currentTimeMillis();
        String path = "communityshare/" + sharedForUserId + "/" + collageId + ".png";
        App.getInstance().getStorageRef().child(path).putFile(fileUri)
                .addOnSuccessListener(snapshot -> listener.onUploadSuccess(collageId, path))
                .addOnFailureListener(e -> listener.onUploadFailed());
    }
}
