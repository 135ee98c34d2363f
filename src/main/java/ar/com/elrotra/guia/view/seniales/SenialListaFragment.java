/*
 * Shows all channels in a grid, with an HD filter switch provided by the hosting BaseActivity. The
 * first onCreateView fetches the channels through SenialesController. onGetSenialesReady stores
 * them in mSenialesCargadas and draws them; later view creations and onResume redraw from that
 * cache without fetching again. onCheckedChanged filters the cache down to HD channels or restores
 * the full list. The switch is attached in onCreateView and onResume and removed in onPause and
 * onStop, so it appears only while this screen is in front. Tapping a channel opens
 * SenialDetailFragment with that channel as the "Senial" argument.
 */
package ar.com.elrotra.guia.view.seniales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.SenialesController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.SenialRecyclerGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class SenialListaFragment extends BaseFragment implements
        SenialesController.SenialesControllerListener, CompoundButton.OnCheckedChangeListener {

    private boolean mTaskCancelled = false;
    /**
     * Null until the first successful load. It lives as long as the fragment instance, so a view
     * rebuilt on return from the back stack reuses it.
     */
    private List<Senial> mSenialesCargadas;

    @Override
    public void onDetach() {
        super.onDetach();
        mTaskCancelled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_senial_lista,
                container, false);
        setToolbarTitle(getString(R.string.title_canales));

        // The host activity must be a BaseActivity, or this cast fails.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addHDSwitch(this);
        }

        // The fetch runs only when nothing is cached, so returning from the detail screen does not
        // reload the channels.
        if (mSenialesCargadas == null) {
            SenialesController senialesController = new SenialesController(this);
            senialesController.getSeniales();

            showSpinner();
        }

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching the filter off redraws the full cached list.
        if (!isChecked) {
            cargarDatosVista(mSenialesCargadas);
        } else {
            List<Senial> senialesHD = new ArrayList<>();
            // If the switch is turned on before the first load, nothing is drawn. The filter
            // builds a new list and leaves the cache intact; for example, 10 channels with 3 HD
            // ones show just those 3.
            if (mSenialesCargadas != null) {
                for (Senial senial : mSenialesCargadas) {
                    if (senial.isHD()) {
                        senialesHD.add(senial);
                    }
                }
                cargarDatosVista(senialesHD);
            }
        }
    }

    private void cargarDatosVista(final List<Senial> seniales) {
        if (getView() != null) {
            setToolbarTitle(getString(R.string.title_canales));

            RecyclerView rv = getView().findViewById(R.id.gridview);
            //Set the number of columns to display
            int columns = getResources().getInteger(R.integer.grid_columns);
            rv.setLayoutManager(new GridLayoutManager(getView().getContext(), columns));
            rv.setAdapter(new SenialRecyclerGridAdapter(getView().getContext(), seniales,
                    new RecyclerViewClickInterface() {
                @Override
                public void onClick(View v, int position) {
                    // Cargar fragment de detalle de señal
                    SenialDetailFragment senialDetalleFragment =
                            new SenialDetailFragment();

                    Bundle argumentos = new Bundle();
                    // The channel comes from the list being shown, so with the HD filter on,
                    // position k is the k-th HD channel.
                    argumentos.putParcelable("Senial", seniales.get(position));
                    senialDetalleFragment.setArguments(argumentos);

                    FragmentManager fragmentManager = getFragmentManager();
                    final FragmentTransaction transaction =
                            fragmentManager.beginTransaction();
                    // The tag "detalle" names the detail fragment, and "lista" names this back
                    // stack entry.
                    transaction.replace(R.id.activity_content, senialDetalleFragment, "detalle");
                    transaction.addToBackStack("lista");
                    transaction.commit();
                }
            }));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).removeHDSwitch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The switch is removed as soon as the fragment leaves the foreground; onStop repeats the
        // removal.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).removeHDSwitch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addHDSwitch(this);
        }

        // On resume the full cached list is drawn, not the HD-filtered one.
        if (mSenialesCargadas != null) {
            cargarDatosVista(mSenialesCargadas);
        }
    }

    @Override
    public void onGetSenialesReady(List<Senial> seniales) {

        if (!mTaskCancelled && getView() != null) {
            // The list is cached before drawing, so both the HD filter and later redraws can use
            // it.
            mSenialesCargadas = seniales;
            cargarDatosVista(seniales);
            hideSpinner();
        }
    }

    @Override
    public void onGetSenialesError(String message) {
        // Errors are ignored once the fragment is detached or destroyed, or when its view is gone.
        if (!mTaskCancelled && getView() != null) {
            Toast toast = Toast.makeText(AppSingleton.getContext(), message, Toast.LENGTH_SHORT);
            toast.show();
            showError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;
    }
}
