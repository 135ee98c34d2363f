/*
 * Loads signals (Senial) for the current alineacion and passes the list to a
 * SenialesControllerListener, in two ways. One request gets the signals that have listings at a
 * given hora. The other gets the full signal list of the alineacion, filtered on the device by its
 * ott field. Both need an alineacion stored in AppSingleton first, and without one they report
 * through onGetSenialesError at once and send nothing. Both enqueue the call and turn SenialDomain
 * items into Senial objects. Null bodies, server errors and transport failures all go to the same
 * error callback.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.domain.SenialDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SenialesController {

    /**
     * Shared by both request methods. Results carry no request identifier, so concurrent calls are
     * distinguished only by the order they arrive in.
     */
    private final SenialesControllerListener mListener;
    private final APIInterface senialesService;

    public interface SenialesControllerListener {
        void onGetSenialesReady(List<Senial> seniales);
        void onGetSenialesError(String mensaje);
    }

    public SenialesController(SenialesControllerListener listener) {
        mListener = listener;
        senialesService = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Calls the same doGetQVA endpoint with the same arguments as
     * PautadosController.getPautadosQVA, including 0 as the fixed number, but casts each returned
     * item to SenialDomain.
     */
    public void getSenialesConPautado(String hora){

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            mListener.onGetSenialesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        Call<APIResponse> call = (Call) senialesService.doGetQVA(alineacion.getIdAlineacion(), hora, 0, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                // Retrofit's null body for an unsuccessful HTTP status ends in the error_servidor
                // message.
                APIResponse apiResponse = response.body();
                List<Senial> seniales = new ArrayList<>();

                if(apiResponse == null){
                    mListener.onGetSenialesError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // Every item is kept, in server order. An empty data array gives an empty list on
                // the ready callback.
                if (apiResponse.error.equals("no")) {
                    for (Object item : apiResponse.data) {
                        SenialDomain senD = (SenialDomain) item;
                        Senial s = new Senial(senD);
                        seniales.add(s);
                    }

                    mListener.onGetSenialesReady(seniales);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetSenialesError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetSenialesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    public void getSeniales(){

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            mListener.onGetSenialesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        // Asks for every signal of the alineacion. Which ones are kept is decided on the device,
        // in the loop below.
        Call<APIResponse> call = (Call) senialesService.doGetSenialesPorAlineacion(alineacion.getIdAlineacion(), AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                APIResponse apiResponse = response.body();

                if(apiResponse == null){
                    mListener.onGetSenialesError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                List<Senial> seniales = new ArrayList<>();
                if (apiResponse.error.equals("no")) {
                    for (Object item : apiResponse.data) {
                        SenialDomain senD = (SenialDomain) item;
                        // Only items whose ott is exactly the string "0" are kept, and any other
                        // value drops the signal. So a successful response can still produce an
                        // empty list. For example, three items with ott "0", "1" and "0" give a
                        // two-element list.
                        if(senD.ott.equals("0")) {
                            Senial s = new Senial(senD);
                            seniales.add(s);
                        }
                    }

                    mListener.onGetSenialesReady(seniales);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetSenialesError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // Transport or conversion failure: the listener gets the general error text, and
                // the throwable's message goes only to the log.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetSenialesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }
}
