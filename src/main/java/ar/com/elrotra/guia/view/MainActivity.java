/*
 * Hosts every section of the app in the single activity_content container and swaps fragments in
 * response to toolbar menu choices and search submissions. Each switch goes through abrirSeccion,
 * which empties the back stack, resets the status views and sets the title before the replace, so
 * only one section is live at a time. On a fresh launch, a first run or a missing alignment routes
 * the user to Configuración with the toolbar flagged as disabled. Re-enabling navigation
 * afterwards also records that the first run is finished.
 */
package ar.com.elrotra.guia.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.SharedPreferencesManager;
import ar.com.elrotra.guia.view.busqueda.BusquedaFragment;
import ar.com.elrotra.guia.view.configuracion.CambiarPasswordFragment;
import ar.com.elrotra.guia.view.configuracion.ConfiguracionFragment;
import ar.com.elrotra.guia.view.destacados.DestacadosListaFragment;
import ar.com.elrotra.guia.view.favoritos.FavoritoListaFragment;
import ar.com.elrotra.guia.view.home.HomeFragment;
import ar.com.elrotra.guia.view.qva.QVAListaFragment;
import ar.com.elrotra.guia.view.recordatorios.RecordatoriosListaFragment;
import ar.com.elrotra.guia.view.seniales.SenialListaFragment;

/**
 * Pantalla principal: las secciones se abren en activity_content desde el menú de la toolbar. La
 * primera vez, o sin alineación guardada, abre Configuración para elegirla.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        // This runs only on a fresh launch. After recreation the FragmentManager restores the
        // current section by itself, and opening a section here would replace it.
        if (savedInstanceState == null) {
            if (SharedPreferencesManager.esPrimeraVezEnApp(this) || AppSingleton.getInstance().getAlineacion() == null) {
                ConfiguracionFragment configuracion = new ConfiguracionFragment();
                // The flag is set before the fragment is attached. The nav_configuracion menu path
                // leaves it unset, so only the forced setup locks the toolbar.
                configuracion.mDisableToolbar = true;
                abrirSeccion(configuracion, getString(R.string.title_configuraciones));
            } else {
                abrirSeccion(new HomeFragment(), getString(R.string.title_home));
            }
        }
    }

    /** ConfiguracionFragment habilita la navegación cuando se eligió la alineación */
    @Override
    public void enableNavigation() {
        super.enableNavigation();
        // Each call marks the first run as finished, so the next launch with a stored alignment
        // goes straight to Home.
        SharedPreferencesManager.setPrimeraVezTerminada(this);
    }

    private void abrirSeccion(Fragment seccion, String titulo) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE empties the whole back stack, so
        // Back from any section leaves instead of returning to an earlier one.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        hideSpinner();
        findViewById(R.id.main_error).setVisibility(View.GONE);
        setToolbarTitle(titulo);
        // The replace is not added to the back stack, so the new section becomes the only content
        // of activity_content.
        fragmentManager.beginTransaction().replace(R.id.activity_content, seccion).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Declared final so the anonymous listener can collapse the search item after a submit.
        final MenuItem itemBuscar = menu.findItem(R.id.nav_buscar);
        ((SearchView) itemBuscar.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String texto) {
                BusquedaFragment busqueda = new BusquedaFragment();
                Bundle argumentos = new Bundle();
                // The query travels in the fragment arguments under the key "searchText".
                // Arguments survive fragment recreation.
                argumentos.putString("searchText", texto);
                busqueda.setArguments(argumentos);
                // Collapsing first closes the search field before the section switch.
                itemBuscar.collapseActionView();
                abrirSeccion(busqueda, getString(R.string.title_busqueda));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String texto) {
                // Returning false keeps the default behaviour, so a search runs only on submit and
                // not on each keystroke.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            abrirSeccion(new HomeFragment(), getString(R.string.title_home));
        } else if (id == R.id.nav_destacados) {
            abrirSeccion(new DestacadosListaFragment(), getString(R.string.title_destacados));
        } else if (id == R.id.nav_qva) {
            abrirSeccion(new QVAListaFragment(), getString(R.string.title_qva));
        } else if (id == R.id.nav_seniales) {
            abrirSeccion(new SenialListaFragment(), getString(R.string.title_canales));
        } else if (id == R.id.nav_favoritos) {
            abrirSeccion(new FavoritoListaFragment(), getString(R.string.title_favoritos));
        } else if (id == R.id.nav_recordatorios) {
            abrirSeccion(new RecordatoriosListaFragment(), getString(R.string.title_recordatorios));
        } else if (id == R.id.nav_configuracion) {
            abrirSeccion(new ConfiguracionFragment(), getString(R.string.title_configuraciones));
        } else if (id == R.id.nav_cambiar_clave) {
            // A guest has no account whose password could change, so the guest gets the
            // registration offer instead.
            if (AppSingleton.getInstance().getUsuario() == null) {
                showDialogRegistrar();
            } else {
                abrirSeccion(new CambiarPasswordFragment(), getString(R.string.nav_cambiar_clave));
            }
        } else if (id == R.id.nav_cerrar_sesion) {
            logout();
        } else {
            // Any id not handled above goes to the default handling, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as consumed for every branch handled above.
        return true;
    }
}
