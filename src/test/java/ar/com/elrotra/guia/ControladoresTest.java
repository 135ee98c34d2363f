/*
 * Exercises the failure branches of the six controllers through one listener that records every
 * error string. The first test makes nine requests with no alignment chosen and expects the
 * generic message from each call with no waiting. The second test chooses an alignment, asks for
 * ids the server doesn't know, and polls until the server's own descriptions arrive.
 */
package ar.com.elrotra.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ar.com.elrotra.guia.controllers.AlarmasController;
import ar.com.elrotra.guia.controllers.BusquedaController;
import ar.com.elrotra.guia.controllers.HomeController;
import ar.com.elrotra.guia.controllers.PautadosController;
import ar.com.elrotra.guia.controllers.ProgramasController;
import ar.com.elrotra.guia.controllers.SenialesController;
import ar.com.elrotra.guia.model.Alarma;
import ar.com.elrotra.guia.model.Carousel;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Persona;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.model.Senial;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Los caminos de error de los controladores contra la réplica: sin alineación no se pide nada, y
 * la descripción de un error del servidor llega al listener.
 */
public class ControladoresTest extends PruebaApp {

    /** Un listener de todos los controladores que anota los errores */
    private static class Errores implements HomeController.HomeControllerListener, PautadosController.PautadosControllerListener,
            SenialesController.SenialesControllerListener, BusquedaController.BusquedaControllerListener,
            ProgramasController.ProgramasControllerListener, AlarmasController.AlarmaControllerListener {
        /**
         * Only the error callbacks append here and the success callbacks are empty. An unexpected
         * success therefore leaves the list short and fails the size check.
         */
        final List<String> errores = new ArrayList<>();

        @Override public void onGetCarouselesReady(HashMap<Integer, Carousel> carouseles) { }
        @Override public void onGetCarouselesError(String error) { errores.add(error); }
        @Override public void onGetPautadosReady(List<Pautado> pautados) { }
        @Override public void onGetPautadosError(String mensaje) { errores.add(mensaje); }
        @Override public void onGetPautadoReady(Pautado pautado) { }
        @Override public void onGetSenialesReady(List<Senial> seniales) { }
        @Override public void onGetSenialesError(String mensaje) { errores.add(mensaje); }
        @Override public void onGetDestacadosParaBusquedaReady(List<Programa> programas, List<Persona> personas, List<Senial> seniales) { }
        @Override public void onGetBusquedaReady(List<Programa> programas, List<Persona> personas, List<Senial> seniales) { }
        @Override public void onGetBusquedaError(String error) { errores.add(error); }
        @Override public void onGetProgramaDetalleReady(Programa programa) { }
        @Override public void onGetProgramaDetalleError(String mensaje) { errores.add(mensaje); }
        @Override public void onGetAlarmasReady(List<Alarma> alarmas) { }
        @Override public void onAgregarAlarmaReady(int idAlarma) { }
        @Override public void onDeleteAlarmaReady(boolean eliminada) { }
        @Override public void onAlarmaError(String mensaje) { errores.add(mensaje); }
    }

    @Test
    public void sinAlineacionLosControladoresInformanElErrorGeneralEnseguida() {
        Errores listener = new Errores();

        // This test chooses no alignment, and the checks below run with no waiting. Each
        // controller must therefore report its error during the call itself.
        new HomeController(listener).getCarouselPorAlineacion("2026-01-01 00:00");
        new PautadosController(listener).getPautadoPorSenial(1);
        new PautadosController(listener).getDestacadosPorAlineacionYCategoria(0);
        new PautadosController(listener).getPautadoDetalle(1L);
        new SenialesController(listener).getSeniales();
        new SenialesController(listener).getSenialesConPautado("2026-01-01 00:00");
        new BusquedaController(listener).buscar("puerto");
        new BusquedaController(listener).destacadosParaBusqueda();
        new ProgramasController(listener).getProgramaDetallePorId(1);

        // The expected text is read from the app's own resources, so the test does not depend on
        // the message's wording.
        String general = RuntimeEnvironment.getApplication().getString(R.string.mensaje_error_general);
        // Exactly nine errors are expected, one per call above. A controller that reported twice,
        // or not at all, makes this fail.
        assertEquals(9, listener.errores.size());
        for (String error : listener.errores) {
            assertEquals(general, error);
        }
    }

    @Test
    public void laDescripcionDelErrorDelServidorLlegaAlListener() {
        // With an alignment chosen, the requests get past the local check and reach the server.
        // The ids 123, 999 and 987654 are ones the server answers with "does not exist".
        elegirAlineacion(1);
        Errores listener = new Errores();

        new PautadosController(listener).getPautadoDetalle(123L);
        new ProgramasController(listener).getProgramaDetallePorId(999);
        new AlarmasController(listener).getEliminarAlarma(987654);

        // These answers arrive asynchronously, so the test polls until all three errors are
        // recorded.
        esperar(() -> listener.errores.size() == 3);
        // contains is used instead of order because the three responses can arrive in any
        // sequence.
        assertTrue(listener.errores.contains("La emisión no existe."));
        assertTrue(listener.errores.contains("El programa no existe."));
        assertTrue(listener.errores.contains("La alarma no existe."));
    }
}
