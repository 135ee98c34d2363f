/*
 * Persists the signed-in user, the chosen alineacion and a first-run flag in the app's default
 * SharedPreferences, and rebuilds model objects from them. Keys come from string resources, so a
 * value must be written and read through the same resource. The user and alineacion setters save
 * with commit() and then push the same object into AppSingleton, which keeps the in-memory copy in
 * step with storage. Reads fall back to defaults when nothing is stored: empty strings, -1 ids, or
 * true for the first-run flag.
 */
package ar.com.elrotra.guia.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Usuario;

public class SharedPreferencesManager {


    /**
     * Reassigned to the default preferences on every call, so it carries nothing between calls
     * that matters beyond the last Context used.
     */
    private static SharedPreferences sharedPref;

    public static void setUserData(Context c, Usuario usuario){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(c.getString(R.string.saved_email), usuario.getEmail());
        editor.putString(c.getString(R.string.saved_nombre), usuario.getNombre());
        editor.putInt(c.getString(R.string.saved_idUser), usuario.getIdUsuario());
        // commit() writes synchronously before AppSingleton is updated, so anything reacting to
        // the singleton already finds the values stored.
        editor.commit();
        //Notify new dat:
        AppSingleton.getInstance().setUsuario(usuario);
    }

    public static void setPrimeraVezTerminada(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(c.getString(R.string.saved_primeraVezEnApp), false);
        editor.commit();
    }
    public static Boolean esPrimeraVezEnApp(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        // Defaults to true, so the app counts as on its first run until setPrimeraVezTerminada has
        // stored false.
        return sharedPref.getBoolean(c.getString(R.string.saved_primeraVezEnApp), true);
    }

    public static void setAlineacionData(Context c, Alineacion alineacion){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = sharedPref.edit();
        // The alineacion id is stored as a String, unlike the user id stored with putInt, so
        // getAlineacionId has to parse it back.
        editor.putString(c.getString(R.string.saved_idAlineacion), String.valueOf(alineacion.getIdAlineacion()));
        editor.putString(c.getString(R.string.saved_nombreAlineacion), alineacion.getNombre());
        editor.commit();
        //Notify new dat:
        AppSingleton.getInstance().setAlineacion(alineacion);
    }

    /**
     * Uses the no-argument Alineacion constructor; with nothing saved the result has id -1 and
     * name "".
     */
    public static Alineacion getAlineacionData(Context c){
        Alineacion alineacion = new Alineacion();
        alineacion.setIdAlineacion(getAlineacionId(c));
        alineacion.setNombre(getAlineacionNombre(c));
        return  alineacion;
    }

    public static Usuario getUserData(Context c){
        Usuario usuario =  new Usuario();
        usuario.setNombre(getUserNombre(c));
        usuario.setEmail(getUserEmail(c));
        usuario.setIdUsuario(getUserId(c));
        return  usuario;
    }

    private static String getAlineacionNombre(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return  sharedPref.getString(c.getString(R.string.saved_nombreAlineacion), "");
    }

    private static int getAlineacionId(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        // The default "-1" parses to -1 when no alineacion has been saved.
        return Integer.valueOf(sharedPref.getString(c.getString(R.string.saved_idAlineacion), "-1"));
    }

    private static String getUserEmail(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return  sharedPref.getString(c.getString(R.string.saved_email), "");
    }

    private static String getUserNombre(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return  sharedPref.getString(c.getString(R.string.saved_nombre), "");
    }
    private static int getUserId(Context c){
        sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getInt(c.getString(R.string.saved_idUser), -1);
    }
}
