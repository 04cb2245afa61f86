package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services' GoogleSignInResult: a success exactly when it has an account. */
public class GoogleSignInResult {

    /** Google's code for a failed sign-in (GoogleSignInStatusCodes.SIGN_IN_FAILED). */
    private static final int SIGN_IN_FAILED = 12500;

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

    public Status getStatus() {
        return account != null ? Status.RESULT_SUCCESS : new Status(SIGN_IN_FAILED);
    }
}
