// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google ID token in an AuthCredential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * accessToken is ignored; Firebase's credential keeps it.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
