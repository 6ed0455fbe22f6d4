package princ.lifestyle.DDay.PRUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import princ.lifestyle.DDay.DataMgr;
import princ.lifestyle.DDay.R;

/**
 * Deletes the signed-in cloud account from the backup screen (BackUpActivity). After a
 * confirmation it deletes the user's backup objects "uid/DayDay.db" and "uid/<picture>" (the names
 * BackUpActivity.BackupCloud uploads, taken from the local DDAY table), then the user, signs out
 * and shows the backup screen signed out.
 */
public class PRDeleteAccount {
    Activity mAct;
    StorageReference storageRef;
    String mUid;

    /**
     * Used as a queue: the head is the object being deleted, and it is removed only after that
     * delete is done.
     */
    ArrayList<String> deleteFileList = new ArrayList<String>();
    ProgressDialog dialog = null;

    public PRDeleteAccount(Activity act) {
        mAct = act;

        AlertDialog.Builder alert = new AlertDialog.Builder(mAct);
        alert.setTitle(mAct.getString(R.string.delete_account));
        alert.setMessage(mAct.getString(R.string.really_delete_account));
        alert.setPositiveButton(mAct.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Only "yes" starts the deletion; "no" just closes the alert.
                start();
            }
        });
        alert.setNegativeButton(mAct.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
            }
        });
        alert.show();
    }

    public void start() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With nobody signed in this returns before any progress dialog, so nothing is deleted.
        if (user == null) {
            return;
        }
        mUid = user.getUid();
        storageRef = FirebaseStorage.getInstance().getReference();

        // From here on, every path ends in end(), which dismisses this dialog.
        dialog = ProgressDialog.show(mAct, "", "", true);

        // The list must be complete before the first delete, because each next delete is started
        // only from the previous one's callback.
        makeDeleteList();
        deleteFile();
    }

    /**
     * The same names BackupCloud.makeUploadList uploads: the DB first, then per entry the second
     * photo (opt6), the icon (iconPic) and the main picture (mainPic), each only if longer than 3.
     */
    public void makeDeleteList() {
        deleteFileList.add("DayDay.db");

        DataMgr dataMgr = new DataMgr(mAct);
        SQLiteDatabase db = dataMgr.getReadableDatabase();
        // The column order opt6, iconPic, mainPic is what the index loop below reads. Names of
        // three characters or fewer are skipped. A name shared by several entries is listed once.
        Cursor c = db.rawQuery("SELECT opt6, iconPic, mainPic FROM DDAY ORDER BY _id DESC", null);
        while (c.moveToNext()) {
            for (int i = 0; i < 3; i++) {
                String name = c.getString(i);
                // getString gives null for an SQL NULL column.
                if (name != null && name.length() > 3 && !deleteFileList.contains(name)) {
                    deleteFileList.add(name);
                }
            }
        }
        c.close();
        db.close();
    }

    /**
     * Deletes the objects one by one from index 0. An object that is not there counts as deleted;
     * any other failure stops, and the account is kept.
     */
    public void deleteFile() {
        // An empty list means every object is gone. Only then is the user deleted.
        if (deleteFileList.size() == 0) {
            deleteUser();
            return;
        }

        // One delete runs at a time, in list order. The recursion goes on from the completion
        // callback, not from this call.
        storageRef.child(mUid + "/" + deleteFileList.get(0)).delete()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Exception e = task.getException();
                            // A missing object counts as deleted, so running again after a partial
                            // delete still reaches the user. Any other failure ends here; the
                            // remaining objects and the account are kept.
                            if (!(e instanceof StorageException)
                                    || ((StorageException) e).getErrorCode() != StorageException.ERROR_OBJECT_NOT_FOUND) {
                                end(false);
                                return;
                            }
                        }
                        // The head is dropped only after success, so after a failure the list
                        // still starts at the object that failed.
                        deleteFileList.remove(0);
                        deleteFile();
                    }
                });
    }

    public void deleteUser() {
        // The user is read again; if nobody is signed in by now, the result is a failure.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            end(false);
            return;
        }

        // Firebase can refuse this when the sign-in is not recent. That is reported as a failure,
        // with the backup objects already gone.
        user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                end(task.isSuccessful());
            }
        });
    }

    /**
     * On success signs out of Firebase and the Google client (as the backup screen's logout does)
     * and clears the account rows of the backup screen.
     */
    public void end(boolean isSuccess) {
        // Nulled so that a second call to end() does not dismiss it again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (isSuccess) {
            FirebaseAuth.getInstance().signOut();
            // Any error from the Google sign-out is swallowed, so the view reset and the toast
            // still happen.
            try {
                GoogleSignIn.getClient(mAct, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
            } catch (Exception e) {}

            // These are the account rows of the backup screen. findViewById gives null for any
            // that are not in mAct's layout, so those are skipped.
            int[] ids = {R.id.textView24, R.id.textView2, R.id.textView50, R.id.textView56, R.id.textView101};
            for (int i = 0; i < ids.length; i++) {
                TextView tv = (TextView) mAct.findViewById(ids[i]);
                if (tv != null) {
                    tv.setText("");
                }
            }

            Toast.makeText(mAct, R.string.delete_account_success, Toast.LENGTH_LONG).show();
        } else {
            // On failure the user stays signed in.
            Toast.makeText(mAct, R.string.delete_account_fail, Toast.LENGTH_LONG).show();
        }
    }
}
