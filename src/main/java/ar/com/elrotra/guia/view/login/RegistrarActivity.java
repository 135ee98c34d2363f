/*
 * Sign-up screen. It validates name, email and password, sends them to UserController.Registrar,
 * and on success stores the returned user with SharedPreferencesManager before opening
 * MainActivity. Validation failures and server errors are shown as toasts. The login link opens
 * LoginActivity on top of this screen.
 */
package ar.com.elrotra.guia.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.UserController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.SharedPreferencesManager;
import ar.com.elrotra.guia.helpers.Utils;
import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.view.MainActivity;

public class RegistrarActivity extends Activity implements UserController.UserControllerRegisterListener
{
    /**
     * Set at the end of onCreate and used only by the validation toasts, so validarCampos must not
     * run before onCreate finishes.
     */
    private Context mContext;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrar);
        if (AppSingleton.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Button btnRegistrar = findViewById(R.id.registrar);
        TextView btnLogin = findViewById(R.id.login);
        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CrearCuenta();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Login();
            }
        });

        mContext = this;
    }

    /**
     * The request starts only after validarCampos passes; its result comes back in
     * onRegistrarReady or onRegistrarError.
     */
    private void CrearCuenta(){
        if(validarCampos()) {
            TextView txtNombre = findViewById(R.id.input_name);
            TextView txtUsuario = findViewById(R.id.input_email);
            TextView txtPass = findViewById(R.id.input_password);
            String user = txtUsuario.getText().toString();
            String pass = txtPass.getText().toString();
            String nombre = txtNombre.getText().toString();

            UserController controller = new UserController(this, this);

            controller.Registrar(user, pass, nombre);
        }
    }

    /**
     * Checks run in a fixed order: email empty, email format, password empty, name empty. Only the
     * first failure is toasted, e.g. a blank form reports just the empty email.
     */
    private boolean validarCampos()
    {
        Utils utils = new Utils();

        TextView txtNombre = findViewById(R.id.input_name);
        TextView txtUsuario = findViewById(R.id.input_email);
        TextView txtPass = findViewById(R.id.input_password);
        String nombre = txtNombre.getText().toString();
        String user = txtUsuario.getText().toString();
        String pass = txtPass.getText().toString();

        if(user.equals("")) {
            Toast.makeText(mContext, "El email no puede estar vacio!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!utils.validarEmail(user))
        {
            Toast.makeText(mContext, "El email es incorrecto", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(pass.equals("")) {
            Toast.makeText(mContext, "La clave no puede estar vacia", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (nombre.equals(""))
        {
            Toast.makeText(mContext, "El nombre no puede estar vacio", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * This activity is not finished, so back from the login screen returns here.
     */
    private void Login(){
        Intent i = new Intent(RegistrarActivity.this, LoginActivity.class);
        startActivity(i);
    }

    /**
     * The returned user is stored as the logged-in user. finish() closes only this screen;
     * activities below it in the task are left as they are.
     */
    @Override public void onRegistrarReady(Usuario mUsuarioLogueado)
    {
        SharedPreferencesManager.setUserData(this, mUsuarioLogueado);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The server message is shown as is, and the form keeps its input for a retry.
     */
    @Override public void onRegistrarError(String msj)
    {
        Toast.makeText(this, msj, Toast.LENGTH_SHORT).show();
    }
}
