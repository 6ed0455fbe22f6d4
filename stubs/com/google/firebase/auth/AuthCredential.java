// Stand-in for Firebase Auth's AuthCredential: carries the Google ID token to signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String mIdToken;

    AuthCredential(String idToken) {
        mIdToken = idToken;
    }
}
