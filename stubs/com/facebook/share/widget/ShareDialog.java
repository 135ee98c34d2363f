/*
 * Facebook SDK stand-in (sign-in and share service: it posts nothing anywhere): show() takes the
 * link, writes it to the device log under the tag "ShareDialog" and reports success to the
 * registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode { AUTOMATIC }

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content, Mode mode) {
        String link = String.valueOf(content.getContentUrl());
        Log.i("ShareDialog", link);
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
