package ar.com.elrotra.guia.view.persona;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.ImagenesController;
import ar.com.elrotra.guia.controllers.PersonasController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Imagen;
import ar.com.elrotra.guia.model.Persona;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.ProgramaRecyclerAdapter;
import ar.com.elrotra.guia.view.favoritos.FavoritoDetalleFragment;

import com.bumptech.glide.Glide;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Informacion de las Personas
 */
public class PersonaDetalleFragment extends BaseFragment implements ImagenesController.ImagenesControllerListener, PersonasController.PersonasControllerListener{

    /**
     * Read from the "Persona" argument; stays null if the fragment was created without arguments.
     */
    private Persona mPersona;
    /**
     * Set in onDetach and onDestroy. Every controller callback checks it first, so a reply that
     * arrives late does nothing.
     */
    private boolean mTaskCancelled = false; //Para el caso de que el Fragment este en BackStack, o se vaya
    /**
     * Copy of the last image list received. The tap handler reads this field, so the viewer shows
     * every image, not only the one loaded into the header.
     */
    private ArrayList<Imagen> mImagenes;

    /*************************************************************************************************************
     * Ciclo de Vida del Fragment
     *************************************************************************************************************/

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // This key must match the one PersonaListFragment uses when it opens this fragment.
            mPersona = bundle.getParcelable("Persona");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        readBundle(getArguments());

        //Cargar el XML y rellenar los controles con los datos
        View rootView = inflater.inflate(R.layout.fragment_persona_detalle, container, false);

        // Requests are sent on every view creation, a recreated fragment included, since the
        // programs and images are not kept in the saved state.
        // getIdPersona requires mPersona to have been read from the arguments.
        //Pedir los programas y las imagenes de la persona
        ImagenesController imagenesController = new ImagenesController(this);
        new PersonasController(this).getProgramasPorPersona(mPersona.getIdPersona());
        imagenesController.getPersonaImagenes(mPersona.getIdPersona());
        // Both requests share one spinner. Whichever ready callback arrives first hides it.
        showSpinner();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("savedList", mPersona);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the back stack, so the text fields are
        // filled again each time.
        if (mPersona != null) {
            cargarDatosVista(mPersona);
        }
    }

    /**
     * Cargar los datos en los controles
     * @param persona Persona con los datos
     */
    private void cargarDatosVista(Persona persona) {

        //allocate components
        TextView TxtNombre = getView().findViewById(R.id.persona_detalle_txt_nombre);
        TextView TxtNacimiento = getView().findViewById(R.id.persona_detalle_txt_nacimiento);
        TextView TxtNacionalidad = getView().findViewById(R.id.persona_detalle_txt_nacionalidad);
        TextView TxtMuerte = getView().findViewById(R.id.persona_detalle_txt_muerte);

        //Titulo del toolbar
        setToolbarTitle("");

        //set data
        TxtNombre.setText(persona.getNombre());

        // The Persona getters must not return null, because length() is called on them. An empty
        // value hides the row.
        if (persona.getNacimiento().length() > 0) {
            TxtNacimiento.setText(getActivity().getResources().getString(R.string.nacimiento) + " " + persona.getNacimiento());
        } else {
            TxtNacimiento.setVisibility(View.GONE);
        }

        // There is no else branch here. When the date is empty, TxtMuerte keeps whatever
        // visibility it already has.
        if (persona.getFallecimiento().length() > 0) {
            TxtMuerte.setVisibility(View.VISIBLE);
            TxtMuerte.setText(getActivity().getResources().getString(R.string.fallecimiento) + " " + persona.getFallecimiento());
        }

        if (persona.getNacionalidad().length() > 0) {
            TxtNacionalidad.setText(getActivity().getResources().getString(R.string.nacionalidad) + " " + persona.getNacionalidad());
        } else {
            TxtNacionalidad.setVisibility(View.GONE);
        }
    }

    /**
     * Actualiza la imagen de la persona en la vista con los datos que vienen de la query
     * @param imagenes Lista con las imagenes de la Persona
     */
    private void cargarImagenesVista(List<Imagen> imagenes) {
        // The callback can arrive after the view or activity is gone.
        if(getView() == null || getActivity() == null)
            return;

        ImageView imgPersona = getView().findViewById(R.id.persona_detalle_img_persona);

        // With no images the view keeps its current content and gets no click listener.
        if (imagenes.size() == 0) {
           return;
        }

        // Only the first image goes in the header; a tap opens the full list.
        Glide.with(getActivity())
                .load(imagenes.get(0).getURL())
                .into(imgPersona);

        imgPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageViewer.Builder<>(getContext(), mImagenes)
                        .setFormatter(new ImageViewer.Formatter<Imagen>() {
                            @Override
                            public String format(Imagen customImage) {
                                // The viewer loads each Imagen by the URL returned here.
                                return customImage.getURL();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //Para que pueda verificar mediante callback el caso de que el fragment este en BackStack,
        // o se vaya
        mTaskCancelled = true;
    }

    /**
     * Cargar la lista de los programas en los que participo y generar la navegacion al detall
     * @param programas Lista de programas
     */
    private void cargarProgramasVista(List<Programa> programas) {

        // The reply may arrive after the view was destroyed.
        if (getView() == null) {
            return;
        }

        // An empty list hides the whole programs section instead of showing an empty list.
        if (programas.size() == 0) {
            //Ocultar el layout que muestra la lista de programas
            LinearLayout layoutMiraloEn = getView().findViewById(R.id.persona_detalle_layout_miraloen);
            layoutMiraloEn.setVisibility(View.GONE);
            return;
        }

        RecyclerView recyclerPrograma;

        //Llenar el control de los programas
        recyclerPrograma = getView().findViewById(R.id.persona_detalle_recycler_programas);

        //Agregar el LayoutManager al RecyclerView
        recyclerPrograma.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Agregar los divisores (lineas) en la lista
        recyclerPrograma.addItemDecoration(new DividerItemDecoration(recyclerPrograma.getContext(), DividerItemDecoration.VERTICAL));

        //Scrolling dentro del contenedor
        recyclerPrograma.setNestedScrollingEnabled(false);

        //Aqui defino el click del adapter a mano
        recyclerPrograma.setAdapter(new ProgramaRecyclerAdapter(getView().getContext(), programas, new RecyclerViewClickInterface() {
            @Override
            public void onClick(View v, int position) {

                //Invocar al nuevo Fragment
                FavoritoDetalleFragment newFragment = new FavoritoDetalleFragment();
                Bundle bundle = new Bundle();
                // The detail screen gets the program id under "idPrograma" and opens with favorito
                // set to false.
                bundle.putInt("idPrograma", programas.get(position).getIdPrograma());
                bundle.putBoolean("favorito", false);
                newFragment.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment,
                transaction.replace(R.id.activity_content, newFragment);
                // Added to the back stack so Back returns to this person.
                transaction.addToBackStack(null);

                // Commit the transaction
                transaction.commit();
            }
        }));

    }

    @Override
    public void onGetImagenesReady(List<Imagen> imagenes) {

        // The flag is checked before the view, because the fragment may already be detached.
        if(mTaskCancelled)    //Aqui ya se fue.
            return;

        if (getView() == null)
            return;

        // Shallow copy, so later changes to the caller's list do not reach the viewer.
        mImagenes = new ArrayList<>(imagenes);

        cargarImagenesVista(imagenes);

        // Hides the spinner even if the programs request is still pending.
        hideSpinner();
    }

    @Override
    public void onGetImagenesError(String error) {

        if(mTaskCancelled)    //Aqui ya se fue.
            return;

        if (getView() == null)
            return;

        Toast.makeText(AppSingleton.getContext(), error, Toast.LENGTH_SHORT).show();
        // Shows the error state even when the other request succeeded.
        showError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;          //Ya se va
    }

    @Override
    public void onGetProgramasPorPersonaReady(List<Programa> programas) {
        //Para el caso de que el Fragment este en BackStack, o se vaya
        if(mTaskCancelled) //Aqui ya se fue.
            return;

        if (getView() == null)
            return;

        cargarProgramasVista(programas);
        // Same shared spinner as the images request.
        hideSpinner();
    }

    @Override
    public void onGetProgramasPorPersonaError(String error) {
        if(mTaskCancelled)  //Aqui ya se fue.
            return;

        if (getView() == null)
            return;

        Toast.makeText(AppSingleton.getContext(), error, Toast.LENGTH_SHORT).show();
        showError();
    }
}
