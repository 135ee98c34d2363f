package ar.com.elrotra.guia.view.configuracion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.AlineacionesController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.MainActivity;
import ar.com.elrotra.guia.view.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen whose alignment list is filled from the controller. Picking a value stores it
 * and returns to Home.
 */
public class ConfiguracionFragment extends PreferenceFragmentCompat implements AlineacionesController.AlineacionesControllerListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /** Bandera que marca si la vista se destruyo */
    private boolean mTaskCancelled = false;
    /** Referencia a la activity de la app */
    private MainActivity mActivity;
    /** Deshabilitar navegacion de la aplicacion */
    public boolean mDisableToolbar = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host is MainActivity. onSharedPreferenceChanged uses it
        // for navigation.
        if (context instanceof MainActivity) {
            this.mActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both onDetach and onDestroy set the flag, so late controller replies are dropped after
        // either.
        mTaskCancelled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is requested on every creation, restores included, because the entries are not
        // kept in the saved state; cargarDatosVista then registers the change listener.
        // Controller de Alineaciones
        AlineacionesController alineacionesController = new AlineacionesController(this);
        // Pedir el listado de alineaciones
        alineacionesController.listarAlineaciones();

        // Mostrar el spinner (an activity being restored has no content view yet)
        if (getActivity() != null && savedInstanceState == null) {
            ((BaseActivity) getActivity()).showSpinner();
        }

        // Loaded here after super.onCreate because onCreatePreferences is empty.
        addPreferencesFromResource(R.xml.settings_screen);

        // Deshabilitar la navegacion
        if (getActivity() != null && mDisableToolbar) {
            ((BaseActivity) getActivity()).disableNavigation();
        }
    }

    /** Metodo que muestra los datos de la vista
     * @param alineaciones Alineaciones de la aplicacion
     */
    private void cargarDatosVista(List<Alineacion> alineaciones) {
        if (getActivity() != null) {
            // Setear el titulo de la toolbar
            ((BaseActivity) getActivity()).setToolbarTitle(getString(R.string.title_configuraciones));

            // Encuentro la preferencia de alineación
            ListPreference idAlineacionPreference = findPreference(getString(R.string.saved_idAlineacion));
            // Escucho por cambios en el shared preferences
            SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
            // Registered on each list load and unregistered after the first handled change.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);

            // listas auxiliares para poder manejar los datos de alineaciones mas facilmente
            List<CharSequence> entries = new ArrayList<>();
            List<CharSequence> entryValues = new ArrayList<>();

            for (Alineacion alineacion : alineaciones) {
                entries.add(alineacion.getNombre());
                // Entry values are ids as strings, kept index-aligned with the names. For example,
                // entries[2] labels entryValues[2].
                entryValues.add(String.valueOf(alineacion.getIdAlineacion()));
            }

            // LLeno el control con los datos recibidos
            CharSequence[] entriesArray = entries.toArray(new CharSequence[0]);
            CharSequence[] entryValuesArray = entryValues.toArray(new CharSequence[0]);
            idAlineacionPreference.setEntries(entriesArray);
            // The default is a string because entry values are strings.
            idAlineacionPreference.setDefaultValue("1");
            idAlineacionPreference.setEntryValues(entryValuesArray);

            // Ocultar el spinner
            ((BaseActivity) getActivity()).hideSpinner();
        }

    }

    @Override
    public void onGetAlineacionesReady(List<Alineacion> alineaciones) {
        // Controlo que la activity no haya sido destruida o cerrada
        if (mTaskCancelled || getActivity() == null) {
            return;
        }

        this.cargarDatosVista(alineaciones);

        // Ocultar el spinner
        ((BaseActivity) getActivity()).hideSpinner();
    }

    @Override
    public void onGetAlineacionesError(String mensaje) {
        // Controlo que la vista no haya sido destruida o cerrada
        if (mTaskCancelled || getActivity() == null) {
            return;
        }

        // Mensaje de error
        Toast.makeText(AppSingleton.getContext(), mensaje,
                Toast.LENGTH_SHORT).show();

        // Mostrar el error con el esqueleto
        ((BaseActivity) getActivity()).showError();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;
    }

    /**
     * Metodo de ayuda usado para cargar el titulo del valor en la preferencia
     * @param preference Preferencia a dibujar
     * @param value Valor a agregar en la preferencia
     */
    private void setPreferenceSummary(Preference preference, Object value) {
        // Convertir el valor a un string
        String stringValue = value.toString();

        // For lists the summary shows the label, not the stored id.
        if (preference instanceof ListPreference) {
            // Para listas debo encontrar el label en la lista de entries

            // Cast a un listpreference
            ListPreference listPreference = (ListPreference) preference;

            // encontrar el indice de la opcion por su valor
            int prefIndex = listPreference.findIndexOfValue(stringValue);

            // findIndexOfValue returns -1 when no entry matches, and the summary is then left
            // unchanged.
            if (prefIndex >= 0) {
                // Seteo el valor usando ese indice en la lista de labels
                preference.setSummary(listPreference.getEntries()[prefIndex]);
            }
        } else {
            // Si no es una lista seteo el valor como titulo
            preference.setSummary(stringValue);
        }
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes are ignored once the view is gone or the fragment is detached or destroyed.
        if (this.mTaskCancelled || this.getView() == null) {
            return;
        }

        Preference preference = findPreference(key);

        if (preference != null) {
            // La preferencia cambio
            // Actualizo el titulo de la preferencia
            setPreferenceSummary(preference, sharedPreferences.getString(key, ""));

            // guardo el nuevo valor de la alineacion
            Alineacion alineacionObj = new Alineacion();
            // The stored string is parsed as an int, so "3" becomes 3. A non-numeric value throws
            // NumberFormatException.
            alineacionObj.setIdAlineacion(Integer.valueOf(sharedPreferences.getString(key, "-1")));
            alineacionObj.setNombre(((ListPreference) preference).getEntry().toString());
            AppSingleton.getInstance().setAlineacion(alineacionObj);

            // Vuelvo a la pantalla de inicio
            FragmentManager fragmentManager = this.mActivity.getSupportFragmentManager();
            // Habilitar la navegacion
            if (getActivity() != null && mDisableToolbar) {
                ((BaseActivity) getActivity()).enableNavigation();
            }
            // Home replaces this screen without a back stack entry, so back does not return to
            // settings.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.activity_content, new HomeFragment())
                    .commit();
            // Unregistered after the first change so later writes do not trigger another
            // navigation from this replaced fragment.
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }


}
