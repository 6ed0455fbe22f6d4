// Stand-in for Firebase Storage's FileDownloadTask: the task getFile returns; it has already copied
// the object into the file when it is made, and its listeners run on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
