/*
 * Robolectric tests, built on the PruebaApp helpers, that drive favorites, reminders and sharing
 * from an emission's detail screen. Each test first acts in the UI and then checks the result in
 * two places: the icons or lists on screen, and what the API reports for the user through
 * cantidad. Because data arrives asynchronously, every step that depends on it waits on a
 * condition before asserting. Reminder tests also inspect the notification job the app schedules,
 * and can run it directly. Guest tests check that each feature asks the user to register instead.
 */
package ar.com.elrotra.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.view.MainActivity;
import ar.com.elrotra.guia.view.favoritos.FavoritoDetalleFragment;
import ar.com.elrotra.guia.view.favoritos.FavoritoListaFragment;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;
import ar.com.elrotra.guia.view.recordatorios.RecordatoriosListaFragment;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Favoritos, recordatorios con su notificación y compartir, desde el detalle de una emisión de
 * mañana: canal 1 a las 21, "La casa del puerto" (programa 1).
 */
public class FavoritosRecordatoriosTest extends PruebaApp {

    /**
     * Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right, bottom).
     * The view must be a TextView with a top drawable, and the Robolectric shadow reports which
     * resource that drawable was created from.
     */
    private static int iconoArriba(View boton) {
        Drawable icono = ((TextView) boton).getCompoundDrawables()[1];
        return shadowOf(icono).getCreatedFromResId();
    }

    /**
     * Asks the API for the user's items and counts the "resultado" array, so the assertions check
     * what the server stored and not only what the screen shows.
     */
    private static int cantidad(String funcion, Usuario usuario) throws Exception {
        return api(funcion, "idUsuario", String.valueOf(usuario.getIdUsuario())).getAsJsonArray("resultado").size();
    }

    @Test
    public void favoritoSeAgregaDesdeLaEmisionSeListaYSeQuitaDesdeElPrograma() throws Exception {
        Usuario usuario = loguearUsuarioNuevo("clave");
        MainActivity activity = NavegacionTest.abrirEnAlineacion1();
        // tocado antes de que llegue la emisión no hace nada
        PautadoDetalleFragment cargandoEmision = new PautadoDetalleFragment();
        Bundle idPautado = new Bundle();
        idPautado.putLong("idPautado", NavegacionTest.emisionDeManiana(14));
        cargandoEmision.setArguments(idPautado);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, cargandoEmision).commitNow();
        cargandoEmision.getView().findViewById(R.id.programa_detalle_btn_fav).performClick();
        assertEquals(0, cantidad("ListarFavoritos", usuario));

        // The same emission is opened again through the helper, which waits until the title has
        // loaded.
        View detalle = NavegacionTest.abrirPautado(activity, NavegacionTest.emisionDeManiana(14));
        View favorito = detalle.findViewById(R.id.programa_detalle_btn_fav);
        // The outline heart means the emission is not yet a favorite.
        assertEquals(R.drawable.ic_favorite_border_white_24dp, iconoArriba(favorito));

        favorito.performClick();
        // The icon changes only after the asynchronous add finishes, so the test waits for it
        // before asking the server for the count.
        esperar(() -> iconoArriba(favorito) == R.drawable.ic_favorite_white_24dp);
        assertEquals(1, cantidad("ListarFavoritos", usuario));

        shadowOf(activity).clickMenuItem(R.id.nav_favoritos);
        View lista = esperarSeccion(activity, FavoritoListaFragment.class).getView();
        RecyclerView grilla = esperarLista(lista, R.id.gridview_favoritos);
        // The favorites grid must contain the program just added, in position 0.
        assertEquals("La casa del puerto", ((TextView) grilla.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.programa_grid_item_title)).getText().toString());
        tocar(grilla, 0);

        FavoritoDetalleFragment programa = esperarSeccion(activity, FavoritoDetalleFragment.class);
        FloatingActionButton boton = programa.getView().findViewById(R.id.favorito_detalle_float_btn);
        // The button is checked only after the program title appears, because the detail loads
        // asynchronously.
        esperar(() -> "La casa del puerto".equals(((TextView) programa.getView().findViewById(R.id.programa_destacado_txt_titulo)).getText().toString()));
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(boton.getDrawable()).getCreatedFromResId());
        boton.performClick();
        esperar(() -> shadowOf(boton.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_border_white_24dp);
        assertEquals(0, cantidad("ListarFavoritos", usuario));

        // de vuelta de una de sus emisiones el programa sigue sin ser favorito
        tocar(esperarLista(programa.getView(), R.id.programa_detalle_recycler_emisiones), 0);
        // Opening one of the program's emissions and popping back rebuilds the program detail,
        // which must still show the program as not a favorite.
        esperarSeccion(activity, PautadoDetalleFragment.class);
        activity.getSupportFragmentManager().popBackStackImmediate();
        FloatingActionButton deVuelta = esperarSeccion(activity, FavoritoDetalleFragment.class).getView().findViewById(R.id.favorito_detalle_float_btn);
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(deVuelta.getDrawable()).getCreatedFromResId());

        activity.getSupportFragmentManager().popBackStackImmediate();
        View vacia = esperarSeccion(activity, FavoritoListaFragment.class).getView();
        // With the last favorite removed, the list shows the empty-results card and its adapter
        // has no items.
        esperar(() -> vacia.findViewById(R.id.cardview_sin_resultados).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) vacia.findViewById(R.id.gridview_favoritos)).getAdapter().getItemCount());

        // el botón responde aunque el detalle del programa todavía no llegó
        FavoritoDetalleFragment cargando = new FavoritoDetalleFragment();
        Bundle argumentos = new Bundle();
        // Program 1 is "La casa del puerto", the program removed above, so this click adds it back
        // and leaves the user with one favorite.
        argumentos.putInt("idPrograma", 1);
        cargando.setArguments(argumentos);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, cargando).commitNow();
        FloatingActionButton temprano = cargando.getView().findViewById(R.id.favorito_detalle_float_btn);
        temprano.performClick();
        // The icon fills in even though the click came before the program detail finished loading.
        esperar(() -> shadowOf(temprano.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_white_24dp);
        assertEquals(1, cantidad("ListarFavoritos", usuario));
    }

    @Test
    public void recordatorioSeAgregaProgramaLaNotificacionSeListaYSeQuita() throws Exception {
        Usuario usuario = loguearUsuarioNuevo("clave");
        MainActivity activity = NavegacionTest.abrirEnAlineacion1();
        View detalle = NavegacionTest.abrirPautado(activity, NavegacionTest.emisionDeManiana(14));
        View alarma = detalle.findViewById(R.id.programa_detalle_btn_alarma);

        alarma.performClick();
        AlertDialog opciones = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the reminder options dialog is "15 minutos antes", and choosing it creates the
        // reminder.
        assertEquals("15 minutos antes", opciones.getListView().getAdapter().getItem(2));
        shadowOf(opciones).clickOnItem(2);
        esperar(() -> iconoArriba(alarma) == R.drawable.ic_notifications_active_white_24dp);
        assertEquals(1, cantidad("ListarAlarmas", usuario));

        // Takes the first job scheduled under the "ReportvNotifications" tag; iterator().next()
        // throws if the reminder scheduled no job.
        JobRequest pedido = JobManager.instance().getAllJobRequestsForTag("ReportvNotifications").iterator().next();
        Context app = RuntimeEnvironment.getApplication();
        // The job is run right away through JobProxy.Common, with its transient extras, instead of
        // waiting for its scheduled time, so the notification it posts can be checked at once.
        JobProxy.Common ejecutor = new JobProxy.Common(app, new JobCat("prueba"), pedido.getJobId());
        ejecutor.executeJobRequest(ejecutor.getPendingRequest(true, true), pedido.getTransientExtras());
        Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Ya empieza!", shadowOf(aviso).getContentTitle().toString());
        assertEquals("Preparate, ya empieza La casa del puerto", shadowOf(aviso).getContentText().toString());

        shadowOf(activity).clickMenuItem(R.id.nav_recordatorios);
        View lista = esperarSeccion(activity, RecordatoriosListaFragment.class).getView();
        RecyclerView grilla = esperarLista(lista, R.id.gridview_recordatorios);
        // The emission airs at 21:00, and the reminder's date text in the list must contain that
        // time.
        assertTrue(((TextView) grilla.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarma_grid_item_date))
                .getText().toString().contains("21:00"));
        tocar(grilla, 0);

        View otraVez = esperarSeccion(activity, PautadoDetalleFragment.class).getView();
        View alarmaActiva = otraVez.findViewById(R.id.programa_detalle_btn_alarma);
        // Opening the emission from the reminder list must show the alarm as active; a second
        // click then removes it on the server.
        esperar(() -> iconoArriba(alarmaActiva) == R.drawable.ic_notifications_active_white_24dp);
        alarmaActiva.performClick();
        esperar(() -> iconoArriba(alarmaActiva) == R.drawable.ic_notifications_white_24dp);
        assertEquals(0, cantidad("ListarAlarmas", usuario));

        activity.getSupportFragmentManager().popBackStackImmediate();
        View vacia = esperarSeccion(activity, RecordatoriosListaFragment.class).getView();
        // After going back, the reminders list reloads and shows the empty-results card.
        esperar(() -> vacia.findViewById(R.id.cardview_sin_resultados).getVisibility() == View.VISIBLE);
    }

    @Test
    public void quitarElRecordatorioAlVolverALaAppCancelaSuNotificacion() throws Exception {
        Usuario usuario = loguearUsuarioNuevo("clave");
        elegirAlineacion(1);
        // A controller is built here, instead of using abrirEnAlineacion1, so the test can pause
        // and resume the activity.
        ActivityController<MainActivity> control = Robolectric.buildActivity(MainActivity.class).setup();
        View detalle = NavegacionTest.abrirPautado(control.get(), NavegacionTest.emisionDeManiana(14));
        View alarma = detalle.findViewById(R.id.programa_detalle_btn_alarma);
        alarma.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        esperar(() -> iconoArriba(alarma) == R.drawable.ic_notifications_active_white_24dp);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("ReportvNotifications").size());

        // sale un momento de la app y vuelve
        control.pause().resume();
        // The click after resume must remove the reminder and also cancel the job scheduled before
        // the pause, so neither an alarm nor a tagged job request remains.
        alarma.performClick();

        esperar(() -> iconoArriba(alarma) == R.drawable.ic_notifications_white_24dp);
        assertEquals(0, cantidad("ListarAlarmas", usuario));
        assertTrue(JobManager.instance().getAllJobRequestsForTag("ReportvNotifications").isEmpty());
    }

    @Test
    public void losRecordatoriosQueLleganAlVolverOcultanElAvisoDeRegistro() throws Exception {
        elegirAlineacion(1);
        ActivityController<MainActivity> control = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(control.get()).clickMenuItem(R.id.nav_recordatorios);
        View lista = esperarSeccion(control.get(), RecordatoriosListaFragment.class).getView();
        // Before any login the reminders list shows the empty-results card.
        assertEquals(View.VISIBLE, lista.findViewById(R.id.cardview_sin_resultados).getVisibility());

        // se registra desde el aviso, ya tiene un recordatorio, y vuelve a la lista
        Usuario usuario = loguearUsuarioNuevo("clave");
        // The reminder is created straight through the API, behind the app's back, so only the
        // reload on resume can reveal it.
        api("AgregarAlarma", "idUsuario", String.valueOf(usuario.getIdUsuario()), "idPautado", String.valueOf(NavegacionTest.emisionDeManiana(14)),
                "fechaPautado", "", "fechaRecordatorioART", "", "nombreApp", "", "idAlineacion", "1");
        control.pause().resume();

        // The list must fill in after resume and the empty card must go away.
        esperarLista(lista, R.id.gridview_recordatorios);
        assertEquals(View.GONE, lista.findViewById(R.id.cardview_sin_resultados).getVisibility());
    }

    @Test
    public void unaEmisionQueYaEmpezoRechazaElRecordatorio() throws Exception {
        Usuario usuario = loguearUsuarioNuevo("clave");
        MainActivity activity = NavegacionTest.abrirEnAlineacion1();
        // Yesterday's epoch day × 1000 + 50 follows the same id scheme as emisionDeManiana, with
        // position 0, so the emission has already started.
        long ayer = LocalDate.now(ZoneOffset.UTC).minusDays(1).toEpochDay() * 1000 + 50;
        View detalle = NavegacionTest.abrirPautado(activity, ayer);
        View alarma = detalle.findViewById(R.id.programa_detalle_btn_alarma);
        // An emission already under way shows the alarm-off icon from the start.
        assertEquals(R.drawable.ic_notifications_off_white_24dp, iconoArriba(alarma));

        alarma.performClick();

        assertEquals(activity.getString(R.string.error_mensaje_programa_ya_empezo),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Running the main looper lets any request queued by the click finish before the server
        // count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cantidad("ListarAlarmas", usuario));
        // No job of any tag may exist, not only none under the reminder tag.
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
    }

    @Test
    public void invitadoRecibeElPedidoDeRegistroEnVezDeFavoritosYRecordatorios() {
        // No user is logged in here, so the favorite and reminder buttons and both lists belong to
        // a guest.
        MainActivity activity = NavegacionTest.abrirEnAlineacion1();
        View detalle = NavegacionTest.abrirPautado(activity, NavegacionTest.emisionDeManiana(14));
        String registrar = activity.getString(R.string.registrar_mensaje);

        // For both buttons, each click must open a registration prompt, and the dialog is
        // dismissed before the next button is tried.
        for (int boton : new int[]{R.id.programa_detalle_btn_fav, R.id.programa_detalle_btn_alarma}) {
            detalle.findViewById(boton).performClick();
            androidx.appcompat.app.AlertDialog dialogo = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(registrar, ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
            dialogo.dismiss();
        }

        // Each pair holds a navigation menu id and the message that list must show to a guest.
        int[][] listas = {{R.id.nav_favoritos, R.string.error_registrar_para_favorito}, {R.id.nav_recordatorios, R.string.error_registrar_para_recordatorio}};
        for (int[] lista : listas) {
            shadowOf(activity).clickMenuItem(lista[0]);
            // Idling the main looper runs the fragment transaction the menu click queued, so
            // actual returns the new list.
            shadowOf(Looper.getMainLooper()).idle();
            View vista = actual(activity).getView();
            assertEquals(View.VISIBLE, vista.findViewById(R.id.registrar).getVisibility());
            assertEquals(activity.getString(lista[1]), ((TextView) vista.findViewById(R.id.busqueda_txt_resultado_vacio)).getText().toString());
            // The register button must start RegistrarActivity; getNextStartedActivity takes that
            // intent off the queue, so each iteration sees only its own.
            vista.findViewById(R.id.registrar).performClick();
            assertEquals("ar.com.elrotra.guia.view.login.RegistrarActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void compartirPorFacebookLlegaAlSdkConElLink() {
        MainActivity activity = NavegacionTest.abrirEnAlineacion1();
        View detalle = NavegacionTest.abrirPautado(activity, NavegacionTest.emisionDeManiana(14));
        detalle.findViewById(R.id.programa_detalle_btn_compartir).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.share_fb).performClick();

        // The share link is taken from the first message logged under the "ShareDialog" tag.
        String link = ShadowLog.getLogsForTag("ShareDialog").get(0).msg;
        assertTrue(link, link.startsWith("http://share.example/app/fbShare.php?title="));
        // los valores van codificados: el link no se corta en sus espacios
        assertFalse(link, link.contains(" "));
        Uri compartido = Uri.parse(link);
        // Uri.getQueryParameter decodes the value, so this checks the decoded description text.
        assertTrue(link, compartido.getQueryParameter("desc").startsWith("La casa del puerto - El día "));
        // The image URL points at the program's image on the local server.
        assertEquals("http://127.0.0.1:8088/imagenes/programa-1-800x542.png", compartido.getQueryParameter("img"));
    }

    @Test
    public void compartirPorWhatsappEnviaLaImagenOAvisaQueNoEstaInstalado() {
        MainActivity activity = NavegacionTest.abrirEnAlineacion1();
        View detalle = NavegacionTest.abrirPautado(activity, NavegacionTest.emisionDeManiana(14));
        detalle.findViewById(R.id.programa_detalle_btn_compartir).performClick();
        View whatsapp = ShadowDialog.getLatestDialog().findViewById(R.id.share_wp);

        // With no WhatsApp package installed, the click only shows a toast and must start no
        // activity.
        whatsapp.performClick();
        assertEquals(activity.getString(R.string.mensaje_whatsapp_no_instalado), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo paquete = new PackageInfo();
        paquete.packageName = "com.whatsapp";
        // Registering a package named com.whatsapp with the shadow package manager makes the next
        // click act as if the app were installed.
        shadowOf(app.getPackageManager()).installPackage(paquete);
        whatsapp.performClick();
        // sin permiso de almacenamiento el detalle lo pide, y la respuesta vuelve con el código del pedido
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with the request code of the last permission request,
        // because Robolectric does not answer permission requests by itself.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent enviado = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, enviado.getAction());
        assertEquals("com.whatsapp", enviado.getPackage());
        assertTrue(enviado.getStringExtra(Intent.EXTRA_TEXT).startsWith("La casa del puerto - El día "));
        // la imagen del programa, guardada en la galería
        assertTrue(enviado.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }
}
