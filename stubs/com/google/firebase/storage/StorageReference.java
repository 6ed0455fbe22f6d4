// Stand-in for Firebase Storage's StorageReference: a path in the local bucket folder. putBytes
// writes the object, getFile copies it into a file, delete removes it; a missing object fails with
// StorageException ERROR_OBJECT_NOT_FOUND. The returned tasks are already complete.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String mPath;

    StorageReference(String path) {
        mPath = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(mPath);
        for (String part : pathString.split("/")) {
            if (part.length() == 0 || part.equals(".") || part.equals("..")) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(part);
        }
        return new StorageReference(sb.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        try {
            File file = objectFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, "Upload failed: " + mPath, e)));
        }
    }

    public FileDownloadTask getFile(File destinationFile) {
        File file = objectFile();
        if (!file.isFile()) {
            return new FileDownloadTask(Tasks.<FileDownloadTask.TaskSnapshot>forException(notFound()));
        }
        try {
            Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.<FileDownloadTask.TaskSnapshot>forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, "Download failed: " + mPath, e)));
        }
    }

    public Task<Void> delete() {
        File file = objectFile();
        if (!file.isFile()) {
            return Tasks.forException(notFound());
        }
        if (!file.delete()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN,
                    "Delete failed: " + mPath, null));
        }
        return Tasks.forResult(null);
    }

    private File objectFile() {
        return new File(FirebaseStorage.getRootDir(), mPath);
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                "Object does not exist at location: " + mPath, null);
    }
}
