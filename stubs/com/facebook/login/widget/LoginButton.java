/*
 * Facebook SDK stand-in (sign-in and share service: no real sign-in): a click signs in the
 * stand-in's account (CuentaFacebook) at once and reports it to the registered callback; with no
 * account set it reports an error.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CuentaFacebook;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends AppCompatButton {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                String email = CuentaFacebook.getEmail();
                if (email == null || email.isEmpty()) {
                    callback.onError(new FacebookException("No hay una cuenta de Facebook configurada"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken()));
                }
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
