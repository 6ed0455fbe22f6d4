// Stand-in for Firebase Storage's UploadTask: the task putBytes returns; it has already written
// the object when it is made, and its listeners run on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
