/*
 * Facebook SDK stand-in (sign-in and share service: no real sign-in or post). See README.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
