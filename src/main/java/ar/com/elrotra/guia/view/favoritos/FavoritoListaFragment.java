package ar.com.elrotra.guia.view.favoritos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.FavoritosController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.ProgramaRecyclerGridAdapter;
import ar.com.elrotra.guia.view.login.RegistrarActivity;

import java.util.List;
import java.util.Random;

//Fragment con la lista favorito
public class FavoritoListaFragment extends BaseFragment implements FavoritosController.FavoritosControllerListener {

    /**
     * Set in onDetach and onDestroy. Callbacks check it so that late responses do not touch a
     * fragment that has left.
     */
    private boolean mTaskCancelled = false;

    public FavoritoListaFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTaskCancelled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //inicializo la vista principal de la Actividad (Contenedor)
        View rootView = inflater.inflate(R.layout.fragment_favorito_lista, container, false);

        //Si no existe un usuario se muestra la vista sin favoritos con el boton para registrarse
        if (AppSingleton.getInstance().getUsuario() == null) {

            // With no user, no list request is made in onCreate or onResume. Only this card and
            // the register button are shown.
            CardView cd = rootView.findViewById(R.id.cardview_sin_resultados);
            ImageView imgResul = cd.findViewById(R.id.cardview_sin_resultados_image);
            Random random = new Random();
            Button btnRegistrar = cd.findViewById(R.id.registrar);

            // nextInt(3) returns 0 to 2, so numRandom is 1 to 3 and picks one of the three images.
            int numRandom = (random.nextInt(3)) + 1; //aleatoriza entre 1 y 3

            if (numRandom == 1)
                imgResul.setImageResource(R.drawable.no_results_1);
            else if (numRandom == 2) {
                imgResul.setImageResource(R.drawable.no_results_2);
            } else {
                imgResul.setImageResource(R.drawable.no_results_3);
            }
            cd.setVisibility(View.VISIBLE);
            btnRegistrar.setVisibility(View.VISIBLE);

            TextView textResultados = rootView.findViewById(R.id.busqueda_txt_resultado_vacio);
            textResultados.setText(getString(R.string.error_registrar_para_favorito));

            btnRegistrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    registrar();
                }
            });
        }
        return rootView;
    }

    //Metodo al presionar btnRegistrar
    private void registrar() {
        Intent intent = new Intent(getActivity(), RegistrarActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        FavoritosController cont = new FavoritosController(this);
        // Runs on every resume, so the list is requested again when coming back from the detail.
        if (((AppSingleton) getActivity().getApplication()).getUsuario() != null) {
            cont.listarFavoritos(AppSingleton.getInstance().getUsuario().getIdUsuario());//Llama al metodo listarFavoritos del FavoritosController pasando idUsuario
            showSpinner();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {

            //Instancia la clase que hace la peticion al WS con los datos
            FavoritosController cont = new FavoritosController(this);
            // getActivity is available here because onCreate runs after the fragment is attached.
            if (((AppSingleton) getActivity().getApplication()).getUsuario() != null) {
                cont.listarFavoritos(AppSingleton.getInstance().getUsuario().getIdUsuario());//Llama al metodo listarFavoritos del FavoritosController pasando idUsuario
                showSpinner();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    //Setea todo lo necesario para cargar los datos en la view
    private void cargarDatosVista(final List<Programa> programas) {


        if (getView() != null) { //confirmo el Fragment se encuentra todavia visible
            setToolbarTitle(getString(R.string.title_favoritos));
            // An empty list shows the card, but the grid below still gets an empty adapter. A list
            // with items hides the card.
            if (programas.size() == 0) { //Si no hay resultados de la busqueda se muestra un mensaje
                CardView cd = getView().findViewById(R.id.cardview_sin_resultados);
                ImageView imgResul = cd.findViewById(R.id.cardview_sin_resultados_image);
                Random random = new Random();
                int numRandom = (random.nextInt(3)) + 1; //aleatoriza entre 1 y 3

                if (numRandom == 1)
                    imgResul.setImageResource(R.drawable.no_results_1);
                else if (numRandom == 2) {
                    imgResul.setImageResource(R.drawable.no_results_2);
                } else {
                    imgResul.setImageResource(R.drawable.no_results_3);
                }
                cd.setVisibility(View.VISIBLE);
            } else {
                // A card left by an earlier load (no favourites, or no user) would cover the grid
                getView().findViewById(R.id.cardview_sin_resultados).setVisibility(View.GONE);
            }
            RecyclerView gridFavoritos = getView().findViewById(R.id.gridview_favoritos);
            int columnas = getResources().getInteger(R.integer.grid_columns);
            gridFavoritos.setLayoutManager(new GridLayoutManager(getView().getContext(), columnas));
            gridFavoritos.setAdapter(new ProgramaRecyclerGridAdapter(getView().getContext(), programas, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View view, int position) {
                    FavoritoDetalleFragment fragmentCambio = new FavoritoDetalleFragment();
                    Bundle args = new Bundle();
                    args.putInt("idPrograma", programas.get(position).getIdPrograma()); //pasa el idPrograma del programa seleccionado
                    // Every program in this list is a favorite, so the detail opens with the
                    // favorite state on.
                    args.putBoolean("favorito", true); //Pasa que si es favorito
                    fragmentCambio.setArguments(args);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // Replaces this fragment. Back returns here, and onResume reloads the list.
                    transaction.replace(R.id.activity_content, fragmentCambio);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }));
        }
    }

    @Override
    public void onGetProgramasFavoritosReady(List<Programa> programas) {
        // Ignored after onDetach or onDestroy, or while there is no view.
        if (!mTaskCancelled && getView() != null) {
            cargarDatosVista(programas);
            hideSpinner();
        }
    }

    @Override
    public void onFavoritoReady(boolean usuarioFavorito) {

    }

    @Override
    public void onFavoritoError(String message) {
        if (!mTaskCancelled && getView() != null) {
            Toast.makeText(AppSingleton.getContext(), message, Toast.LENGTH_SHORT).show();
            showError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;
    }
}
