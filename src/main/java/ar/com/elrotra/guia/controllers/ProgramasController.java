/*
 * Loads the detail of one program for the current alineacion and language and delivers it as a
 * Programa to a ProgramasControllerListener. The alineacion must already be stored in
 * AppSingleton. Without it, the error callback fires at once and nothing is requested. The
 * response carries a single object, which is cast to ProgramaDomain and converted. A null body, a
 * server error and a transport failure each reach onGetProgramaDetalleError with their own
 * message.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponseSingle;
import ar.com.elrotra.guia.webservice.domain.ProgramaDomain;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProgramasController {

    private final ProgramasControllerListener mListener;
    private final APIInterface programasService;

    public interface ProgramasControllerListener {
        void onGetProgramaDetalleReady(Programa programa);
        void onGetProgramaDetalleError(String mensaje);
    }

    public ProgramasController(ProgramasControllerListener listener) {
        mListener = listener;
        programasService = APIClient.getClient().create(APIInterface.class);
    }

    public void getProgramaDetallePorId(int idPrograma) {

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            mListener.onGetProgramaDetalleError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        // idPrograma is passed before the alineacion id here, which is the reverse of the order
        // used by the Pautado requests.
        Call<APIResponseSingle> call = (Call) programasService.doGetProgramaDetallePorId(idPrograma, alineacion.getIdAlineacion(), AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {
                APIResponseSingle apiResponse = response.body();

                // A null body, which Retrofit gives for an unsuccessful HTTP status, is reported
                // with the error_servidor text.
                if(apiResponse == null){
                    mListener.onGetProgramaDetalleError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // Only the exact string "no" means success. Otherwise descripcion is logged and
                // passed on unchanged.
                if (apiResponse.error.equals("no")) {
                    ProgramaDomain domain = (ProgramaDomain) apiResponse.data;
                    Programa programa = new Programa(domain);
                    mListener.onGetProgramaDetalleReady(programa);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetProgramaDetalleError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // The listener gets the general error text, and the throwable's message goes only
                // to the log.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetProgramaDetalleError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }
}
