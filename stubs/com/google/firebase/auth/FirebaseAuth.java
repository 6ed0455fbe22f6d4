// Stand-in for Firebase Auth's FirebaseAuth: signs in the user that the Google ID token names.
// The token is a JWT; its payload (base64url JSON) gives sub (the uid), email and name. The
// signed-in user is kept in memory until signOut() or FirebaseUser.delete().
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth sInstance;

    private FirebaseUser mCurrentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        try {
            // Only the payload is read; signature and expiry go unchecked, unlike Firebase, which
            // verifies tokens server-side.
            String[] parts = credential.mIdToken.split("\\.");
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            String uid = json.getString("sub");
            if (uid.length() == 0) {
                throw new IllegalArgumentException("empty sub");
            }
            user = new FirebaseUser(uid, json.optString("email", null), json.optString("name", null));
        } catch (Exception e) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed.", e));
        }
        synchronized (this) {
            mCurrentUser = user;
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    public synchronized void signOut() {
        mCurrentUser = null;
    }

    synchronized void removeUser(FirebaseUser user) {
        if (mCurrentUser == user) {
            mCurrentUser = null;
        }
    }
}
