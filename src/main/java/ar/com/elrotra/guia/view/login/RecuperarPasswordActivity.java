/*
 * Password-recovery screen. It checks the entered email, sends a recovery request through
 * UserController, and shows the outcome in a single status text view. An email the server says is
 * unregistered is shown with the same message as a successful send. The change-password callbacks
 * from the shared listener interface do nothing here.
 */
package ar.com.elrotra.guia.view.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.UserController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.Utils;

public class RecuperarPasswordActivity extends Activity implements UserController.UserControllerManagerListener
{

    /**
     * mTxtDetalle doubles as the validation error label and the send-result label.
     */
    private TextView mTxtEmail;
    private Button mBtnEnviar;
    private TextView mTxtDetalle;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_password);
        if (AppSingleton.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mTxtEmail = findViewById(R.id.restore_txt_email);
        mBtnEnviar = findViewById(R.id.restore_btn_enviar);
        mTxtDetalle = findViewById(R.id.restore_txt_enviado);

        this.mBtnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                enviarSolicitud();
            }
        });
    }

    /**
     * The request is sent only when ingresoValido passes; otherwise its message stays on screen.
     */
    private void enviarSolicitud()
    {
        UserController controller = new UserController(this, this);

        if (ingresoValido() == true)
        {
            controller.RecuperarClave(mTxtEmail.getText().toString());
        }
    }

    /**
     * An empty email and a badly formed email each get their own message. On success the label is
     * made INVISIBLE, which keeps its layout space.
     */
    private Boolean ingresoValido()
    {
        Utils utils = new Utils();
        String email = mTxtEmail.getText().toString();
        if (email.length() == 0)
        {
            mTxtDetalle.setVisibility(View.VISIBLE);
            mTxtDetalle.setText(getString(R.string.recuperar_pass_error_email_vacio));
            return false;
        }

        if (!utils.validarEmail(email))
        {
            mTxtDetalle.setVisibility(View.VISIBLE);
            mTxtDetalle.setText(getString(R.string.recuperar_pass_error_email_invalido));
            return false;
        }

        mTxtDetalle.setVisibility(View.INVISIBLE);

        return true;
    }

    @Override public void onPassRestore(String detalle)
    {

        // The server's detalle text is ignored and a fixed success message is shown.
        mTxtDetalle.setText(getString(R.string.recuperar_pass_estado_envio_ok));
        mTxtDetalle.setVisibility(View.VISIBLE);
    }

    @Override public void onPassRestoreError(String detalle)
    {
        // An unregistered email is reported as sent
        if (detalle.equals("El email no esta registrado")) {
            mTxtDetalle.setText(getString(R.string.recuperar_pass_estado_envio_ok));
        }
        else {
            mTxtDetalle.setText(detalle);
        }

        mTxtDetalle.setVisibility(View.VISIBLE);
    }

    /**
     * Required by UserControllerManagerListener; this screen never starts a password change.
     */
    @Override public void onPassChange(String detalle)
    {

    }

    @Override public void onPassChangeError(String msj)
    {

    }
}
