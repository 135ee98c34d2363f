/*
 * Robolectric tests, built on the PruebaApp helpers, that walk through the app's screens in lineup
 * 1 against the local API: home carousels, featured items, what's on now, channels and their
 * schedules, emission, program and person details, image viewer and search. Static helpers here,
 * emisionDeManiana, abrirEnAlineacion1 and abrirPautado, are also used by
 * FavoritosRecordatoriosTest. Many steps read titles or counts that load asynchronously, so they
 * first wait on a condition and then assert. Some tests call a fragment's callback or an adapter
 * directly to reach cases that the sample data never produces.
 */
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

import ar.com.elrotra.guia.controllers.SenialesController;
import ar.com.elrotra.guia.model.Carousel;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.view.MainActivity;
import ar.com.elrotra.guia.view.TimePickerFragment;
import ar.com.elrotra.guia.view.adapters.QVARecyclerGridAdapter;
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
import ar.com.elrotra.guia.webservice.domain.CarouselDomain;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Home, destacados, qué veo ahora, canales y su programación, detalles de emisión, programa y
 * persona, búsqueda y visor de imágenes, con los datos de la réplica (alineación 1).
 */
public class NavegacionTest extends PruebaApp {

    /** Id de la emisión de mañana del canal 1 en la posición dada de su grilla (datos-api.json) */
    static long emisionDeManiana(int posicion) {
        // For example, if tomorrow is epoch day 20000, position 14 gives 20000 × 1000 + 50 + 14 =
        // 20000064.
        return (LocalDate.now(ZoneOffset.UTC).plusDays(1).toEpochDay()) * 1000 + 50 + posicion;
    }

    static MainActivity abrirEnAlineacion1() {
        // The lineup is chosen before the activity opens, and the helper returns only once the
        // home section is showing.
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
        // commitNow creates the view right away, so it can be searched at once; the transaction is
        // not added to the back stack.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, detalle).commitNow();
        TextView titulo = detalle.getView().findViewById(R.id.programa_detalle_txt_titulo);
        // A non-empty title shows that the emission has loaded.
        esperar(() -> titulo.getText().length() > 0);
        return detalle.getView();
    }

    /** Lo que hace el gesto de deslizar para recargar: el indicador gira y se llama al listener */
    private static void recargar(SwipeRefreshLayout refresco) throws Exception {
        // The refresh listener sits in a private field, so it is read by reflection; if the
        // library renames the field this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the indicator to refreshing first lets the wait below prove that the screen
        // turns it off once the reload ends.
        refresco.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresco)).onRefresh();
        esperar(() -> !refresco.isRefreshing());
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /**
     * The item at that position must already be bound, because findViewHolderForAdapterPosition
     * returns null for items that are not laid out.
     */
    private static String texto(RecyclerView lista, int posicion, int id) {
        return texto(lista.findViewHolderForAdapterPosition(posicion).itemView, id);
    }

    @Test
    public void homeOrdenaLosCarouselesAbreDetallesListasYRecarga() throws Exception {
        MainActivity activity = abrirEnAlineacion1();
        View home = actual(activity).getView();
        // Waiting for the first carousel list to fill means the home data has arrived.
        RecyclerView primero = esperarLista(home, R.id.carousel_1_lista);

        // el carousel 2 (destacados) tiene orden "1" en los datos, el 1 (ahora) "2"
        assertEquals(activity.getString(R.string.nav_destacados), texto(home, R.id.carousel_1_nombre));
        assertEquals(activity.getString(R.string.nav_qva), texto(home, R.id.carousel_2_nombre));
        assertEquals(activity.getString(R.string.nav_seniales), texto(home, R.id.carousel_3_nombre));
        // The second and third carousels each hold five items from the sample data.
        assertEquals(5, esperarLista(home, R.id.carousel_2_lista).getAdapter().getItemCount());
        assertEquals(5, esperarLista(home, R.id.carousel_3_lista).getAdapter().getItemCount());

        recargar(home.findViewById(R.id.swiperefresh_home));

        // The title is read before the tap so the detail can be matched against it.
        String titulo = texto(primero, 0, R.id.carousel_item_title);
        tocar(primero, 0);
        View detalle = esperarSeccion(activity, PautadoDetalleFragment.class).getView();
        esperar(() -> titulo.equals(texto(detalle, R.id.programa_detalle_txt_titulo)));

        activity.getSupportFragmentManager().popBackStackImmediate();
        View verMas = esperarSeccion(activity, HomeFragment.class).getView().findViewById(R.id.carousel_3_vermas);
        // dos toques seguidos abren la lista una sola vez
        verMas.performClick();
        verMas.performClick();
        esperarSeccion(activity, SenialListaFragment.class);
        // Only the channel list is on the back stack, because the earlier emission detail was
        // already popped.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void homeConMenosCarouselesMuestraLosQueLlegaronYOcultaElResto() {
        MainActivity activity = abrirEnAlineacion1();
        HomeFragment home = (HomeFragment) actual(activity);
        esperarLista(home.getView(), R.id.carousel_1_lista);
        // A result holding only carousel 2 mimics an API answer that returns fewer carousels.
        HashMap<Integer, Carousel> uno = new HashMap<>();
        uno.put(2, new Carousel(new Gson().fromJson("{\"idCarousel\":2,\"nombre\":\"Destacados\",\"orden\":\"1\",\"destacados\":[]}", CarouselDomain.class)));

        // The callback is called directly, as the controller would after loading, so the missing
        // carousels take effect at once.
        home.onGetCarouselesReady(uno);

        // Carousel 2 has orden "1", so it fills the first slot, and the second and third slot
        // lists are hidden.
        assertEquals(activity.getString(R.string.nav_destacados), texto(home.getView(), R.id.carousel_1_nombre));
        assertEquals(View.GONE, home.getView().findViewById(R.id.carousel_2_lista).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.carousel_3_lista).getVisibility());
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
    public void queVeoAhoraMuestraActualYSiguienteYElRelojCambiaLaHora() throws Exception {
        MainActivity activity = abrirEnAlineacion1();
        shadowOf(activity).clickMenuItem(R.id.nav_qva);
        View qva = esperarSeccion(activity, QVAListaFragment.class).getView();
        RecyclerView grilla = esperarLista(qva, R.id.gridview_qva);
        // One row for each of the five channels, and the first row also shows a non-empty
        // next-program title.
        assertEquals(5, grilla.getAdapter().getItemCount());
        assertTrue(texto(grilla, 0, R.id.pautado_grid_next_item_title).length() > 0);

        // canal 1: de 14 a 16 "El último tango", de 22 a 24 "Noche de ladrones" (UTC)
        int horaActual = LocalTime.now(ZoneOffset.UTC).getHour();
        // If the current UTC hour is 14 or 15, the 14–16 show is already airing, so 22 is picked;
        // otherwise 14 is picked, so the expected title differs from that show.
        int hora = horaActual == 14 || horaActual == 15 ? 22 : 14;
        String esperado = hora == 14 ? "El último tango" : "Noche de ladrones";
        View reloj = activity.findViewById(R.id.toolbar_reloj);
        assertEquals(View.VISIBLE, reloj.getVisibility());
        reloj.performClick();
        // The clock click adds the time picker fragment asynchronously, so the looper is idled
        // before looking it up by its "datePicker" tag.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerFragment selector = (TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        TimePickerDialog dialogo = (TimePickerDialog) selector.getDialog();
        dialogo.updateTime(hora, 0);
        dialogo.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        // The list is looked up again on each check, since the reload can bind new data to it.
        esperar(() -> {
            RecyclerView actualizada = esperarLista(qva, R.id.gridview_qva);
            return esperado.equals(texto(actualizada, 0, R.id.pautado_grid_item_title));
        });

        // de vuelta de un detalle, la recarga se dibuja y el indicador se detiene
        tocar(esperarLista(qva, R.id.gridview_qva), 0);
        esperarSeccion(activity, PautadoDetalleFragment.class);
        activity.getSupportFragmentManager().popBackStackImmediate();
        View vuelta = esperarSeccion(activity, QVAListaFragment.class).getView();
        recargar(vuelta.findViewById(R.id.swiperefresh_qva));
        // The main spinner must also be hidden once the reload ends.
        assertEquals(View.GONE, activity.findViewById(R.id.main_spinner).getVisibility());
    }

    @Test
    public void unaCeldaDeQueVeoAhoraRecicladaMuestraElSiguienteProgramaDeSuNuevoCanal() {
        MainActivity activity = abrirEnAlineacion1();
        List<Senial> seniales = new ArrayList<>();
        // The channel data comes from the controller itself, for the current UTC time formatted as
        // "yyyy-MM-dd HH:mm", so the cells are filled with real emissions.
        new SenialesController(new SenialesController.SenialesControllerListener() {
            @Override public void onGetSenialesReady(List<Senial> lista) { seniales.addAll(lista); }
            @Override public void onGetSenialesError(String mensaje) { }
        }).getSenialesConPautado(LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        // Two channels are needed: one trimmed down and one with a next emission.
        esperar(() -> seniales.size() > 1);
        Senial soloUno = seniales.get(0);
        // The first channel keeps only one emission, so its cell has no next program to show.
        soloUno.setPautados(soloUno.getPautados().subList(0, 1));
        QVARecyclerGridAdapter adapter = new QVARecyclerGridAdapter(activity, Arrays.asList(soloUno, seniales.get(1)), (v, posicion) -> { });
        // One holder is created and bound twice, the way a RecyclerView reuses a cell for another
        // row.
        QVARecyclerGridAdapter.Item celda = adapter.onCreateViewHolder((ViewGroup) activity.findViewById(R.id.activity_content), 0);

        adapter.onBindViewHolder(celda, 0);
        assertEquals(View.GONE, celda.itemView.findViewById(R.id.pautado_grid_next_item_title).getVisibility());
        // Rebinding to the second channel must show the next-program views again after the first
        // bind hid them, with the title of that channel's second emission.
        adapter.onBindViewHolder(celda, 1);
        assertEquals(View.VISIBLE, celda.itemView.findViewById(R.id.pautado_grid_next_item_title).getVisibility());
        assertEquals(View.VISIBLE, celda.itemView.findViewById(R.id.pautado_grid_next_item_date).getVisibility());
        assertEquals(seniales.get(1).getPautados().get(1).getTituloPrograma(), texto(celda.itemView, R.id.pautado_grid_next_item_title));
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
        // With HD on, three of the five channels remain; the list is looked up again to read its
        // current adapter.
        assertEquals(3, ((RecyclerView) canales.findViewById(R.id.gridview)).getAdapter().getItemCount());
        hd.setChecked(false);
        grilla = esperarLista(canales, R.id.gridview);
        assertEquals(5, grilla.getAdapter().getItemCount());

        // The title of what channel 1 airs now is read from the API, the first result of a 12-hour
        // schedule, and the channel detail must show it at the top.
        String ahora = api("ProgramacionSenial", "idAlineacion", "1", "idSenial", "1", "horas", "12")
                .getAsJsonArray("resultado").get(0).getAsJsonObject().getAsJsonObject("programa").get("titulo").getAsString();
        tocar(grilla, 0);
        View detalle = esperarSeccion(activity, SenialDetailFragment.class).getView();
        esperar(() -> ahora.equals(texto(detalle, R.id.titulo)));
        assertEquals("RIO", texto(detalle, R.id.senial_abreviatura));
        assertTrue(esperarLista(detalle, R.id.listview_pautados).getAdapter().getItemCount() > 0);
        // The HD switch is hidden while a channel detail is shown.
        assertEquals(View.GONE, hd.getVisibility());

        // un canal sin programación lo dice en vez de romperse
        ((SenialDetailFragment) actual(activity)).onGetPautadosReady(new ArrayList<>());
        assertEquals(activity.getString(R.string.sin_emisiones), texto(detalle, R.id.titulo));
    }

    @Test
    public void losDetallesSeVuelvenAMostrarAlRecrearLaActivity() {
        elegirAlineacion(1);
        // A controller is kept so the activity can be recreated several times within the one test.
        ActivityController<MainActivity> control = Robolectric.buildActivity(MainActivity.class).setup();
        esperarSeccion(control.get(), HomeFragment.class);

        // emisión: se recupera la guardada, con su título
        abrirPautado(control.get(), emisionDeManiana(14));
        // recreate destroys and rebuilds the activity, and the emission detail must come back with
        // its title.
        control.recreate();
        View pautado = esperarSeccion(control.get(), PautadoDetalleFragment.class).getView();
        esperar(() -> "La casa del puerto".equals(texto(pautado, R.id.programa_detalle_txt_titulo)));

        // persona: se vuelven a pedir sus programas
        tocar(esperarLista(pautado, R.id.programa_detalle_recycler_actores), 0);
        esperarLista(esperarSeccion(control.get(), PersonaDetalleFragment.class).getView(), R.id.persona_detalle_recycler_programas);
        // After recreation the person's program list must load again.
        control.recreate();
        esperarLista(esperarSeccion(control.get(), PersonaDetalleFragment.class).getView(), R.id.persona_detalle_recycler_programas);

        // canal: se vuelve a pedir su programación
        shadowOf(control.get()).clickMenuItem(R.id.nav_seniales);
        tocar(esperarLista(esperarSeccion(control.get(), SenialListaFragment.class).getView(), R.id.gridview), 0);
        esperar(() -> texto(esperarSeccion(control.get(), SenialDetailFragment.class).getView(), R.id.titulo).length() > 0);
        // The channel detail title must be filled again after recreation.
        control.recreate();
        esperar(() -> texto(esperarSeccion(control.get(), SenialDetailFragment.class).getView(), R.id.titulo).length() > 0);

        // programa recreado antes de que llegue su detalle: se vuelve a pedir
        FavoritoDetalleFragment programa = new FavoritoDetalleFragment();
        Bundle argumentos = new Bundle();
        // Program 8 is "Detective Moreno"; the activity is recreated right after the commit,
        // before the detail can arrive.
        argumentos.putInt("idPrograma", 8);
        programa.setArguments(argumentos);
        control.get().getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, programa).commitNow();
        control.recreate();
        esperar(() -> "Detective Moreno".equals(texto(esperarSeccion(control.get(), FavoritoDetalleFragment.class).getView(), R.id.programa_destacado_txt_titulo)));
    }

    @Test
    public void detalleDeEmisionMuestraLosDatosYLlevaAActoresYAlPrograma() {
        MainActivity activity = abrirEnAlineacion1();
        // canal 1 a las 21: "La casa del puerto", temporada 2, capítulo 5 "El regreso"
        View detalle = abrirPautado(activity, emisionDeManiana(14));

        assertEquals("La casa del puerto", texto(detalle, R.id.programa_detalle_txt_titulo));
        assertEquals("T2E5-El regreso", texto(detalle, R.id.programa_detalle_txt_titulo_capitulo));
        // The info line joins year, genre, rating and length in minutes with " | ".
        assertEquals("2019 | Drama | ATP | 60Min.", texto(detalle, R.id.programa_detalle_info_emision));
        assertEquals("Las hermanas encuentran las cartas de su madre.", texto(detalle, R.id.programa_detalle_txt_argumento));
        assertEquals("RIO", texto(detalle, R.id.programa_detalle_sintonia));
        assertTrue(texto(detalle, R.id.programa_detalle_info_fecha).endsWith("21:00"));
        // The translate button stays hidden for this emission.
        assertEquals(View.GONE, detalle.findViewById(R.id.programa_detalle_btn_translate).getVisibility());
        // The detail shows three actors and three emissions.
        assertEquals(3, esperarLista(detalle, R.id.programa_detalle_recycler_actores).getAdapter().getItemCount());
        assertEquals(3, esperarLista(detalle, R.id.programa_detalle_recycler_emisiones).getAdapter().getItemCount());

        detalle.findViewById(R.id.favorito_detalle_imagen).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The image viewer's layout is the first child of the dialog's content view, and its first
        // child must hold two images.
        ViewGroup imagenes = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, ((ViewGroup) imagenes.getChildAt(0)).getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        detalle.findViewById(R.id.programa_detalle_boton_ver_todos).performClick();
        View actores = esperarSeccion(activity, PersonaListFragment.class).getView();
        assertEquals("La casa del puerto", texto(actores, R.id.persona_lista_titulo));
        // The full actor list holds four people, one more than the three on the detail screen.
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

        // Each click swaps the title between the translated and the original version.
        traducir.performClick();
        assertEquals("Night of Thieves", texto(detalle, R.id.programa_detalle_txt_titulo));
        traducir.performClick();
        assertEquals("Noche de ladrones", texto(detalle, R.id.programa_detalle_txt_titulo));
        // This emission shows no chapter title.
        assertEquals(View.GONE, detalle.findViewById(R.id.programa_detalle_txt_titulo_capitulo).getVisibility());
    }

    @Test
    public void detalleDeProgramaMuestraEmisionesYDisponibilidadOtt() {
        MainActivity activity = abrirEnAlineacion1();
        FavoritoDetalleFragment fragment = new FavoritoDetalleFragment();
        Bundle argumentos = new Bundle();
        argumentos.putInt("idPrograma", 8);
        // The program is opened with the favorite flag off.
        argumentos.putBoolean("favorito", false);
        fragment.setArguments(argumentos);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.activity_content, fragment).commitNow();
        View programa = fragment.getView();

        esperar(() -> "Detective Moreno".equals(texto(programa, R.id.programa_destacado_txt_titulo)));
        // la señal OTT no tiene abreviatura: se muestra su nombre
        assertEquals(activity.getString(R.string.disponible_ott) + "Pantalla en Línea", texto(programa, R.id.programa_detalle_txt_disponible_ott));
        // Tapping the first emission must open its emission detail with the same program title.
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
        // The person image gets a click listener once the images load, so the test waits for it.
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
        // A person with a death date shows it, while a living person hides that field.
        assertEquals("Fallecimiento: 30/06/2004", texto(persona, R.id.persona_detalle_txt_muerte));
        assertEquals(View.VISIBLE, persona.findViewById(R.id.persona_detalle_txt_muerte).getVisibility());
        esperarLista(persona, R.id.persona_detalle_recycler_programas);
        // A person without images must not bring up the main error view, and the image gets no
        // click listener.
        assertEquals(View.GONE, activity.findViewById(R.id.main_error).getVisibility());
        assertTrue(!persona.findViewById(R.id.persona_detalle_img_persona).hasOnClickListeners());
    }

    private static BusquedaFragment buscar(MainActivity activity, String texto) {
        MenuItem buscar = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_buscar);
        // The search view must be expanded before a query can be set; submitting with true starts
        // the search, which opens the search section.
        buscar.expandActionView();
        ((SearchView) buscar.getActionView()).setQuery(texto, true);
        return esperarSeccion(activity, BusquedaFragment.class);
    }

    @Test
    public void buscarEncuentraPorParteDelTituloSinImportarMayusculas() {
        MainActivity activity = abrirEnAlineacion1();
        // The uppercase query must still find the title written in lowercase.
        View busqueda = buscar(activity, "PUERTO").getView();

        RecyclerView programas = esperarLista(busqueda, R.id.carousel_1_lista);
        assertEquals(1, programas.getAdapter().getItemCount());
        assertEquals("La casa del puerto", texto(programas, 0, R.id.carousel_item_title));
        assertEquals(View.GONE, busqueda.findViewById(R.id.cardview_sin_resultados).getVisibility());
        // The toolbar title switches to the search title.
        assertEquals(activity.getString(R.string.title_busqueda), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void buscarSinResultadosMuestraLaImagenYLosDestacados() {
        MainActivity activity = abrirEnAlineacion1();
        View busqueda = buscar(activity, "zzzz").getView();

        RecyclerView programas = esperarLista(busqueda, R.id.carousel_1_lista);
        assertEquals(View.VISIBLE, busqueda.findViewById(R.id.cardview_sin_resultados).getVisibility());
        assertTrue(((android.widget.ImageView) busqueda.findViewById(R.id.cardview_sin_resultados_image)).getDrawable() != null);
        // With no match, the empty-results card and its image show, and the lists are filled
        // anyway with four, two and two items from the sample data.
        assertEquals(4, programas.getAdapter().getItemCount());
        assertEquals(2, esperarLista(busqueda, R.id.carousel_2_lista).getAdapter().getItemCount());
        assertEquals(2, esperarLista(busqueda, R.id.carousel_3_lista).getAdapter().getItemCount());
    }
}
