/*
 * Runs the app's account requests against the web service: email login, Facebook login,
 * registration, password recovery and password change. Each one is sent with the client id from
 * the id_cliente integer resource and the app language. Each constructor stores one of three
 * listener kinds and leaves the other two null, so a controller only works for the methods that
 * report to that kind. Login and FacebookLogin need the login listener, Registrar needs the
 * register listener, and RecuperarClave and CambiarClave need the manager listener. Every request
 * is enqueued, and each outcome in its callback calls one listener method.
 */
package ar.com.elrotra.guia.controllers;

import android.content.Context;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;
import ar.com.elrotra.guia.webservice.APIResponseSingle;
import ar.com.elrotra.guia.webservice.domain.UsuarioDomain;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserController {

    /**
     * Set only by the login constructor and null otherwise, yet Login and FacebookLogin report
     * through it.
     */
    private final UserControllerLoginListener mListener;
    /**
     * Set only by the manager constructor and null otherwise, yet RecuperarClave and CambiarClave
     * report through it.
     */
    private final UserControllerManagerListener mManagerListener;
    /**
     * Set only by the register constructor and null otherwise, yet Registrar reports through it.
     */
    private final UserControllerRegisterListener mRegisterListener;
    /**
     * Retrofit proxy for APIInterface, created in every constructor from APIClient's client.
     */
    private final APIInterface usersService;


    public interface UserControllerLoginListener {
        void onLoginReady(Usuario user);
        void onLoginError(String mensaje);
        void onFacebookLoginReady(Usuario user);
        void onFacebookLoginError(String mensaje);
    }

    public interface UserControllerRegisterListener {
        void onRegistrarReady(Usuario user);
        void onRegistrarError(String mensaje);
    }

    public interface UserControllerManagerListener {
        void onPassRestore(String mensaje);
        void onPassRestoreError(String mensaje);
        void onPassChange(String mensaje);
        void onPassChangeError(String mensaje);
    }

    public UserController(UserControllerLoginListener listener, Context ctx) {
        mListener = listener;
        mManagerListener = null;
        mRegisterListener = null;
        usersService = APIClient.getClient().create(APIInterface.class);
    }

    public UserController(UserControllerRegisterListener listener, Context ctx) {
        mRegisterListener = listener;
        mListener = null;
        mManagerListener = null;
        usersService = APIClient.getClient().create(APIInterface.class);
    }

    public UserController(UserControllerManagerListener listener, Context ctx) {
        mRegisterListener = null;
        mManagerListener = listener;
        mListener = null;
        usersService = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Signs in with email and password. On success data must be a UsuarioDomain, which becomes the
     * Usuario passed to onLoginReady. This needs a controller built with the login listener.
     */
    public void Login(String email, String password) {

        Call<APIResponseSingle> call = (Call) usersService.doLogInUsuario(email, password, AppSingleton.getContext().getResources().getInteger(R.integer.id_cliente), AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle apiResponse = response.body();

                // Retrofit gives a null body for an unsuccessful HTTP status, and that case is
                // reported with the error_servidor text.
                if(apiResponse == null){
                    mListener.onLoginError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    UsuarioDomain userD = (UsuarioDomain) apiResponse.data;

                    Usuario user = new Usuario(userD);

                    mListener.onLoginReady(user);

                } else {
                    // The server's descripcion, for example a rejected password message, is both
                    // logged and passed on as the login error.
                    Crashlytics.log(apiResponse.descripcion);
                    mListener.onLoginError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // Transport or conversion failure: the listener gets the general message, and the
                // throwable's message goes only to the log.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onLoginError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Asks the server to start password recovery for email. This needs a controller built with the
     * manager listener.
     */
    public void RecuperarClave(String email) {

        Call<APIResponseSingle> call = (Call) usersService.doGetRecuperarClave(AppSingleton.getContext().getResources().getInteger(R.integer.id_cliente), email, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {
                APIResponseSingle apiResponse = response.body();

                if(apiResponse == null){
                    mManagerListener.onPassRestoreError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    // Success passes data.toString(), so whatever object the server sent as data
                    // becomes the message text handed to onPassRestore.
                    mManagerListener.onPassRestore(apiResponse.data.toString());
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mManagerListener.onPassRestoreError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mManagerListener.onPassRestoreError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Changes the password. The service receives newPassword before oldPassword, the reverse of
     * this method's parameters, so the two must stay in the order doGetCambiarClave declares if
     * either side is edited.
     */
    public void CambiarClave(String email, String oldPassword, String newPassword) {

        Call<APIResponseSingle> call = (Call) usersService.doGetCambiarClave(email, AppSingleton.getContext().getResources().getInteger(R.integer.id_cliente), newPassword, oldPassword, AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {
                APIResponseSingle apiResponse = response.body();

                if(apiResponse == null){
                    mManagerListener.onPassChangeError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    // As with recovery, the string form of data becomes the success message.
                    mManagerListener.onPassChange(apiResponse.data.toString());
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    mManagerListener.onPassChangeError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mManagerListener.onPassChangeError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Exchanges the Facebook account's email, sent with the client id, for a user. Success reports
     * through onFacebookLoginReady.
     */
    public void FacebookLogin(String email) {

        Call<APIResponseSingle> call = (Call) usersService.doLoginFacebook(email, AppSingleton.getContext().getResources().getInteger(R.integer.id_cliente), AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle apiResponse = response.body();

                if(apiResponse == null){
                    mListener.onLoginError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    UsuarioDomain userD = (UsuarioDomain) apiResponse.data;

                    Usuario user = new Usuario(userD);

                    // The user goes to onFacebookLoginReady rather than onLoginReady, so a
                    // listener can tell the two sign-in paths apart.
                    mListener.onFacebookLoginReady(user);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    // A server-side rejection of the Facebook email is logged and reported through
                    // onFacebookLoginError.
                    mListener.onFacebookLoginError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                call.cancel();
                Crashlytics.log(t.getMessage());
                mListener.onFacebookLoginError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }

    /**
     * Needs a controller built with the register listener, since every outcome goes to
     * mRegisterListener.
     */
    public void Registrar(String email, String password, String nombre) {

        // Registers with email, password and name plus the client id. On success data must be a
        // UsuarioDomain for the new user.
        Call<APIResponseSingle> call = (Call) usersService.doRegistroUsuario(email, password, nombre, AppSingleton.getContext().getResources().getInteger(R.integer.id_cliente), AppSingleton.getLanguage());
        call.enqueue(new Callback<APIResponseSingle>() {
            @Override
            public void onResponse(Call<APIResponseSingle> call, Response<APIResponseSingle> response) {

                APIResponseSingle apiResponse = response.body();

                if(apiResponse == null){
                    mRegisterListener.onRegistrarError(AppSingleton.getContext().getString(R.string.error_servidor));
                    return;
                }

                if (apiResponse.error.equals("no")) {
                    UsuarioDomain userD = (UsuarioDomain) apiResponse.data;

                    Usuario user = new Usuario(userD);

                    mRegisterListener.onRegistrarReady(user);
                } else {
                    Crashlytics.log(apiResponse.descripcion);
                    // The server's descripcion is logged and passed on as the registration error.
                    mRegisterListener.onRegistrarError(apiResponse.descripcion);
                }
            }

            @Override
            public void onFailure(Call<APIResponseSingle> call, Throwable t) {
                // Transport or conversion failure: onRegistrarError gets the general message, and
                // the throwable's message goes only to the log.
                call.cancel();
                Crashlytics.log(t.getMessage());
                mRegisterListener.onRegistrarError(AppSingleton.getContext().getResources().getString(R.string.mensaje_error_general));
            }
        });
    }
}
