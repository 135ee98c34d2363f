/*
 * Loads the carousels for the current alineacion and delivers them to the HomeControllerListener
 * as a map keyed by carousel id. getCarouselPorAlineacion first checks AppSingleton for an
 * alineacion, then enqueues an asynchronous Retrofit call and returns, and the map or an error
 * string arrives later. A missing body gives error_servidor, an error field of "no" gives the map,
 * and any other value logs and forwards descripcion.
 */
package ar.com.elrotra.guia.controllers;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Carousel;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponse;
import ar.com.elrotra.guia.webservice.domain.CarouselDomain;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeController {

    private final HomeControllerListener mListener;
    private final APIInterface homeService;

    public interface HomeControllerListener{

        /**
         * Keys are the ids from getIdCarousel. Because this is a HashMap, iterating it does not
         * follow the order in which the server listed the carousels.
         */
        void onGetCarouselesReady(HashMap<Integer, Carousel> carouseles);
        void onGetCarouselesError(String error);

    }

    public HomeController(HomeControllerListener mListener) {
        this.mListener = mListener;
        homeService = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * fechaDesde is passed through unchanged to the carousel request. Without an alineacion, the
     * generic error is reported and no request is sent.
     */
    public void getCarouselPorAlineacion(String fechaDesde) {

        Alineacion alineacion = AppSingleton.getInstance().getAlineacion();
        if (alineacion == null) {
            mListener.onGetCarouselesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            return;
        }

        Call<APIResponse> call = (Call) homeService.doGetCarouselesPorAlineacion(alineacion.getIdAlineacion(),fechaDesde,AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {

                APIResponse carouselesResponse = response.body();

                HashMap<Integer, Carousel> carouseles = new HashMap<>();

                // A null body is reported with the localized error_servidor string, and no map is
                // delivered.
                if (carouselesResponse == null){
                    mListener.onGetCarouselesError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (carouselesResponse.error.equals("no")){
                    // Each CarouselDomain in data becomes a Carousel stored under its own id. If
                    // two carousels share an id, only the later one stays in the map.
                    for (Iterator iterator = carouselesResponse.data.iterator(); iterator.hasNext();){
                        CarouselDomain carouselDomain = (CarouselDomain) iterator.next();
                        Carousel carousel = new Carousel(carouselDomain);
                        carouseles.put(carousel.getIdCarousel(),carousel);
                    }
                    mListener.onGetCarouselesReady(carouseles);
                }else{
                    // Server errors log descripcion and pass it on unchanged.
                    Crashlytics.log(carouselesResponse.descripcion);
                    mListener.onGetCarouselesError(carouselesResponse.descripcion);
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                // Transport failures report the localized generic message, and the throwable's
                // text is only logged.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onGetCarouselesError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });

    }

}
