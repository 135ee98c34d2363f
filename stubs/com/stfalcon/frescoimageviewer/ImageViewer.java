/*
 * Stand-in for com.stfalcon.frescoimageviewer (not served by any registry): a small working
 * viewer. show() opens a full-screen dialog with the images side by side, one screen wide each,
 * loaded with Glide from the URLs the formatter gives; swipe to move between them.
 */
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

public class ImageViewer {

    public interface Formatter<T> {
        String format(T t);
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> imagenes;
        private Formatter<T> formatter;

        public Builder(Context context, List<T> imagenes) {
            this.context = context;
            this.imagenes = imagenes;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public void show() {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LinearLayout fila = new LinearLayout(context);
            int ancho = context.getResources().getDisplayMetrics().widthPixels;
            for (T imagen : imagenes) {
                ImageView vista = new ImageView(context);
                vista.setLayoutParams(new LinearLayout.LayoutParams(ancho, ViewGroup.LayoutParams.MATCH_PARENT));
                vista.setScaleType(ImageView.ScaleType.FIT_CENTER);
                fila.addView(vista);
                Glide.with(context).load(formatter != null ? formatter.format(imagen) : String.valueOf(imagen)).into(vista);
            }
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.addView(fila);
            dialog.setContentView(scroll);
            dialog.show();
        }
    }
}
