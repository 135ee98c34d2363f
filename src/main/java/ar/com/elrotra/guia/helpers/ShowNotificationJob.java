/*
 * Schedules, shows and cancels a one-off high-priority notification saying that a programme is
 * about to start, using android-job. programarNotificacion works out the delay and puts the title
 * and pautado id into transient extras. onRunJob later reads the title back to build the text, and
 * cancelarNotificacion matches pending requests by the stored id.
 */
package ar.com.elrotra.guia.helpers;

import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ar.com.elrotra.guia.R;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * android-job Job that posts a "starting now" notification for a scheduled programme.
 * programarNotificacion schedules it and cancelarNotificacion takes it back.
 */
public class ShowNotificationJob extends Job {
    /**
     * Serves both as the android-job tag and as the notification channel id passed to
     * NotificationCompat.Builder.
     */
    static final String TAG = "ReportvNotifications";

    @Override
    protected Result onRunJob(Params params) {

        final Bundle extras = params.getTransientExtras();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getContext(), TAG)
                .setSmallIcon(R.drawable.ic_notifications_active_white_24dp)
                .setContentTitle("Ya empieza!")
                .setContentText("Preparate, ya empieza " + extras.get("tituloPrg"))
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        // A fresh random id for each notification means a new one is posted alongside earlier ones
        // rather than replacing them.
        notificationManager.notify(new Random().nextInt(), mBuilder.build());
        return Result.SUCCESS;

    }

    public static void
    programarNotificacion(long idPautado, Date fechaPautado, String tituloPautado, int minutosAntes) {
        Bundle bundle = new Bundle();
        bundle.putString("tituloPrg", tituloPautado);
        bundle.putLong("idPautado", idPautado);

        Date ahora = Calendar.getInstance().getTime();
        long tiempoPautado = fechaPautado.getTime(); //in ms
        // Fires minutosAntes before the start: with the start at 21:00, now at 20:00 and
        // minutosAntes 10, tiempoFin is 20:10 and the delay comes out to 50 minutes, 3,000,000 ms.
        long tiempoFin = ahora.getTime() + (minutosAntes * 60000); // in ms
        long tiempoHastaPautado = tiempoPautado - tiempoFin;
        // A start already inside the warning window, or already past, is still scheduled, 5 ms
        // from now.
        if (tiempoHastaPautado <= 0)
            tiempoHastaPautado = 5;

        new JobRequest.Builder(TAG)
                .setExact(tiempoHastaPautado)
                .setTransientExtras(bundle)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    /** Cancela la notificación pendiente del pautado, si la hay */
    public static void cancelarNotificacion(long idPautado) {
        for (JobRequest pedido : JobManager.instance().getAllJobRequestsForTag(TAG)) {
            // getLong returns 0 when the extras hold no idPautado key.
            if (pedido.getTransientExtras().getLong("idPautado") == idPautado) {
                JobManager.instance().cancel(pedido.getJobId());
            }
        }
    }
}
