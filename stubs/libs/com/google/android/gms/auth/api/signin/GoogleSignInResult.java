package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services' GoogleSignInResult: a success exactly when it has an account. */
public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
