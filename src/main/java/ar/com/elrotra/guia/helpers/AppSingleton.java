package ar.com.elrotra.guia.helpers;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Usuario;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

import java.util.Locale;

/**
 * Application de la app. Guarda el usuario logueado (null para un invitado) y la alineación
 * elegida (null mientras no se eligió ninguna); ambos se restauran de SharedPreferencesManager al
 * iniciar. Los campos son estáticos, así que cualquier instancia ve los mismos datos.
 */
public class AppSingleton extends Application {

    private static AppSingleton instance;
    private static Usuario usuario;
    private static Alineacion alineacion;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Sin datos guardados los ids quedan en -1
        Usuario usuarioGuardado = SharedPreferencesManager.getUserData(this);
        usuario = usuarioGuardado.getIdUsuario() > 0 ? usuarioGuardado : null;
        Alineacion alineacionGuardada = SharedPreferencesManager.getAlineacionData(this);
        alineacion = alineacionGuardada.getIdAlineacion() > 0 ? alineacionGuardada : null;

        // Los recordatorios programan ShowNotificationJob, que publica en el canal de su TAG
        JobManager.create(this).addJobCreator(new JobCreator() {
            @Override
            public Job create(@NonNull String tag) {
                return ShowNotificationJob.TAG.equals(tag) ? new ShowNotificationJob() : null;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel(ShowNotificationJob.TAG,
                    getString(R.string.title_recordatorios), NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(canal);
        }
    }

    public static AppSingleton getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isTablet(Context context) {
        int tamanio = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return tamanio >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        AppSingleton.usuario = usuario;
    }

    public Alineacion getAlineacion() {
        return alineacion;
    }

    public void setAlineacion(Alineacion alineacion) {
        AppSingleton.alineacion = alineacion;
    }
}
