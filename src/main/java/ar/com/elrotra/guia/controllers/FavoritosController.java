/*
 * Adds a program to a user's favorites, removes one, and lists that user's favorite programs,
 * reporting through the FavoritosControllerListener. Each method enqueues an asynchronous Retrofit
 * call and returns. Adding and removing share onFavoritoReady, so the listener must know which one
 * it started in order to read the boolean, and all three share onFavoritoError. A missing body
 * gives error_servidor, and an error field of "no" is success. Other values log and forward
 * descripcion, and transport failures report the generic message while the throwable's text goes
 * only to Crashlytics.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.APIResponseSingle;
import ar.com.elrotra.guia.webservice.domain.ProgramaDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritosController {

    private final FavoritosControllerListener mListener;
    private final APIInterface favoritosService;

    public interface FavoritosControllerListener {

        void onGetProgramasFavoritosReady(List<Programa> programas);
        /**
         * Receives true only when the server's message matches the exact success text of the
         * request that was sent, and false for any other success message.
         */
        void onFavoritoReady(boolean marcoFavorito);
        void onFavoritoError(String error);

    }

    public FavoritosController(FavoritosControllerListener mListener) {
        this.mListener = mListener;
        favoritosService = APIClient.getClient().create(APIInterface.class);
    }

    public void agregarFavorito(int idPrograma, int idUsuario){

        Call<APIResponseSingle> call = (Call) favoritosService.doGetAgregarFavorito(idPrograma, idUsuario,AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                // A null body means no usable reply, reported with the localized error_servidor
                // string.
                APIResponseSingle favoritoResponse = response.body();

                if (favoritoResponse == null){
                    mListener.onFavoritoError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (favoritoResponse.error.equals("no")){
                    // On success, data is read as the server's message text.
                    String mensaje = (String) favoritoResponse.data;
                    // Only the exact text "Favorito agregado." yields true. Any other success
                    // message yields false, not an error.
                    if (mensaje.equals("Favorito agregado.")){
                        mListener.onFavoritoReady(true);
                    }else{
                        mListener.onFavoritoReady(false);
                    }

                }else{
                    Crashlytics.log(favoritoResponse.descripcion);
                    mListener.onFavoritoError(favoritoResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // Cancels the call, logs the throwable's message and reports the localized generic
                // message.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onFavoritoError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    public void eliminarFavorito(int idPrograma, int idUsuario){

        Call<APIResponseSingle> call = (Call) favoritosService.doGetEliminarFavorito(idPrograma, idUsuario,AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle favoritoResponse = response.body();

                if (favoritoResponse == null){
                    mListener.onFavoritoError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (favoritoResponse.error.equals("no")){
                    String mensaje = (String) favoritoResponse.data;
                    // Same check with "Favorito eliminado.", so true here means the reply carried
                    // the removal text.
                    if (mensaje.equals("Favorito eliminado.")){
                        mListener.onFavoritoReady(true);
                    }else{
                        mListener.onFavoritoReady(false);
                    }

                }else{
                    Crashlytics.log(favoritoResponse.descripcion);
                    mListener.onFavoritoError(favoritoResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onFavoritoError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    public void listarFavoritos(int idUsuario){
        Call<APIResponse> call = (Call) favoritosService.doGetFavoritos(idUsuario,AppSingleton.getLanguage());

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                APIResponse favoritosResponse = response.body();

                // Created before the checks so that both success with null data and codigo 8 can
                // hand over an empty list.
                List<Programa> programas = new ArrayList<>();

                if (favoritosResponse == null){
                    mListener.onFavoritoError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (favoritosResponse.error.equals("no")){
                    if (favoritosResponse.data != null){
                        // Each element of data is cast to ProgramaDomain and wrapped in a
                        // Programa.
                        for (Iterator iterator = favoritosResponse.data.iterator(); iterator.hasNext();){
                            ProgramaDomain programaDomain = (ProgramaDomain) iterator.next();
                            programas.add(new Programa(programaDomain));
                        }
                    }
                    mListener.onGetProgramasFavoritosReady(programas);
                }else{
                    // Codigo 8 delivers the empty list through the success callback instead of
                    // onFavoritoError.
                    if (favoritosResponse.codigo == 8){
                        mListener.onGetProgramasFavoritosReady(programas);
                    }else{
                        Crashlytics.log(favoritosResponse.descripcion);
                        mListener.onFavoritoError(favoritosResponse.descripcion);
                    }
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // Transport failures on the listing share the generic message with the add and
                // remove requests.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onFavoritoError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

}
