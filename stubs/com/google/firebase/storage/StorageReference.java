// Stand-in for Cloud Storage's StorageReference (not served here): a path to an object, stored as
// a local file; uploads copy the file there and download URLs are where FirebaseStorage serves it.
package com.google.firebase.storage;

import android.net.Uri;

import com.app.pureple.utils.App;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An object path such as "smallupload/{uid}/{name}"; the root reference has the empty path. */
public class StorageReference {

    /**
     * In this stub, failures are plain FirebaseExceptions, unlike Cloud Storage's StorageException
     * with getErrorCode().
     */
    private static final String NOT_FOUND = "Object does not exist at location.";

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The reference at path below this one; slashes are normalised, so "a/b" and "/a//b/" are the same. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.trim().isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() > 0 ? "/" : "").append(segment);
            }
        }
        return new StorageReference(joined.toString());
    }

    /** Copies the file or content Uri to this path; fails when the source cannot be read. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        // This returns an already completed Task, unlike Cloud Storage's UploadTask, so there is
        // no progress listener, pause or cancel.
        File target = file();
        try (InputStream in = open(uri)) {
            File dir = target.getParentFile();
            if (path.isEmpty() || (!dir.isDirectory() && !dir.mkdirs())) {
                throw new IOException("Cannot store an object at " + path);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException | SecurityException e) {
            return Tasks.forException(new FirebaseException("Upload to " + path + " failed: " + e.getMessage(), e));
        }
    }

    /** The stored file's http URL; fails when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Tasks.forResult(FirebaseStorage.getInstance().url(path)) : Tasks.<Uri>forException(new FirebaseException(NOT_FOUND));
    }

    /** Removes the stored file; fails when nothing is stored at this path. */
    public Task<Void> delete() {
        File f = file();
        return f.isFile() && f.delete() ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(new FirebaseException(NOT_FOUND));
    }

    private File file() {
        return new File(FirebaseStorage.root(), path);
    }

    private static InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        return in;
    }
}
