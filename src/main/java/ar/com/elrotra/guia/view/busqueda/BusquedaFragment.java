/*
 * Runs a search for text passed in the fragment's arguments and shows the matching programs,
 * people and channels in three horizontal carousels. onCreateView starts the search through a
 * BusquedaController and shows the spinner; the results come back through the listener callbacks.
 * When all three lists are empty, a second request fetches featured items, and those fill the
 * carousels below a randomly chosen "no results" image. Tapping an item replaces activity_content
 * with that item's detail fragment and adds the change to the back stack. mTaskCancelled, set on
 * detach, and a null-view check let late callbacks return without touching the UI.
 */
package ar.com.elrotra.guia.view.busqueda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.BusquedaController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Persona;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.CarouselItemPersonaAdapter;
import ar.com.elrotra.guia.view.adapters.CarouselItemProgramaAdapter;
import ar.com.elrotra.guia.view.adapters.CarouselItemSenialAdapter;
import ar.com.elrotra.guia.view.favoritos.FavoritoDetalleFragment;
import ar.com.elrotra.guia.view.persona.PersonaDetalleFragment;
import ar.com.elrotra.guia.view.seniales.SenialDetailFragment;

import java.util.List;
import java.util.Random;

/**
 * Clase que representa un fragment de lista de programas, personas o canales que coinciden con el texto de busqueda
 * @see BaseFragment
 * @see BusquedaController.BusquedaControllerListener
 */

public class BusquedaFragment extends BaseFragment implements BusquedaController.BusquedaControllerListener {

    /** Texto de busqueda leido del bundle */
    private String mSearchText;
    /** Bandera que marca si la vista se destruyo */
    private boolean mTaskCancelled = false;

    /** Metodo que lee los datos del bundle y los asigna al campo local */
    private void readBundle(Bundle bundle) {
        // With no arguments mSearchText stays null, and that null is what gets passed to buscar.
        if (bundle != null) {
            mSearchText = bundle.getString("searchText");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, any callback that arrives later returns at its guard instead of updating
        // views or reading resources from a fragment with no host.
        mTaskCancelled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be read before buscar runs, because the search uses mSearchText.
        readBundle(getArguments());

        // Passing false for attachToRoot leaves adding the view to the fragment machinery, which
        // attaches the returned root itself.
        View root = inflater.inflate(R.layout.fragment_busqueda, container, false);

        // Setear el titulo de la toolbar
        setToolbarTitle(getString(R.string.title_busqueda));

        // Controller de busqueda
        BusquedaController busquedaController = new BusquedaController(this);
        // Busqueda
        busquedaController.buscar(this.mSearchText);

        // Mostrar el spinner
        showSpinner();

        // Until a callback calls cargarDatosVista, which hides the spinner, or showError, the
        // spinner stays on screen. Callbacks check getView(), which returns this root only after
        // onCreateView has returned.
        return root;
    }

    /** Metodo que carga los datos de programas, personas y señales en los carouseles */
    private void cargarDatosVista(final List<Programa> programas, final List<Persona> personas, final List<Senial> seniales) {
        // Programa
        if (this.getView() != null) {
            // Titulo para el carousel
            TextView tituloProgramas = getView().findViewById(R.id.carousel_1_nombre);
            // The layout has three identical carousel slots: slot 1 for programs, slot 2 for
            // people and slot 3 for channels. Each slot gets a title, a horizontal layout manager
            // and an adapter.
            tituloProgramas.setText(getString(R.string.busqueda_programas));
            // Populamos el carousel
            RecyclerView carouselProgramas = getView().findViewById(R.id.carousel_1_lista);
            // Horizontal and not reversed, so the first result is at the left.
            LinearLayoutManager layoutManagerProgramas = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            carouselProgramas.setLayoutManager(layoutManagerProgramas);
            // The click handler reads the same final list it gave the adapter, so the position it
            // receives indexes the item that was tapped.
            CarouselItemProgramaAdapter carouselItemProgramaAdapter = new CarouselItemProgramaAdapter(getActivity(), programas, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View view, int position) {
                    FavoritoDetalleFragment nuevoProgramaDetalle = new FavoritoDetalleFragment();
                    Bundle nuevoBundle = new Bundle();
                    // The program detail receives only the program id plus favorito=false, not the
                    // whole object.
                    nuevoBundle.putInt("idPrograma", programas.get(position).getIdPrograma());
                    nuevoBundle.putBoolean("favorito", false);
                    nuevoProgramaDetalle.setArguments(nuevoBundle);
                    // getFragmentManager() returns null when the fragment is not attached; in that
                    // case the tap does nothing.
                    if (getFragmentManager() != null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_content, nuevoProgramaDetalle );
                        // With an unnamed back stack entry, Back pops the detail and shows this
                        // results screen again.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            });
            carouselProgramas.setAdapter(carouselItemProgramaAdapter);

            // Personas
            // Titulo para el carousel
            TextView tituloPersonas = getView().findViewById(R.id.carousel_2_nombre);
            tituloPersonas.setText(getString(R.string.busqueda_personas));
            // Populamos el carousel
            RecyclerView carouselPersonas = getView().findViewById(R.id.carousel_2_lista);
            LinearLayoutManager layoutManagerPersonas = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            carouselPersonas.setLayoutManager(layoutManagerPersonas);
            CarouselItemPersonaAdapter carouselItemCircularAdapter = new CarouselItemPersonaAdapter(getActivity(), personas, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View view, int position) {
                    PersonaDetalleFragment nuevaPersonaDetalle = new PersonaDetalleFragment();
                    Bundle nuevoBundle = new Bundle();
                    // The person is passed whole as a Parcelable under the key "Persona", unlike
                    // programs, which pass an id.
                    nuevoBundle.putParcelable("Persona", personas.get(position));
                    nuevaPersonaDetalle.setArguments(nuevoBundle);
                    if (getFragmentManager() != null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_content, nuevaPersonaDetalle);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            });
            carouselPersonas.setAdapter(carouselItemCircularAdapter);

            // Canales
            // Titulo para el carousel
            TextView tituloCanales = getView().findViewById(R.id.carousel_3_nombre);
            tituloCanales.setText(getString(R.string.busqueda_canales));
            // Populamos el carousel
            RecyclerView carouselCanales = getView().findViewById(R.id.carousel_3_lista);
            LinearLayoutManager layoutManagerCanales = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            carouselCanales.setLayoutManager(layoutManagerCanales);
            CarouselItemSenialAdapter carouselItemSenialAdapter = new CarouselItemSenialAdapter(getActivity(), seniales, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View view, int position) {
                    SenialDetailFragment nuevaSenialDetalle = new SenialDetailFragment();
                    Bundle nuevoBundle = new Bundle();
                    nuevoBundle.putParcelable("Senial", seniales.get(position));
                    nuevaSenialDetalle.setArguments(nuevoBundle);
                    if (getFragmentManager() != null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // Unlike the other two carousels, the channel detail is tagged "detalle"
                        // and its back stack entry is named "lista", so other code can look either
                        // one up by name.
                        transaction.replace(R.id.activity_content, nuevaSenialDetalle, "detalle");
                        transaction.addToBackStack("lista");
                        transaction.commit();
                    }
                }
            });
            // After all three adapters are set, the spinner started in onCreateView is hidden,
            // provided the fragment still has an activity.
            carouselCanales.setAdapter(carouselItemSenialAdapter);

            // Ocultar el spinner
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).hideSpinner();
            }
        }
    }

    @Override
    public void onGetBusquedaReady(final List<Programa> programas, final List<Persona> personas, final List<Senial> seniales) {
        // This check is needed because the search can finish after the user has left the screen.
        if (mTaskCancelled || getView() == null) {
            return;
        }

        // Controlo que haya outputs en cualquiera de las categorias para mostrar resultados
        CardView sinResultados = getView().findViewById(R.id.cardview_sin_resultados);
        // Only all three lists being empty counts as no results. For example, 0 programs, 2 people
        // and 0 channels goes to the else branch and shows only those two people.
        if (personas.size() == 0 && programas.size() == 0 && seniales.size() == 0) {
            // No recibi ningun tipo de datos
            // Consumir el metodo de destacados para busqueda
            BusquedaController busquedaController = new BusquedaController(this);
            // A new controller requests featured items. Its answer goes to
            // onGetDestacadosParaBusquedaReady, which fills the carousels while the no-results
            // card stays visible above them.
            busquedaController.destacadosParaBusqueda();

            // Mostrar la vista de sin resultados al azar
            ImageView imgSinResultados = sinResultados.findViewById(R.id.cardview_sin_resultados_image);
            Random rand = new Random();
            // nextInt(3) returns 0 to 2, so adding 1 gives 1 to 3. For example, 0 becomes 1 and
            // shows no_results_1.
            int random = rand.nextInt(3) + 1;
            if (random == 1) {
                imgSinResultados.setImageResource(R.drawable.no_results_1);
            } else if (random == 2){
                imgSinResultados.setImageResource(R.drawable.no_results_2);
            } else {
                imgSinResultados.setImageResource(R.drawable.no_results_3);
            }
            // From here on the spinner is hidden only by the featured-items response going through
            // cargarDatosVista.
            sinResultados.setVisibility(View.VISIBLE);
        } else {
            // Se recibieron datos, ocultamos el cardview
            sinResultados.setVisibility(View.GONE);
            // Controlo el Render de la vista en funcion de los datos recibidos
            this.cargarDatosVista(programas, personas, seniales);
        }
    }

    @Override
    public void onGetDestacadosParaBusquedaReady(final List<Programa> programas, final List<Persona> personas, final List<Senial> seniales) {
        // The same guard applies here because this response can arrive after the fragment is gone.
        if (mTaskCancelled || getView() == null) {
            return;
        }
        // Controlo el Render de la vista en funcion de los datos recibidos
        this.cargarDatosVista(programas, personas, seniales);
    }

    @Override
    public void onGetBusquedaError(String mensaje) {
        if (mTaskCancelled || getView() == null) {
            return;
        }

        // Mensaje de error
        Toast.makeText(AppSingleton.getContext(), mensaje,
                Toast.LENGTH_SHORT).show();
        // showError replaces the spinner with the error state; the carousels are never filled in
        // this case.
        showError();
    }
}
