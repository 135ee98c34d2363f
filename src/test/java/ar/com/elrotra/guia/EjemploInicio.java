/*
 * Starts the local API server, launches whatever activity the manifest marks as the launcher under
 * Robolectric, renders its whole window into a bitmap and saves it as a PNG, then stops the
 * server.
 */
package ar.com.elrotra.guia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import servidor.ServidorApi;

/**
 * El arranque de la app (README): el host, Robolectric, lanza la activity launcher del manifest
 * con la réplica del servicio web escuchando, y guarda la pantalla en target/pantalla-inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EjemploInicio {

    @Test
    public void iniciar() throws Exception {
        ServidorApi servidor = ServidorApi.iniciar(ServidorApi.PUERTO, ServidorApi.DATOS);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class name comes from the launcher intent's component, and asSubclass makes the
            // lookup fail early if that class is not an Activity.
            Class<? extends Activity> clase = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(clase, launcher).setup().get();

            View raiz = activity.getWindow().getDecorView();
            // With the configured qualifiers (411dp × 891dp at xxhdpi, a 3× density) this gives
            // 1233 × 2673 pixels.
            int ancho = raiz.getResources().getDisplayMetrics().widthPixels;
            int alto = raiz.getResources().getDisplayMetrics().heightPixels;
            // The decor view is measured and laid out at exactly the screen size before drawing;
            // without that it would draw at zero size and the PNG would be empty.
            raiz.measure(View.MeasureSpec.makeMeasureSpec(ancho, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(alto, View.MeasureSpec.EXACTLY));
            raiz.layout(0, 0, ancho, alto);
            Bitmap pantalla = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(pantalla));
            // The relative path resolves against the working directory of the test run.
            File archivo = new File("target/pantalla-inicio.png");
            try (FileOutputStream salida = new FileOutputStream(archivo)) {
                // The quality argument has no effect for PNG, which is lossless.
                pantalla.compress(Bitmap.CompressFormat.PNG, 100, salida);
            }
            System.out.println(activity.getClass().getSimpleName() + " iniciada; pantalla: " + archivo.getAbsolutePath());
        } finally {
            // The server is stopped even when launching or saving fails, so its port is released
            // for the next test.
            servidor.detener();
        }
    }
}
