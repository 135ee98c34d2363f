/*
 * Checks a form email against Android's built-in address pattern, which must match the whole
 * string.
 */
package ar.com.elrotra.guia.helpers;

import android.util.Patterns;

/**
 * Validaciones de los formularios.
 */
public class Utils {

    public boolean validarEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
