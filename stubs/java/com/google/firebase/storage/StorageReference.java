// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served by any
// registry here). putFile copies the picked file's bytes, read through the app's ContentResolver,
// to <cache dir>/storage/<path>; getDownloadUrl gives that file's file:// Uri, which Picasso loads.
// Results are handed through the served com.google.android.gms.tasks, which call the listeners
// on the main thread.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path + "/" + pathString);
    }

    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        Context context = application();
        File file = file(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.source.setResult(task.new TaskSnapshot());
        } catch (Exception e) {
            task.source.setException(e);
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        File file = file(application());
        if (file.isFile()) {
            source.setResult(Uri.fromFile(file));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return source.getTask();
    }

    private File file(Context context) {
        return new File(context.getCacheDir(), "storage" + path);
    }

    /** The running application, which the app never hands to this library. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
