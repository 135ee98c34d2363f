/*
 * Facebook SDK stand-in (sign-in and share service: no real sign-in or post): the "me" request
 * answers, on the main thread, the name and email of the stand-in's account (CuentaFacebook).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The stand-in's profile always has id, name and email, whatever fields are asked for */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject perfil = new JSONObject();
                try {
                    perfil.put("id", CuentaFacebook.getEmail());
                    perfil.put("name", CuentaFacebook.getNombre());
                    perfil.put("email", CuentaFacebook.getEmail());
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
                callback.onCompleted(perfil, new GraphResponse());
            }
        });
    }
}
