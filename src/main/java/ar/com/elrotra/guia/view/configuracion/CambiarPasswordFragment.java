package ar.com.elrotra.guia.view.configuracion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.UserController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.BaseFragment;

/**
 * Password change form. On success the user is told the session will end, and accepting the dialog
 * logs out.
 */
public class CambiarPasswordFragment extends BaseFragment implements UserController.UserControllerManagerListener {

    /** TextView donde se muestran eventuales errores */
    private TextView mTxtError;
    /** TextView donde se muestran la clave nueva */
    private TextView mTxtClaveNueva;
    /** TextView donde se muestran la clave actual */
    private TextView mTxtClaveActual;
    /** TextView donde se muestra el campo de validacion de la clave */
    private TextView mTxtClaveConfirmacion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cambiar_password, container, false);

        Button botonEnviarFormulario = root.findViewById(R.id.change_pwd_btn_cambiar);
        botonEnviarFormulario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user's email is read only after the form validates.
                enviarSolicitud();
            }
        });

        // Controles de la vista
        mTxtError = root.findViewById(R.id.change_pwd_error);
        mTxtClaveNueva = root.findViewById(R.id.change_pwd_clave_nueva);
        mTxtClaveConfirmacion = root.findViewById(R.id.change_pwd_clave_validar);
        mTxtClaveActual = root.findViewById(R.id.change_pwd_clave_actual);

        return root;
    }

    /** Metodo que envia la solicitud de cambio de clave a la capa de controladores */
    private void enviarSolicitud() {
        // Obtenemos el controller
        UserController userController = new UserController(this, getActivity());
        // Obtenemos el usuario guardado
        Usuario usuarioGuardado = new AppSingleton().getUsuario();
        // Si el ingreso es valido, mandamos el request al controlador
        if (ingresoValido()) {
            // Mandar la solicitud al controller
            userController.CambiarClave(usuarioGuardado.getEmail(), mTxtClaveActual.getText().toString(), mTxtClaveNueva.getText().toString());
        }
    }

    /** Metodo que valida el formulario de solicitud de cambio de clave */
    private boolean ingresoValido () {
        String claveActual = mTxtClaveActual.getText().toString();
        String claveNueva = mTxtClaveNueva.getText().toString();
        String claveConfirmacion = mTxtClaveConfirmacion.getText().toString();

        // Checks run in order and the first failure decides the single message shown. An empty
        // current or new password is rejected before any comparison.
        if (claveActual.length() == 0) {
            // No hay clave actual ingresada
            mTxtError.setText(getString(R.string.cambiar_pass_error_clave_actual));
            mTxtError.setVisibility(View.VISIBLE);
            return false;
        }

        if (claveNueva.length() == 0) {
            // No hay clave nueva ingresada
            mTxtError.setText(getString(R.string.cambiar_pass_error_clave_nueva));
            mTxtError.setVisibility(View.VISIBLE);
            return false;
        }

        // This is checked before the confirmation, so reusing the current password is reported
        // even when the confirmation also differs.
        if (claveNueva.equals(claveActual)) {
            // No se pueden dejar iguales las claves actuales y nuevas
            mTxtError.setText(getString(R.string.cambiar_pass_error_clave_igual));
            mTxtError.setVisibility(View.VISIBLE);
            return false;
        }

        if (!claveNueva.equals(claveConfirmacion)) {
            // Las claves no coinciden
            mTxtError.setText(getString(R.string.cambiar_pass_error_clave_distinta));
            mTxtError.setVisibility(View.VISIBLE);
            return false;
        }

        // Ocultamos el label de error
        mTxtError.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the label's space, so the form does not shift when an
        // error appears.
        return true;
    }

    /**
     * No-op, required by the listener interface.
     */
    @Override
    public void onPassRestore(String mensaje) {
        // Este metodo esta solo implementado para cumplir con la interfaz
    }

    @Override
    public void onPassRestoreError(String mensaje) {
        // Este metodo esta solo implementado para cumplir con la interfaz
    }

    @Override
    public void onPassChange(String email) {
        // The dialog is shown only while attached; otherwise success has no visible effect.
        if (getActivity() != null) {
            // El cambio de contraseña fue exitoso
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so the only way out is Ok, which logs out.
            builder.setMessage("Has cambiado tu clave!. Para terminar el proceso, cerraremos tu sesion y tendras que volver a loguearte")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ((BaseActivity) getActivity()).logout();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onPassChangeError(String mensaje) {
        // Server errors reuse the same label as local validation errors.
        mTxtError.setText(mensaje);
        mTxtError.setVisibility(View.VISIBLE);
    }
}
