package ar.com.elrotra.guia.webservice;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Cliente Retrofit del servicio web; la dirección es el recurso api_url.
 */
public class APIClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(AppSingleton.getContext().getString(R.string.api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
