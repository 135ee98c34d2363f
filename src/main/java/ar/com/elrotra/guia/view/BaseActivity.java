/*
 * Gives screens built on the activity_main layout shared toolbar and status controls. Fragments
 * toggle the spinner and the error view, set the title, add or remove the HD switch and the clock
 * button, and can hide the menu while navigation is locked. The class also holds the account
 * exits: logout clears the stored account and restarts at login, and a dialog sends a guest to
 * registration. The view lookups are not null-checked, so a subclass must set a content view that
 * contains these ids before any helper runs.
 */
package ar.com.elrotra.guia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.view.login.LoginActivity;
import ar.com.elrotra.guia.view.login.RegistrarActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity con toolbar, spinner y estado de error (layout activity_main) que usan los fragments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Opciones de recordatorio: texto -> minutos antes del inicio, en el orden en que se ofrecen */
    public static final Map<String, Integer> OptionesAlarma = new LinkedHashMap<>();

    static {
        // Insertion order is the order in which the options are offered. Each value is minutes
        // before the start, so "1 hora antes" maps to 60 and "Al comenzar" maps to 0.
        OptionesAlarma.put("Al comenzar", 0);
        OptionesAlarma.put("5 minutos antes", 5);
        OptionesAlarma.put("15 minutos antes", 15);
        OptionesAlarma.put("30 minutos antes", 30);
        OptionesAlarma.put("1 hora antes", 60);
    }

    /**
     * Read in onPrepareOptionsMenu. It starts true, so the menu shows unless a screen locks it.
     */
    private boolean mNavegacionHabilitada = true;

    public void showSpinner() {
        // The error view is hidden first so that when a retry starts loading, only one status view
        // is visible.
        findViewById(R.id.main_error).setVisibility(View.GONE);
        findViewById(R.id.main_spinner).setVisibility(View.VISIBLE);
    }

    public void hideSpinner() {
        findViewById(R.id.main_spinner).setVisibility(View.GONE);
    }

    public void showError() {
        // The spinner goes away before the error appears, so the two never overlap.
        hideSpinner();
        findViewById(R.id.main_error).setVisibility(View.VISIBLE);
    }

    public void setToolbarTitle(String titulo) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titulo);
        }
    }

    public void disableNavigation() {
        mNavegacionHabilitada = false;
        // Invalidating forces onPrepareOptionsMenu to run again, so the new flag reaches the menu
        // that is already on screen.
        invalidateOptionsMenu();
    }

    public void enableNavigation() {
        mNavegacionHabilitada = true;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only items in the default group (Menu.NONE) are hidden or shown. Items placed in any
        // other group keep their visibility.
        menu.setGroupVisible(Menu.NONE, mNavegacionHabilitada);
        return super.onPrepareOptionsMenu(menu);
    }

    /** Borra el usuario guardado y vuelve al login */
    public void logout() {
        // commit writes synchronously, so the keys are gone before LoginActivity starts. Only
        // these three account keys are removed, and any other saved value, such as the chosen
        // alignment, stays.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove(getString(R.string.saved_email))
                .remove(getString(R.string.saved_nombre))
                .remove(getString(R.string.saved_idUser))
                .commit();
        // The in-memory user must be cleared as well, or the running process would still treat the
        // session as logged in.
        AppSingleton.getInstance().setUsuario(null);
        startActivity(new Intent(this, LoginActivity.class));
        // finishAffinity closes the activities of this task, so Back cannot return to a screen of
        // the closed session.
        finishAffinity();
    }

    public void addHDSwitch(CompoundButton.OnCheckedChangeListener listener) {
        SwitchCompat switchHD = findViewById(R.id.toolbar_hd);
        switchHD.setOnCheckedChangeListener(listener);
        switchHD.setVisibility(View.VISIBLE);
    }

    public void removeHDSwitch() {
        SwitchCompat switchHD = findViewById(R.id.toolbar_hd);
        // The listener is detached before setChecked(false), so resetting the switch does not fire
        // the previous screen's callback.
        switchHD.setOnCheckedChangeListener(null);
        switchHD.setChecked(false);
        switchHD.setVisibility(View.GONE);
    }

    public void addClockBtn(View.OnClickListener listener) {
        View reloj = findViewById(R.id.toolbar_reloj);
        reloj.setOnClickListener(listener);
        reloj.setVisibility(View.VISIBLE);
    }

    public void removeClockBtn() {
        View reloj = findViewById(R.id.toolbar_reloj);
        reloj.setOnClickListener(null);
        reloj.setVisibility(View.GONE);
    }

    /** Para un invitado: ofrece registrarse */
    public void showDialogRegistrar() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.registrar_mensaje)
                .setPositiveButton(R.string.login_registrar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BaseActivity.this, RegistrarActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }

    public boolean isAppInstalled(String paquete) {
        try {
            // Flags 0 are used because only the package's existence matters. NameNotFoundException
            // means the package is not installed.
            getPackageManager().getPackageInfo(paquete, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
