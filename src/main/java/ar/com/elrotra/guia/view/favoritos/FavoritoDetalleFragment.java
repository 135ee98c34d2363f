package ar.com.elrotra.guia.view.favoritos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.FavoritosController;
import ar.com.elrotra.guia.controllers.ProgramasController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.CustomGlideLoader;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Imagen;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.EmisionRecyclerAdapter;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

//Fragment con el programa
public class FavoritoDetalleFragment extends BaseFragment implements FavoritosController.FavoritosControllerListener, ProgramasController.ProgramasControllerListener {

    private int mIdPrograma;
    private boolean mFavEnabled;
    private Programa mPrograma;
    private ArrayList<Imagen> mImagenes;
    private boolean mTaskCancelled = false;

    private AppSingleton appState;
    private ImageView imagenPrograma;

    /**
     * Metodo que lee el arguments creado al iniciar el fragment.
     * <p>
     * Se toman ambos valores y se almacenan en las variables respectivas
     * para luego poder hacer un get en getProgramaDetallePorId(mIdPrograma)
     * y mostrar el boton de favorito segun mFavEnabled
     */
    private void readBundle(Bundle bundle) {

        // With no arguments, mIdPrograma stays 0 and mFavEnabled stays false.
        if (bundle != null) {
            mIdPrograma = bundle.getInt("idPrograma");
            mFavEnabled = bundle.getBoolean("favorito");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application context must be an AppSingleton. The favorite button listener reads
        // appState, so it has to be set before the button gets its listener below.
        appState = (AppSingleton) getActivity().getApplicationContext();

        // A restored fragment is redrawn from the saved Programa, and onCreateView does not
        // request it again in that case. A Programa that had not arrived yet is requested again.
        if (savedInstanceState != null && savedInstanceState.getParcelable("savedList") != null) {
            cargarDatosVista(savedInstanceState.getParcelable("savedList"));
        }

        final FloatingActionButton addFavoriteFloatBtn = view.findViewById(R.id.favorito_detalle_float_btn);
        addFavoriteFloatBtn.setOnClickListener(btnFavoritoClicked);
        setFavButtonImage();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, so a view created again (back stack) keeps the toggled flag; a restore takes
        // the saved one.
        readBundle(this.getArguments()); //recibe los arguments en mIdPrograma y mFavEnabled
        if (savedInstanceState != null) {
            mFavEnabled = savedInstanceState.getBoolean("favorito", mFavEnabled);
        }
    }

    //Creador de la interfaz del fragment
    // En este caso se realizan llamadas al WS Programas para getProgramaDetallePorId
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Shown on every view creation, including restores. cargarDatosVista hides it once data is
        // drawn.
        showSpinner();


        //inicializo la vista principal de la Actividad (Contenedor)
        View rootView = inflater.inflate(R.layout.fragment_favorito_detalle, container, false);

        // The detail is requested unless a restore brings the saved Programa, which onViewCreated
        // uses.
        if (savedInstanceState == null || savedInstanceState.getParcelable("savedList") == null) {
            ProgramasController controller = new ProgramasController(this);
            controller.getProgramaDetallePorId(mIdPrograma);
        }

        return rootView;
    }


    private final View.OnClickListener btnFavoritoClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (getActivity() != null) {
                // With no logged user, the registration dialog is shown and no favorite request is
                // sent.
                if (appState.getUsuario() == null) {
                    ((BaseActivity) getActivity()).showDialogRegistrar();
                } else {
                    // mFavEnabled decides between removing and adding. The icon is redrawn only
                    // when onFavoritoReady arrives.
                    if (mFavEnabled) {
                        QuitarFavorito();
                    } else {
                        AgregarFavorito();
                    }
                }
            }
        }
    };


    /**
     * Metodo para quitar el programa de la lista de favorito
     * -crea una referencia al FavoritosControllerListener
     * -Llama al controller pasando el id del programa y el usuario respectivamente
     */
    private void QuitarFavorito() {
        int idProg = mIdPrograma; //Programa pedido, el mismo que muestra la vista.
        FavoritosController cont = new FavoritosController(this);
        cont.eliminarFavorito(idProg, AppSingleton.getInstance().getUsuario().getIdUsuario());
        // The flag changes when the request is sent, not when the response arrives.
        this.mFavEnabled = false;
    }

    /**
     * Metodo para agregar el programa de la lista de favorito
     * -crea una referencia al FavoritosControllerListener
     * -Llama al controller pasando el id del programa y el usuario respectivamente
     */
    private void AgregarFavorito() {
        int idProg = mIdPrograma; //Programa pedido, el mismo que muestra la vista.
        FavoritosController cont = new FavoritosController(this);
        cont.agregarFavorito(idProg, AppSingleton.getInstance().getUsuario().getIdUsuario());
        // Same as in QuitarFavorito: the flag changes when the request is sent, and the icon
        // follows in onFavoritoReady.
        this.mFavEnabled = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever mPrograma holds at this moment (null before it arrives), and onViewCreated
        // reads it back under the same key.
        outState.putParcelable("savedList", mPrograma);
        outState.putBoolean("favorito", mFavEnabled);
    }

    /**
     * Metodo para cargar los datos recibidos en el programa
     * <p>
     * -Seteo del titulo del programa
     * <p>
     * -Setear la imagen con el metodo setImage(programa.getImagen())
     * <p>
     * -Se inicializan las emisiones, si hay al menos 1 resultado se muestra el RecyclerView,
     * sino la tarjeta sin resultados; y la senial OTT si existe.
     */
    private void cargarDatosVista(final Programa programa) {
        if (getView() != null) { //confirmo el Fragment se encuentra todavia visible
            setToolbarTitle("");
            // Stored for later use by the favorite toggles and by onSaveInstanceState.
            mPrograma = programa;
            //se inicializa el panel del titulo del programa
            TextView textoPrograma = getView().findViewById(R.id.programa_destacado_txt_titulo);

            imagenPrograma = getView().findViewById(R.id.favorito_detalle_imagen);
            // Read when the image is clicked, so the viewer always opens the images of the last
            // loaded program.
            mImagenes = (ArrayList) programa.getImagenes();


            //listener de la imagen del programa, abre el visor de imagenes
            imagenPrograma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ImageViewer.Builder<>(getContext(), mImagenes)
                            .setFormatter(new ImageViewer.Formatter<Imagen>() {
                                @Override
                                public String format(Imagen image) {
                                    return image.getURL();
                                }
                            }).show();
                }
            });


            textoPrograma.setText(programa.getTituloPrincipal());

            //Se inicializa la imagen del programa
            if (AppSingleton.isTablet(getContext())) {
                if (mPrograma.getImagenVertical() != null) {
                    this.setImage(mPrograma.getImagenVertical());
                }
            } else if (mPrograma.getImagen() != null)
                this.setImage(mPrograma.getImagen());


            //Se inicializa el recycler de las emisiones
            final List<Pautado> emisiones = mPrograma.getEmisiones();
            // With no emissions, the no-results card is shown instead of the list.
            if (emisiones.size() > 0) {
                RecyclerView recyclerEmisiones = getView().findViewById(R.id.programa_detalle_recycler_emisiones);
                recyclerEmisiones.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerEmisiones.addItemDecoration(new DividerItemDecoration(recyclerEmisiones.getContext(),
                        DividerItemDecoration.VERTICAL));

                recyclerEmisiones.setAdapter(new EmisionRecyclerAdapter(getView().getContext(), emisiones, new RecyclerViewClickInterface() {

                    @Override
                    public void onClick(View view, int position) {
                        PautadoDetalleFragment fragmentCambio = new PautadoDetalleFragment();
                        Bundle args = new Bundle();
                        args.putLong("idPautado", emisiones.get(position).getIdPautado()); //Id del pautado por el cual se va a buscar los detalles
                        fragmentCambio.setArguments(args);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // Unlike the highlights grid, this replaces the current fragment. Back
                        // returns here through the back stack.
                        transaction.replace(R.id.activity_content, fragmentCambio);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }));
            } else {
                CardView cd = getView().findViewById(R.id.cardview_sin_resultados);
                cd.setVisibility(View.VISIBLE);
            }

            // Only the first OTT signal is shown.
            if (mPrograma.getSenialesOTT().size() > 0) {
                TextView txtOtt = getView().findViewById(R.id.programa_detalle_txt_disponible_ott);
                txtOtt.setVisibility(View.VISIBLE);
                // An empty abbreviation falls back to the name, so the text is the disponible_ott
                // string followed by the name. Otherwise the abbreviation is appended instead.
                if (mPrograma.getSenialesOTT().get(0).getAbreviatura().isEmpty()) {
                    txtOtt.setText(getString(R.string.disponible_ott) + mPrograma.getSenialesOTT().get(0).getNombre());
                } else {
                    txtOtt.setText(getString(R.string.disponible_ott) + mPrograma.getSenialesOTT().get(0).getAbreviatura());
                }
            }

            // Reached only when the view exists, so the spinner stays if the fragment has no view.
            hideSpinner();
        }

    }

    /**
     * Metodo para colocar en la vista la url pasada por parametro
     * <p>
     * -Se inicializa el progressBar
     * <p>
     * -Crear el requestOptions para Glide
     * <p>
     * -Se hace la llamada a CustomGlideLoader con imagenPrograma y el progressBar,
     * pasando la url de la imagen y el RequestOptions.
     */
    private void setImage(Imagen image) {

        // A null image leaves the view as it was, with no placeholder load.
        if (image == null) {
            return;
        }

        ProgressBar pBar = getView().findViewById(R.id.progress);
        RequestOptions reqOpt = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.prg_placeholder)
                .priority(Priority.HIGH)
                .error(R.drawable.prg_no_image);

        new CustomGlideLoader(imagenPrograma, pBar)
                .load(image.getURL(), reqOpt);

    }

    private void setFavButtonImage() {

        // The button is looked up through the activity. A filled icon means favorite and a border
        // icon means not favorite.
        FloatingActionButton addFavFlButton = getActivity().findViewById(R.id.favorito_detalle_float_btn);

        if (mFavEnabled) {
            addFavFlButton.setImageResource(R.drawable.ic_favorite_white_24dp);
        } else {
            addFavFlButton.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        }
    }

    @Override
    public void onGetProgramaDetalleReady(Programa programa) {
        // Responses are ignored after onDetach or onDestroy, or while there is no view.
        if (!mTaskCancelled && getView() != null) {
            cargarDatosVista(programa);
        }
    }

    @Override
    public void onFavoritoReady(boolean usuarioFavorito) {
        if (!mTaskCancelled && getView() != null) {
            // The icon follows mFavEnabled, set when the request was sent. usuarioFavorito is not
            // used.
            setFavButtonImage();
        }
    }

    @Override
    public void onGetProgramaDetalleError(String message) {
        if (!mTaskCancelled && getView() != null) {
            Toast.makeText(AppSingleton.getContext(), message, Toast.LENGTH_SHORT).show();
            showError();
        }
    }

    @Override
    public void onFavoritoError(String message) {
        // The request failed, so the flag set when it was sent goes back.
        mFavEnabled = !mFavEnabled;
        if (!mTaskCancelled && getView() != null) {
            Toast.makeText(AppSingleton.getContext(), message, Toast.LENGTH_SHORT).show();
            showError();
        }
    }

    @Override
    public void onGetProgramasFavoritosReady(List<Programa> programas) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTaskCancelled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;
    }
}
