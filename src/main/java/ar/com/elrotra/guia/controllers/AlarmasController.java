/*
 * Sends the alarm requests of APIInterface (listing a user's alarms, adding one and deleting one)
 * and reports each outcome to the AlarmaControllerListener given at construction. Every public
 * method enqueues an asynchronous Retrofit call and returns at once, and the result reaches the
 * listener later. All three handle a reply the same way. A missing body yields the error_servidor
 * string, and an error field equal to "no" counts as success. Any other value sends descripcion to
 * Crashlytics and to the listener, and a transport failure forwards the throwable's message. The
 * language from AppSingleton is sent with each request.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alarma;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.APIResponseSingle;
import ar.com.elrotra.guia.webservice.domain.AlarmaDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmasController {

    /**
     * Callbacks reach this listener after the calling method has returned, so it must stay usable
     * until the reply arrives.
     */
    private final AlarmaControllerListener mListener;
    /**
     * Built once per controller from the shared client and reused by all three methods.
     */
    private final APIInterface alarmasService;

    public interface AlarmaControllerListener {

        void onGetAlarmasReady(List<Alarma> alarmas);
        void onAgregarAlarmaReady(int idAlarma);
        void onDeleteAlarmaReady(boolean eliminada);
        void onAlarmaError(String mensaje);

    }

    public AlarmasController(AlarmaControllerListener mListener) {
        this.mListener = mListener;
        alarmasService = APIClient.getClient().create(APIInterface.class);
    }

    public void getAlarmas(int idUsuario){

        Call<APIResponse> call = (Call) alarmasService.doGetListarAlarmas(idUsuario, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                APIResponse alarmasResponse = response.body();
                // Created before the checks so that the codigo 8 branch can deliver it empty.
                List<Alarma> alarmas = new ArrayList<>();

                if (alarmasResponse == null){
                    mListener.onAlarmaError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (alarmasResponse.error.equals("no")){

                    if (alarmasResponse.data != null){
                        // Each element of data is cast to AlarmaDomain and wrapped in an Alarma. A
                        // null data list on success yields an empty list rather than an error.
                        for (Iterator iterator = alarmasResponse.data.iterator(); iterator.hasNext();){
                            AlarmaDomain alarmaDomain = (AlarmaDomain) iterator.next();
                            alarmas.add(new Alarma(alarmaDomain));
                        }
                    }

                    mListener.onGetAlarmasReady(alarmas);

                }else{
                    // Codigo 8 is not reported as a failure. The listener gets the empty list,
                    // just as for a successful reply with no data.
                    if (alarmasResponse.codigo == 8){
                        mListener.onGetAlarmasReady(alarmas);
                    }else{
                        Crashlytics.log(alarmasResponse.descripcion);
                        mListener.onAlarmaError(alarmasResponse.descripcion);
                    }
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // Cancels the failed call before reporting. The listener receives the throwable's
                // raw message, not a localized string.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onAlarmaError(t.getMessage());
            }
        });
    }

    public void getAgregarAlarma(int idUsuario, long idPautado, String fechaPautado, String fechaRecordatorio){

        // The current alineacion is read from AppSingleton at call time. Its id is sent with the
        // new alarm, together with the app_name string resource.
        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();
        Call<APIResponseSingle> call = (Call) alarmasService.doGetAgregarAlarma(idUsuario, idPautado, fechaPautado, fechaRecordatorio, AppSingleton.getContext().getResources().getString(R.string.app_name),alineacion.getIdAlineacion(), AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle alarmaResponse = response.body();

                if (alarmaResponse == null){
                    mListener.onAlarmaError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (alarmaResponse.error.equals("no")){

                    // On success, data is cast to Integer and unboxed, giving the id of the
                    // created alarm that onAgregarAlarmaReady receives.
                    int idAlarma = (Integer) alarmaResponse.data;
                    mListener.onAgregarAlarmaReady(idAlarma);

                }else{
                    Crashlytics.log(alarmaResponse.descripcion);
                    mListener.onAlarmaError(alarmaResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // Same failure path as the listing request: cancel, log the message and forward it
                // unchanged.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onAlarmaError(t.getMessage());
            }
        });

    }

    public void getEliminarAlarma(int idAlarma){
        Call<APIResponseSingle> call = (Call) alarmasService.doGetEliminarAlarma(idAlarma,AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle alarmaResponse = response.body();

                if (alarmaResponse == null){
                    mListener.onAlarmaError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // data is read as a String before the error field is checked. On success it
                // decides the boolean passed to onDeleteAlarmaReady.
                String mensaje = (String) alarmaResponse.data;

                if (alarmaResponse.error.equals("no")){
                    // Only the exact text "Alarma eliminada." reports true. Any other success
                    // message reports false instead of an error.
                    if (mensaje.equals("Alarma eliminada.")){
                        mListener.onDeleteAlarmaReady(true);
                    }else{
                        mListener.onDeleteAlarmaReady(false);
                    }
                }else{
                    Crashlytics.log(alarmaResponse.descripcion);
                    mListener.onAlarmaError(alarmaResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onAlarmaError(t.getMessage());
            }
        });

    }
}
