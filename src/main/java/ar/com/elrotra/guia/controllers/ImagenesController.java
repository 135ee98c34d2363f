/*
 * Fetches the images of one persona and delivers them as Imagen models to the
 * ImagenesControllerListener. getPersonaImagenes enqueues an asynchronous Retrofit call and
 * returns. A missing body gives error_servidor, an error field of "no" gives the converted list,
 * and codigo 8 gives an empty list. Any other error logs and forwards descripcion, and a transport
 * failure forwards the throwable's message.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Imagen;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.domain.ImagenDomain;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagenesController {

    private final ImagenesControllerListener mListener;
    private final APIInterface imagenesService;

    public interface  ImagenesControllerListener {

        void onGetImagenesReady(List<Imagen> imagenes);
        void onGetImagenesError(String mensaje);

    }

    public ImagenesController(ImagenesControllerListener mListener) {
        this.mListener = mListener;
        imagenesService = APIClient.getClient().create(APIInterface.class);
    }

    public void getPersonaImagenes(int idPersona){

        Call<APIResponse> call = (Call) imagenesService.doGetPersonaImagenes(idPersona, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                APIResponse imagenesResponse = response.body();
                // Created before the checks so that the codigo 8 branch can deliver it empty.
                List<Imagen> imagenes = new ArrayList<>();

                if (imagenesResponse == null){
                    mListener.onGetImagenesError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (imagenesResponse.error.equals("no")) {

                    // Each element of data is cast to ImagenDomain and wrapped in an Imagen, in
                    // the order the iterator yields them.
                    for (Iterator iterator = imagenesResponse.data.iterator(); iterator.hasNext();) {
                        ImagenDomain imagenDomain = (ImagenDomain) iterator.next();
                        imagenes.add(new Imagen(imagenDomain));
                    }

                    mListener.onGetImagenesReady(imagenes);

                }else{
                    // Codigo 8 goes to onGetImagenesReady with an empty list, so the listener sees
                    // no images rather than an error.
                    if (imagenesResponse.codigo == 8){
                        mListener.onGetImagenesReady(imagenes);
                    }else{
                        Crashlytics.log(imagenesResponse.descripcion);
                        mListener.onGetImagenesError(imagenesResponse.descripcion);
                    }
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                // The raw throwable message is passed on, not a localized string.
                mListener.onGetImagenesError(t.getMessage());
            }
        });
    }

}
