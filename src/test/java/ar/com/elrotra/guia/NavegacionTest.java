package ar.com.elrotra.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.elrotra.guia.view.MainActivity;
import ar.com.elrotra.guia.view.TimePickerFragment;
import ar.com.elrotra.guia.view.busqueda.BusquedaFragment;
import ar.com.elrotra.guia.view.destacados.DestacadosListaFragment;
import ar.com.elrotra.guia.view.favoritos.FavoritoDetalleFragment;
import ar.com.elrotra.guia.view.home.HomeFragment;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;
import ar.com.elrotra.guia.view.persona.PersonaDetalleFragment;
import ar.com.elrotra.guia.view.persona.PersonaListFragment;
import ar.com.elrotra.guia.view.qva.QVAListaFragment;
import ar.com.elrotra.guia.view.seniales.SenialDetailFragment;
import ar.com.elrotra.guia.view.seniales.SenialListaFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;

/**
 * Home, destacados, qué veo ahora, canales y su programación, detalles de emisión, programa y
 * persona, búsqueda y visor de imágenes, con los datos de la réplica (alineación 1).
 */
public class NavegacionTest extends PruebaApp {

    /** Id de la emisión de mañana del canal 1 en la posición dada de su grilla (datos-api.json) */
    static long emisionDeManiana(int posicion) {
        return (LocalDate.now(ZoneOffset.UTC).plusDays(1).toEpochDay()) * 1000 + 50 + posicion;
    }

    static MainActivity abrirEnAlineacion1() {
        elegirAlineacion(1);
        MainActivity activity = abrirMain();
        esperarSeccion(activity, HomeFragment.class);
        return activity;
    }

    static View abrirPautado(MainActivity activity, long idPautado) {
        PautadoDetalleFragment detalle = new PautadoDetalleFragment();
        Bundle argumentos = new Bundle();
        argumentos.putLong("idPautado", idPautado);
        detalle.setArguments(argumentos);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, detalle).commitNow();
        TextView titulo = detalle.getView().findViewById(R.id.programa_detalle_txt_titulo);
        esperar(() -> titulo.getText().length() > 0);
        return detalle.getView();
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private static String texto(RecyclerView lista, int posicion, int id) {
        return texto(lista.findViewHolderForAdapterPosition(posicion).itemView, id);
    }

    @Test
    public void homeOrdenaLosCarouselesAbreDetallesListasYRecarga() throws Exception {
        MainActivity activity = abrirEnAlineacion1();
        View home = actual(activity).getView();
        RecyclerView primero = esperarLista(home, R.id.carousel_1_lista);

        // el carousel 2 (destacados) tiene orden "1" en los datos, el 1 (ahora) "2"
        assertEquals(activity.getString(R.string.nav_destacados), texto(home, R.id.carousel_1_nombre));
        assertEquals(activity.getString(R.string.nav_qva), texto(home, R.id.carousel_2_nombre));
        assertEquals(activity.getString(R.string.nav_seniales), texto(home, R.id.carousel_3_nombre));
        assertEquals(5, esperarLista(home, R.id.carousel_2_lista).getAdapter().getItemCount());
        assertEquals(5, esperarLista(home, R.id.carousel_3_lista).getAdapter().getItemCount());

        SwipeRefreshLayout refresco = home.findViewById(R.id.swiperefresh_home);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresco.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresco)).onRefresh();
        esperar(() -> !refresco.isRefreshing());

        String titulo = texto(primero, 0, R.id.carousel_item_title);
        tocar(primero, 0);
        View detalle = esperarSeccion(activity, PautadoDetalleFragment.class).getView();
        esperar(() -> titulo.equals(texto(detalle, R.id.programa_detalle_txt_titulo)));

        activity.getSupportFragmentManager().popBackStackImmediate();
        esperarSeccion(activity, HomeFragment.class).getView().findViewById(R.id.carousel_3_vermas).performClick();
        esperarSeccion(activity, SenialListaFragment.class);
    }

    @Test
    public void destacadosListaLasEmisionesDestacadasYAbreElDetalle() {
        MainActivity activity = abrirEnAlineacion1();
        shadowOf(activity).clickMenuItem(R.id.nav_destacados);
        RecyclerView grilla = esperarLista(esperarSeccion(activity, DestacadosListaFragment.class).getView(), R.id.gridview_destacados);

        String titulo = texto(grilla, 0, R.id.pautado_grid_item_title);
        tocar(grilla, 0);

        View detalle = esperarSeccion(activity, PautadoDetalleFragment.class).getView();
        esperar(() -> titulo.equals(texto(detalle, R.id.programa_detalle_txt_titulo)));
    }

    @Test
    public void queVeoAhoraMuestraActualYSiguienteYElRelojCambiaLaHora() {
        MainActivity activity = abrirEnAlineacion1();
        shadowOf(activity).clickMenuItem(R.id.nav_qva);
        View qva = esperarSeccion(activity, QVAListaFragment.class).getView();
        RecyclerView grilla = esperarLista(qva, R.id.gridview_qva);
        assertEquals(5, grilla.getAdapter().getItemCount());
        assertTrue(texto(grilla, 0, R.id.pautado_grid_next_item_title).length() > 0);

        // canal 1: de 14 a 16 "El último tango", de 22 a 24 "Noche de ladrones" (UTC)
        int horaActual = LocalTime.now(ZoneOffset.UTC).getHour();
        int hora = horaActual == 14 || horaActual == 15 ? 22 : 14;
        String esperado = hora == 14 ? "El último tango" : "Noche de ladrones";
        View reloj = activity.findViewById(R.id.toolbar_reloj);
        assertEquals(View.VISIBLE, reloj.getVisibility());
        reloj.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerFragment selector = (TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        TimePickerDialog dialogo = (TimePickerDialog) selector.getDialog();
        dialogo.updateTime(hora, 0);
        dialogo.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        esperar(() -> {
            RecyclerView actualizada = esperarLista(qva, R.id.gridview_qva);
            return esperado.equals(texto(actualizada, 0, R.id.pautado_grid_item_title));
        });
    }

    @Test
    public void canalesFiltraHDYAbreLaProgramacionConLoQueDaAhoraArriba() throws Exception {
        MainActivity activity = abrirEnAlineacion1();
        shadowOf(activity).clickMenuItem(R.id.nav_seniales);
        View canales = esperarSeccion(activity, SenialListaFragment.class).getView();
        RecyclerView grilla = esperarLista(canales, R.id.gridview);
        assertEquals(5, grilla.getAdapter().getItemCount());

        SwitchCompat hd = activity.findViewById(R.id.toolbar_hd);
        assertEquals(View.VISIBLE, hd.getVisibility());
        hd.setChecked(true);
        assertEquals(3, ((RecyclerView) canales.findViewById(R.id.gridview)).getAdapter().getItemCount());
        hd.setChecked(false);
        grilla = esperarLista(canales, R.id.gridview);
        assertEquals(5, grilla.getAdapter().getItemCount());

        String ahora = api("ProgramacionSenial", "idAlineacion", "1", "idSenial", "1", "horas", "12")
                .getAsJsonArray("resultado").get(0).getAsJsonObject().getAsJsonObject("programa").get("titulo").getAsString();
        tocar(grilla, 0);
        View detalle = esperarSeccion(activity, SenialDetailFragment.class).getView();
        esperar(() -> ahora.equals(texto(detalle, R.id.titulo)));
        assertEquals("RIO", texto(detalle, R.id.senial_abreviatura));
        assertTrue(esperarLista(detalle, R.id.listview_pautados).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, hd.getVisibility());
    }

    @Test
    public void detalleDeEmisionMuestraLosDatosYLlevaAActoresYAlPrograma() {
        MainActivity activity = abrirEnAlineacion1();
        // canal 1 a las 21: "La casa del puerto", temporada 2, capítulo 5 "El regreso"
        View detalle = abrirPautado(activity, emisionDeManiana(14));

        assertEquals("La casa del puerto", texto(detalle, R.id.programa_detalle_txt_titulo));
        assertEquals("T2E5-El regreso", texto(detalle, R.id.programa_detalle_txt_titulo_capitulo));
        assertEquals("2019 | Drama | ATP | 60Min.", texto(detalle, R.id.programa_detalle_info_emision));
        assertEquals("Las hermanas encuentran las cartas de su madre.", texto(detalle, R.id.programa_detalle_txt_argumento));
        assertEquals("RIO", texto(detalle, R.id.programa_detalle_sintonia));
        assertTrue(texto(detalle, R.id.programa_detalle_info_fecha).endsWith("21:00"));
        assertEquals(View.GONE, detalle.findViewById(R.id.programa_detalle_btn_translate).getVisibility());
        assertEquals(3, esperarLista(detalle, R.id.programa_detalle_recycler_actores).getAdapter().getItemCount());
        assertEquals(3, esperarLista(detalle, R.id.programa_detalle_recycler_emisiones).getAdapter().getItemCount());

        detalle.findViewById(R.id.favorito_detalle_imagen).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup imagenes = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, ((ViewGroup) imagenes.getChildAt(0)).getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        detalle.findViewById(R.id.programa_detalle_boton_ver_todos).performClick();
        View actores = esperarSeccion(activity, PersonaListFragment.class).getView();
        assertEquals("La casa del puerto", texto(actores, R.id.persona_lista_titulo));
        assertEquals(4, ((RecyclerView) actores.findViewById(R.id.persona_lista_recycler)).getAdapter().getItemCount());

        activity.getSupportFragmentManager().popBackStackImmediate();
        detalle.findViewById(R.id.programa_detalle_boton_ver_todos_emisiones).performClick();
        View programa = esperarSeccion(activity, FavoritoDetalleFragment.class).getView();
        esperar(() -> "La casa del puerto".equals(texto(programa, R.id.programa_destacado_txt_titulo)));
    }

    @Test
    public void traducirAlternaEntreElTituloYElOriginal() {
        MainActivity activity = abrirEnAlineacion1();
        // canal 1 a las 22: "Noche de ladrones", original "Night of Thieves"
        View detalle = abrirPautado(activity, emisionDeManiana(15));
        View traducir = detalle.findViewById(R.id.programa_detalle_btn_translate);
        assertEquals(View.VISIBLE, traducir.getVisibility());

        traducir.performClick();
        assertEquals("Night of Thieves", texto(detalle, R.id.programa_detalle_txt_titulo));
        traducir.performClick();
        assertEquals("Noche de ladrones", texto(detalle, R.id.programa_detalle_txt_titulo));
        assertEquals(View.GONE, detalle.findViewById(R.id.programa_detalle_txt_titulo_capitulo).getVisibility());
    }

    @Test
    public void detalleDeProgramaMuestraEmisionesYDisponibilidadOtt() {
        MainActivity activity = abrirEnAlineacion1();
        FavoritoDetalleFragment fragment = new FavoritoDetalleFragment();
        Bundle argumentos = new Bundle();
        argumentos.putInt("idPrograma", 8);
        argumentos.putBoolean("favorito", false);
        fragment.setArguments(argumentos);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, fragment).commitNow();
        View programa = fragment.getView();

        esperar(() -> "Detective Moreno".equals(texto(programa, R.id.programa_destacado_txt_titulo)));
        // la señal OTT no tiene abreviatura: se muestra su nombre
        assertEquals(activity.getString(R.string.disponible_ott) + "Pantalla en Línea", texto(programa, R.id.programa_detalle_txt_disponible_ott));
        RecyclerView emisiones = esperarLista(programa, R.id.programa_detalle_recycler_emisiones);
        tocar(emisiones, 0);
        View detalle = esperarSeccion(activity, PautadoDetalleFragment.class).getView();
        esperar(() -> "Detective Moreno".equals(texto(detalle, R.id.programa_detalle_txt_titulo)));
    }

    @Test
    public void personaMuestraSusDatosImagenesYProgramas() {
        MainActivity activity = abrirEnAlineacion1();
        View detalle = abrirPautado(activity, emisionDeManiana(14));
        RecyclerView actores = esperarLista(detalle, R.id.programa_detalle_recycler_actores);
        tocar(actores, 0);

        View persona = esperarSeccion(activity, PersonaDetalleFragment.class).getView();
        assertEquals("Lucía Ferreyra", texto(persona, R.id.persona_detalle_txt_nombre));
        assertEquals("Nacimiento: 14/03/1978", texto(persona, R.id.persona_detalle_txt_nacimiento));
        assertEquals("Nacionalidad: Argentina", texto(persona, R.id.persona_detalle_txt_nacionalidad));
        assertEquals(View.GONE, persona.findViewById(R.id.persona_detalle_txt_muerte).getVisibility());
        RecyclerView programas = esperarLista(persona, R.id.persona_detalle_recycler_programas);
        assertEquals(3, programas.getAdapter().getItemCount());
        esperar(() -> persona.findViewById(R.id.persona_detalle_img_persona).hasOnClickListeners());

        tocar(programas, 0);
        esperarSeccion(activity, FavoritoDetalleFragment.class);
    }

    @Test
    public void personaFallecidaYSinImagenes() {
        MainActivity activity = abrirEnAlineacion1();
        // canal 1 a las 14: "El último tango", con Jorge Salvatierra primero entre los actores
        View detalle = abrirPautado(activity, emisionDeManiana(9));
        tocar(esperarLista(detalle, R.id.programa_detalle_recycler_actores), 0);

        View persona = esperarSeccion(activity, PersonaDetalleFragment.class).getView();
        assertEquals("Jorge Salvatierra", texto(persona, R.id.persona_detalle_txt_nombre));
        assertEquals("Fallecimiento: 30/06/2004", texto(persona, R.id.persona_detalle_txt_muerte));
        assertEquals(View.VISIBLE, persona.findViewById(R.id.persona_detalle_txt_muerte).getVisibility());
        esperarLista(persona, R.id.persona_detalle_recycler_programas);
        assertEquals(View.GONE, activity.findViewById(R.id.main_error).getVisibility());
        assertTrue(!persona.findViewById(R.id.persona_detalle_img_persona).hasOnClickListeners());
    }

    private static BusquedaFragment buscar(MainActivity activity, String texto) {
        MenuItem buscar = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_buscar);
        buscar.expandActionView();
        ((SearchView) buscar.getActionView()).setQuery(texto, true);
        return esperarSeccion(activity, BusquedaFragment.class);
    }

    @Test
    public void buscarEncuentraPorParteDelTituloSinImportarMayusculas() {
        MainActivity activity = abrirEnAlineacion1();
        View busqueda = buscar(activity, "PUERTO").getView();

        RecyclerView programas = esperarLista(busqueda, R.id.carousel_1_lista);
        assertEquals(1, programas.getAdapter().getItemCount());
        assertEquals("La casa del puerto", texto(programas, 0, R.id.carousel_item_title));
        assertEquals(View.GONE, busqueda.findViewById(R.id.cardview_sin_resultados).getVisibility());
        assertEquals(activity.getString(R.string.title_busqueda), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void buscarSinResultadosMuestraLaImagenYLosDestacados() {
        MainActivity activity = abrirEnAlineacion1();
        View busqueda = buscar(activity, "zzzz").getView();

        RecyclerView programas = esperarLista(busqueda, R.id.carousel_1_lista);
        assertEquals(View.VISIBLE, busqueda.findViewById(R.id.cardview_sin_resultados).getVisibility());
        assertTrue(((android.widget.ImageView) busqueda.findViewById(R.id.cardview_sin_resultados_image)).getDrawable() != null);
        assertEquals(4, programas.getAdapter().getItemCount());
        assertEquals(2, esperarLista(busqueda, R.id.carousel_2_lista).getAdapter().getItemCount());
        assertEquals(2, esperarLista(busqueda, R.id.carousel_3_lista).getAdapter().getItemCount());
    }
}
