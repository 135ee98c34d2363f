package ar.com.elrotra.guia.view.persona;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Persona;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.PersonaRecyclerAdapter;

import java.util.List;

/**
 * Informacion de las Personas
 */
public class PersonaListFragment extends BaseFragment {

    /**
     * Read from the "actores" argument and handed to the adapter as-is; it is null when there are
     * no arguments.
     */
    private List<Persona> mActores;
    private String mTitulo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here so they are ready before onCreateView builds the list.
        readBundle(getArguments());
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            mActores = bundle.getParcelableArrayList("actores");
            mTitulo = bundle.getString("titulo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Cargar el XML y rellenar los controles con los datos
        View rootView = inflater.inflate(R.layout.fragment_persona_list, container, false);

        // The toolbar always shows the fixed title; mTitulo only fills the heading above the list.
        this.setToolbarTitle(getString(R.string.title_actores));
        TextView txtTitulo = rootView.findViewById(R.id.persona_lista_titulo);
        txtTitulo.setText(mTitulo);

        //Llenar el control del Adapter
        RecyclerView recyclerPersona = rootView.findViewById(R.id.persona_lista_recycler);

        //Agregar el LayoutManager al RecyclerView
        recyclerPersona.setLayoutManager(new LinearLayoutManager(getActivity()));

        //Agregar los divisores (lineas) en la lista
        recyclerPersona.addItemDecoration(new DividerItemDecoration(recyclerPersona.getContext(), DividerItemDecoration.VERTICAL));

        //Aqui defino el click del adapter a mano
        recyclerPersona.setAdapter(new PersonaRecyclerAdapter(rootView.getContext(), mActores, new RecyclerViewClickInterface() {
            @Override
            public void onClick(View v, int position) {

                //Invocar al nuevo Fragment Detalle
                PersonaDetalleFragment newFragment = new PersonaDetalleFragment();
                Bundle bundle = new Bundle();
                // The position indexes mActores, the same list the adapter shows. The "Persona"
                // key must match PersonaDetalleFragment.readBundle.
                bundle.putParcelable("Persona", mActores.get(position));
                newFragment.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment,
                transaction.replace(R.id.activity_content, newFragment);
                // Back returns to this list.
                transaction.addToBackStack(null);

                // Commit the transaction
                transaction.commit();
            }
        }));

        return rootView;
    }
}
