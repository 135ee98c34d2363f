/*
 * Runs two requests for the alineacion stored in AppSingleton, doGetDestacadosParaBusqueda and a
 * free-text search, and converts each reply into separate lists of Programa, Persona and Senial.
 * Both methods first check for an alineacion, then enqueue an asynchronous Retrofit call and
 * return, and results reach the BusquedaControllerListener later. Success goes to different
 * callbacks, but both requests share onGetBusquedaError, so that callback alone does not tell
 * which request failed. A missing body gives error_servidor, and an error field of "no" gives the
 * three lists. Any other value logs and forwards descripcion, and a transport failure gives the
 * generic message.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Persona;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponseSingle;
import ar.com.elrotra.guia.webservice.domain.BusquedaDomain;
import ar.com.elrotra.guia.webservice.domain.PersonaDomain;
import ar.com.elrotra.guia.webservice.domain.ProgramaDomain;
import ar.com.elrotra.guia.webservice.domain.SenialDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusquedaController {

    /**
     * Its onGetBusquedaError receives failures from both requests, including the synchronous
     * missing-alineacion case.
     */
    private final BusquedaControllerListener mListener;
    private final APIInterface busquedaService;

    public interface BusquedaControllerListener{

        void onGetDestacadosParaBusquedaReady(List<Programa> programas, List<Persona> personas, List<Senial> seniales);
        void onGetBusquedaReady(List<Programa> programas, List<Persona> personas, List<Senial> seniales);
        void onGetBusquedaError(String error);

    }

    public BusquedaController(BusquedaControllerListener mListener) {
        this.mListener = mListener;
        busquedaService = APIClient.getClient().create(APIInterface.class);
    }

    public void destacadosParaBusqueda(){

        // Without a current alineacion no request is sent, and the generic error is reported
        // synchronously, before this method returns.
        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();
        if (alineacion == null) {
            mListener.onGetBusquedaError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }
        Call<APIResponseSingle> call = (Call) busquedaService.doGetDestacadosParaBusqueda(alineacion.getIdAlineacion(), AppSingleton.getLanguage());

        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle destacadosParaBusquedaResponse = response.body();

                // The three lists start empty, so a successful reply with null data still delivers
                // three empty lists.
                List<Programa> programas = new ArrayList<>();
                List<Persona> personas = new ArrayList<>();
                List<Senial> seniales = new ArrayList<>();

                if (destacadosParaBusquedaResponse == null){
                    mListener.onGetBusquedaError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (destacadosParaBusquedaResponse.error.equals("no")){
                    if (destacadosParaBusquedaResponse.data != null){
                        // data holds a single BusquedaDomain. Its programas, personas and seniales
                        // are each converted element by element into the matching model class.
                        BusquedaDomain busquedaDomain = (BusquedaDomain) destacadosParaBusquedaResponse.data;
                        for (ProgramaDomain programa: busquedaDomain.programas){
                            programas.add(new Programa(programa));
                        }
                        for (PersonaDomain persona: busquedaDomain.personas){
                            personas.add(new Persona(persona));
                        }
                        for (SenialDomain senial: busquedaDomain.seniales){
                            seniales.add(new Senial(senial));
                        }
                    }
                    mListener.onGetDestacadosParaBusquedaReady(programas, personas, seniales);
                }else{
                    // Only descripcion is logged, and the listener gets the same text.
                    Crashlytics.log(destacadosParaBusquedaResponse.descripcion);
                    mListener.onGetBusquedaError(destacadosParaBusquedaResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // Cancels the call and logs the throwable's text. The listener sees only the
                // localized generic message.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetBusquedaError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * texto is passed to the request without any check or trimming. The same alineacion guard as
     * for the destacados request applies.
     */
    public void buscar(String texto){

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();
        if (alineacion == null) {
            mListener.onGetBusquedaError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }
        Call<APIResponseSingle> call = (Call) busquedaService.doGetBusqueda(alineacion.getIdAlineacion(), texto, AppSingleton.getLanguage());

        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle busquedaResponse = response.body();

                List<Programa> programas = new ArrayList<>();
                List<Persona> personas = new ArrayList<>();
                List<Senial> seniales = new ArrayList<>();

                if (busquedaResponse == null){
                    mListener.onGetBusquedaError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // Same conversion as the destacados reply, but the lists go to onGetBusquedaReady
                // so the listener can tell the two results apart.
                if (busquedaResponse.error.equals("no")){
                    if (busquedaResponse.data != null){
                        BusquedaDomain busquedaDomain = (BusquedaDomain) busquedaResponse.data;
                        for (ProgramaDomain programa: busquedaDomain.programas){
                            programas.add(new Programa(programa));
                        }
                        for (PersonaDomain persona: busquedaDomain.personas){
                            personas.add(new Persona(persona));
                        }
                        for (SenialDomain senial: busquedaDomain.seniales){
                            seniales.add(new Senial(senial));
                        }
                    }
                    mListener.onGetBusquedaReady(programas, personas, seniales);
                }else{
                    Crashlytics.log(busquedaResponse.descripcion);
                    mListener.onGetBusquedaError(busquedaResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // Same failure handling as destacadosParaBusqueda: cancel, log the message, report
                // the generic string.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetBusquedaError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

}
