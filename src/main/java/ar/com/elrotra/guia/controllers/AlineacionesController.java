/*
 * Fetches the alineaciones configured for this app's client id and hands them to the
 * AlineacionesControllerListener as Alineacion models. listarAlineaciones enqueues an asynchronous
 * Retrofit call and returns at once, and the listener later receives either the converted list or
 * an error string. The client id comes from the id_cliente integer resource, so the resources
 * bundled with each build decide which client's alineaciones are requested.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.domain.AlineacionDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlineacionesController{

    private final AlineacionesControllerListener mListener;
    private final APIInterface alineacionesService;

    public interface  AlineacionesControllerListener{
        void onGetAlineacionesReady(List<Alineacion> alineaciones);
        void onGetAlineacionesError(String mensaje);
    }

    public AlineacionesController(AlineacionesControllerListener mListener) {
        this.mListener = mListener;
        alineacionesService = APIClient.getClient().create(APIInterface.class);
    }

    public void listarAlineaciones(){
        int idCliente = AppSingleton.getContext().getResources().getInteger(R.integer.id_cliente);
        Call<APIResponse> call = (Call) alineacionesService.doGetAlineacionesPorCliente(idCliente, AppSingleton.getLanguage());

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                APIResponse alineacionesResponse = response.body();
                List<Alineacion> alineaciones = new ArrayList<>();

                // A reply without a body reports the localized error_servidor string, and no list
                // is delivered.
                if (alineacionesResponse == null){
                    mListener.onGetAlineacionesError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // A null data list on success yields an empty list. Unlike the alarm and favorite
                // listings, no error codigo is turned into an empty result here.
                if (alineacionesResponse.error.equals("no")) {

                    if (alineacionesResponse.data != null){
                        for (Iterator iterator = alineacionesResponse.data.iterator(); iterator.hasNext();) {
                            AlineacionDomain alineacionDomain = (AlineacionDomain) iterator.next();
                            alineaciones.add(new Alineacion(alineacionDomain));
                        }
                    }

                    mListener.onGetAlineacionesReady(alineaciones);
                }else{
                    // Server-side errors are recorded as a non-fatal exception whose message is
                    // descripcion, and descripcion is passed on unchanged.
                    Crashlytics.logException(new Exception(alineacionesResponse.descripcion));
                    mListener.onGetAlineacionesError(alineacionesResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                // Transport failures show the localized generic message. The throwable's text goes
                // only to the Crashlytics log.
                mListener.onGetAlineacionesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

}
