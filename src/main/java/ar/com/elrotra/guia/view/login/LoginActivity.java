/*
 * Login screen offering email/password login, Facebook login, guest entry, and links to
 * registration and password recovery. Email and Facebook logins go through UserController, whose
 * listener callbacks land here. Every successful path stores the user with
 * SharedPreferencesManager and opens MainActivity with finishAffinity, so back does not return
 * here. Facebook login is chained: the LoginButton callback asks the Graph API for name and email,
 * then logs in by email. If the server rejects that account, the code registers it with an empty
 * password. showSpinner disables the controls while a request runs, and each error path calls
 * hideSpinner.
 */
package ar.com.elrotra.guia.view.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.UserController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.SharedPreferencesManager;
import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.view.MainActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements UserController.UserControllerLoginListener, UserController.UserControllerRegisterListener
{
    /**
     * Filled from the Graph response. onFacebookLoginError reads its email and name to register
     * the account, so it is set only after a Graph reply.
     */
    private Usuario usuario;
    /**
     * Set at the end of onCreate and used inside anonymous callbacks, where it is cast to each
     * listener interface UserController needs.
     */
    private LoginActivity activity = null;
    /**
     * Receives the Facebook login result only if onActivityResult forwards to it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Tablets are fixed to landscape, phones to portrait.
        if (AppSingleton.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Button btnLogin = findViewById(R.id.login_btn_login);
        TextView txtRegistrar = findViewById(R.id.login_btn_registrar);
        TextView txtOlvidoPass = findViewById(R.id.login_btn_olvido_pass);
        TextView txtInvitado = findViewById(R.id.login_btn_invitado);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loginRTV();
            }
        });
        txtInvitado.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                loginInvitado();
            }
        });
        txtRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            registrar();
        }
        });
        txtOlvidoPass.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            olvidoPass();
        }
        });

        LoginButton loginButton = findViewById(R.id.login_button);
        // The email permission is requested because the login call below uses only the email.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        loginButton.registerCallback(callbackManager, loginFacebook());

        activity = this;
    }

    /**
     * Guest entry skips authentication and stores no user data.
     */
    private void loginInvitado() {
        startActivity(new Intent(LoginActivity.this,MainActivity.class));
        finishAffinity();
    }

    private void loginRTV(){
        // Validation runs before showSpinner, so empty fields never leave the buttons disabled.
        if(validarCampos()) {
            showSpinner();
            TextView txtUsuario = findViewById(R.id.login_txt_email);
            TextView txtPass = findViewById(R.id.login_txt_pass);
            String user = txtUsuario.getText().toString();
            String pass = txtPass.getText().toString();

            UserController controller = new UserController((UserController.UserControllerLoginListener) activity, this);
            controller.Login(user, pass);
        }
    }

    private FacebookCallback<LoginResult> loginFacebook(){
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showSpinner();
                // onCompleted runs later, after the Graph reply, and starts the app login there.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // getString throws when "name" or "email" is absent, e.g. the user
                        // declined the email permission. A null object throws too, and the catch
                        // reports both cases and re-enables the controls.
                        try {
                            String name = object.getString("name");
                            String mail = object.getString("email");
                            usuario = new Usuario();
                            usuario.setEmail(mail);
                            usuario.setNombre(name);
                            UserController controller = new UserController((UserController.UserControllerLoginListener) activity, activity);
                            controller.FacebookLogin(usuario.getEmail());
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideSpinner();
                            Toast.makeText(getApplicationContext(), "Ocurrio un error, por favor vuelva a intentarlo", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                // The request asks for id, name, email and a 400x400 picture, but only name and
                // email are read above.
                parameters.putString("fields", "id,name,email,picture.width(400).height(400)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {hideSpinner();}

            @Override
            public void onError(FacebookException e) {
                Log.d("LoginActivity", e.getMessage());
                hideSpinner();
            }
        };
    }

    @Override protected void onActivityResult(int requestCode, int resultCode,  Intent data)
    {
        // Facebook's LoginButton result comes back through onActivityResult, so without this
        // forward the callback from loginFacebook never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void olvidoPass() {
        Intent i = new Intent(LoginActivity.this, RecuperarPasswordActivity.class);
        startActivity(i);
    }

    private void registrar() {
        Intent i = new Intent(LoginActivity.this, RegistrarActivity.class);
        startActivity(i);
    }

    /**
     * Checks only that both fields are non-empty and toasts the first one that fails; the email
     * format is not checked here.
     */
    private boolean validarCampos(){
        Context context = getApplicationContext();
        TextView txtUsuario = findViewById(R.id.login_txt_email);
        TextView txtPass = findViewById(R.id.login_txt_pass);
        String user = txtUsuario.getText().toString();
        String pass = txtPass.getText().toString();

        if(user.equals("")) {
            Toast.makeText(context, "El usuario no puede estar vacio!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(pass.equals("")) {
            Toast.makeText(context, "La contraseña no puede estar vacia!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Shared end of both login paths: persist the user, open the main screen and drop this task's
     * activity stack.
     */
    private void doLogin(Usuario usuario) {
        SharedPreferencesManager.setUserData(this, usuario);
        startActivity(new Intent(LoginActivity.this,MainActivity.class));
        finishAffinity();
    }

    @Override public void onLoginReady(Usuario usuario){ doLogin(usuario); }

    @Override public void onFacebookLoginReady(Usuario usuario){ doLogin(usuario);}

    @Override public void onFacebookLoginError(String msj) {
        // An unknown Facebook account gets registered without a password
        if (msj.equals("Nombre de usuario o clave incorrectos.")){
            // The new account gets the empty password and the name taken from the Graph response,
            // and the result lands in onRegistrarReady.
            new UserController((UserController.UserControllerRegisterListener)this.activity, this.activity).Registrar(usuario.getEmail(), "", usuario.getNombre());
        }
        else {
            hideSpinner();
            Toast.makeText(this, msj, Toast.LENGTH_SHORT).show();
        }

    }

    @Override public void onLoginError(String msj)
    {
        hideSpinner();
        Toast.makeText(this, msj, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null user is treated as failure, with a generic "Error" toast and the controls unlocked.
     */
    @Override public void onRegistrarReady(Usuario mUsuarioLogueado)
    {
        if (mUsuarioLogueado != null)
        {
            SharedPreferencesManager.setUserData(this, mUsuarioLogueado);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finishAffinity();
        }
        else
        {
            hideSpinner();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onRegistrarError(String msj)
    {
        hideSpinner();
        Toast.makeText(this, msj, Toast.LENGTH_SHORT).show();
    }

    /**
     * Disables the four clickable controls and shows the overlay so a request cannot be started
     * twice.
     */
    private void showSpinner(){
        RelativeLayout pgsBar = findViewById(R.id.pBar);
        Button btnLogin = findViewById(R.id.login_btn_login);
        TextView btnInvitado = findViewById(R.id.login_btn_invitado);
        TextView btnRegistrar = findViewById(R.id.login_btn_registrar);
        TextView btnOlvidoClave = findViewById(R.id.login_btn_olvido_pass);
        btnLogin.setEnabled(false);
        btnInvitado.setEnabled(false);
        btnRegistrar.setEnabled(false);
        btnOlvidoClave.setEnabled(false);
        pgsBar.setVisibility(View.VISIBLE);
    }

    /**
     * Controls are re-enabled at once, while the overlay fades over 500 ms and is set GONE only
     * when the animation ends.
     */
    private void hideSpinner(){
        final RelativeLayout pgsBar = findViewById(R.id.pBar);
        Button btnLogin = findViewById(R.id.login_btn_login);
        TextView btnInvitado = findViewById(R.id.login_btn_invitado);
        TextView btnRegistrar = findViewById(R.id.login_btn_registrar);
        TextView btnOlvidoClave = findViewById(R.id.login_btn_olvido_pass);
        btnLogin.setEnabled(true);
        btnInvitado.setEnabled(true);
        btnRegistrar.setEnabled(true);
        btnOlvidoClave.setEnabled(true);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f , 0.0f );
        fadeOut.setDuration(500);
        // Applies the starting alpha 1.0 before the animation begins, so the fade starts from
        // fully opaque.
        fadeOut.setFillBefore(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation){ }
            @Override public void onAnimationRepeat(Animation animation){ }
            @Override  public void onAnimationEnd(Animation animation)
            {
                pgsBar.setVisibility(View.GONE);
            }
        });

        pgsBar.startAnimation(fadeOut);
    }
}
