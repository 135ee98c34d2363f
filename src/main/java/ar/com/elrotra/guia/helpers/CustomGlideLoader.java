/*
 * Loads an image into one ImageView through Glide and keeps an optional ProgressBar visible only
 * while the request is running. The constructor fixes the view and the bar. Each call to load
 * shows the bar, starts the request and attaches a listener whose two outcomes both hide the bar
 * through ocultarProgreso.
 */
package ar.com.elrotra.guia.helpers;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Carga una imagen con Glide y oculta la barra de progreso (si hay una) cuando la carga termina,
 * bien o mal.
 */
public class CustomGlideLoader {

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;

    public CustomGlideLoader(ImageView imageView, ProgressBar progressBar) {
        mImageView = imageView;
        mProgressBar = progressBar;
    }

    /**
     * The bar is shown before the request starts, and the listener hides it whether the load fails
     * or succeeds, so a bad URL never leaves it spinning.
     */
    public void load(String url, RequestOptions options) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(mImageView).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ocultarProgreso();
                // Returning false lets Glide go on with its normal failure handling, such as
                // showing an error drawable set in the options.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ocultarProgreso();
                // Returning false lets Glide still put the drawable into the ImageView itself.
                return false;
            }
        }).into(mImageView);
    }

    /**
     * A null bar is allowed, so callers with no spinner can still load images.
     */
    private void ocultarProgreso() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
