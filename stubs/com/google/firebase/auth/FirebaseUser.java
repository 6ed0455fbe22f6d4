// Stand-in for Firebase Auth's FirebaseUser: the signed-in user (uid, email, display name) taken
// from the Google ID token. delete() removes the account, which signs it out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String mUid;
    private final String mEmail;
    private final String mDisplayName;

    FirebaseUser(String uid, String email, String displayName) {
        mUid = uid;
        mEmail = email;
        mDisplayName = displayName;
    }

    public String getUid() {
        return mUid;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Task<Void> delete() {
        FirebaseAuth.getInstance().removeUser(this);
        return Tasks.forResult(null);
    }
}
