/*
 * Fetches the programs linked to one person, converts each ProgramaDomain to a Programa and passes
 * the list to a PersonasControllerListener. Unlike the other controllers' lookups, it reads no
 * alineacion from AppSingleton, only the language, so it does not depend on one being stored. A
 * null body, a server error and a transport failure all end in onGetProgramasPorPersonaError, each
 * with its own message source.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.domain.ProgramaDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonasController {

    /**
     * Sole receiver of results. Calls carry no request identifier, so overlapping calls can only
     * be told apart by the order they arrive in.
     */
    private final PersonasControllerListener mListener;
    private final APIInterface personasService;

    public interface PersonasControllerListener {
        void onGetProgramasPorPersonaReady(List<Programa> programas);
        void onGetProgramasPorPersonaError(String mensaje);
    }

    public PersonasController(PersonasControllerListener listener) {
        mListener = listener;
        personasService = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Sends only the person id and the app language, with no alineacion guard.
     */
    public void getProgramasPorPersona(int idPersona){

        Call<APIResponse> call = (Call) personasService.doGetProgramasPorPersona(idPersona, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                APIResponse apiResponse = response.body();

                List<Programa> programas = new ArrayList<>();

                if(apiResponse == null){
                    mListener.onGetProgramasPorPersonaError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // El codigo 8 tambien se trata como respuesta valida
                if (apiResponse.error.equals("no") || apiResponse.codigo == 8) {
                    // When codigo is 8, this loop runs whatever the error value is, so data must
                    // still be iterable in that case. Every element must be a ProgramaDomain, and
                    // an empty array still reaches the ready callback as an empty list.
                    for (Object item : apiResponse.data) {
                        ProgramaDomain proD = (ProgramaDomain) item;
                        Programa pro = new Programa(proD);
                        programas.add(pro);
                    }
                    mListener.onGetProgramasPorPersonaReady(programas);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetProgramasPorPersonaError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // Transport or conversion failure: the listener gets the general error text, and
                // the throwable's message goes only to the log.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetProgramasPorPersonaError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }
}
