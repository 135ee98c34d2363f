/*
 * Fetches scheduled listings (Pautado) from the web service for the current alineacion and passes
 * the results to a single PautadosControllerListener. Every request method first reads the
 * alineacion from AppSingleton, so one must be stored there before any call. Without it, the
 * listener gets the general error message at once and no request is sent. Otherwise the call is
 * enqueued, and each PautadoDomain in the response becomes a Pautado. The three list lookups
 * report through onGetPautadosReady and the detail lookup through onGetPautadoReady. Errors from
 * any of them arrive through onGetPautadosError.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.APIResponseSingle;
import ar.com.elrotra.guia.webservice.domain.PautadoDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PautadosController {

    /**
     * Receives every result of every request this controller makes. Results carry no request
     * identifier, so when several requests are in flight the listener can only tell them apart by
     * the order they arrive in.
     */
    private final PautadosControllerListener mListener;
    /**
     * Retrofit proxy for APIInterface, created once per controller from APIClient's client and
     * reused by every request method.
     */
    private final APIInterface pautadosService;

    public interface PautadosControllerListener {
        void onGetPautadosReady(List<Pautado> pautados);
        void onGetPautadosError(String mensaje);
        void onGetPautadoReady(Pautado pautado);
    }

    public PautadosController(PautadosControllerListener listener) {
        mListener = listener;
        pautadosService = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Requests the listings of one signal (idSenial) for the current alineacion and language. The
     * third service argument is always 12 here.
     */
    public void getPautadoPorSenial(int idSenial){

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            // This error is reported before the method returns, since no request is made.
            mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        // The raw Call cast lets the service result be held as Call<APIResponse>. enqueue returns
        // at once, so results only ever reach the listener through the callback below, never as a
        // return value.
        Call<APIResponse> call = (Call) pautadosService.doGetPautadoPorSenial(alineacion.getIdAlineacion(), idSenial, 12, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // Retrofit gives a null body when the HTTP status is not successful, so those
                // responses end in the error_servidor message instead of the parsing below.
                APIResponse apiResponse = response.body();

                List<Pautado> pautados = new ArrayList<>();

                if(apiResponse == null){
                    mListener.onGetPautadosError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                // Only the exact string "no" counts as success. Any other error value sends the
                // server's descripcion both to the Crashlytics log and to the listener.
                if (apiResponse.error.equals("no")) {
                    // Each element of data must already be a PautadoDomain, or the cast fails. The
                    // list keeps the server's order, and an empty data array still reaches
                    // onGetPautadosReady as an empty list.
                    for (Object item : apiResponse.data) {
                        PautadoDomain pauD = (PautadoDomain) item;
                        Pautado pau = new Pautado(pauD);
                        pautados.add(pau);
                    }
                    mListener.onGetPautadosReady(pautados);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetPautadosError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // onFailure covers transport problems and bodies that cannot be converted. The
                // user sees only the general error text, and the throwable's message goes only to
                // the log.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Same flow as getPautadoPorSenial, but for the time hora and sending 0 as the fixed numeric
     * argument.
     */
    public void getPautadosQVA(String hora) {

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        // hora is passed through unchanged, so its format is whatever doGetQVA expects.
        // SenialesController.getSenialesConPautado sends these same arguments to doGetQVA but
        // reads the items as SenialDomain.
        Call<APIResponse> call = (Call) pautadosService.doGetQVA(alineacion.getIdAlineacion(), hora, 0, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                APIResponse apiResponse = response.body();

                List<Pautado> pautados = new ArrayList<>();

                if(apiResponse == null){
                    mListener.onGetPautadosError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    // Same rule as the per-signal list: every item must be a PautadoDomain and the
                    // server's order is kept.
                    for (Object item : apiResponse.data) {
                        PautadoDomain pauD = (PautadoDomain) item;
                        Pautado pau = new Pautado(pauD);
                        pautados.add(pau);
                    }
                    mListener.onGetPautadosReady(pautados);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetPautadosError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Lists the featured listings (destacados) of one category for the current alineacion. Unlike
     * the other two list requests, it sends no fixed numeric argument.
     */
    public void getDestacadosPorAlineacionYCategoria(int idCategoria) {

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        Call<APIResponse> call = (Call) pautadosService.doGetDestacadosPorAlineacionYCategoria(alineacion.getIdAlineacion(), idCategoria, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                APIResponse apiResponse = response.body();

                List<Pautado> pautados = new ArrayList<>();

                if(apiResponse == null){
                    mListener.onGetPautadosError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    for (Object item : apiResponse.data) {
                        PautadoDomain pauD = (PautadoDomain) item;
                        Pautado pau = new Pautado(pauD);
                        pautados.add(pau);
                    }
                    mListener.onGetPautadosReady(pautados);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetPautadosError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Overload without a user; it sends -9999 as idUsuario.
     */
    public void getPautadoDetalle(long idPautado){
        getPautadoDetalle(idPautado, -9999);
    }

    /**
     * Looks up one listing by idPautado and sends idUsuario alongside it. Success arrives via
     * onGetPautadoReady, but every failure uses the list callback onGetPautadosError, so a
     * listener cannot tell from the callback alone which request failed.
     */
    public void getPautadoDetalle(long idPautado, int idUsuario){

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();

        if(alineacion == null){
            mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        Call<APIResponseSingle> call = (Call) pautadosService.doGetPautadoDetalle(alineacion.getIdAlineacion(), idPautado, idUsuario, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {
                APIResponseSingle apiResponse = response.body();


                if(apiResponse == null){
                    mListener.onGetPautadosError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {

                    // Here data is a single object rather than a list, and it must be a
                    // PautadoDomain.
                    PautadoDomain pauD = (PautadoDomain) apiResponse.data;
                    Pautado pau = new Pautado(pauD);
                    mListener.onGetPautadoReady(pau);

                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onGetPautadosError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetPautadosError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }
}
