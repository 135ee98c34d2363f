/*
 * Shows featured Pautado items in a grid. It asks PautadosController for them with argument 0 on a
 * fresh creation and on every swipe-to-refresh, and the controller answers through
 * onGetPautadosReady or onGetPautadosError. A successful list is kept in mPautadosCargados and
 * bound again in onResume, so a recreated view is refilled without a new request. The flag
 * mTaskCancelled, set on detach and on destroy, makes late callbacks do nothing. Tapping a cell
 * puts PautadoDetalleFragment, with that item's id, on top of the list and on the back stack.
 */
package ar.com.elrotra.guia.view.destacados;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.PautadosController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.PautadoRecyclerGridAdapter;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;

import java.util.List;

//Fragment con la lista de destacados
public class DestacadosListaFragment extends BaseFragment implements PautadosController.PautadosControllerListener {

    /**
     * Assigned only after the first request has been sent, which is why the error callback checks
     * it for null before use.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first successful load; afterwards holds the last list received, including one
     * from a refresh.
     */
    private List<Pautado> mPautadosCargados;
    /**
     * Never reset to false, so once the fragment is detached or destroyed no further request
     * starts here and no callback touches the view.
     */
    private boolean mTaskCancelled = false;

    public DestacadosListaFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTaskCancelled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_destacados_lista, container, false);
        // With saved state no request is sent; the grid then depends on mPautadosCargados being
        // filled by onResume.
        if (savedInstanceState == null && !mTaskCancelled) {
            PautadosController controller = new PautadosController(this);
            controller.getDestacadosPorAlineacionYCategoria(0);
            showSpinner();
        }

        refreshLayout = rootView.findViewById(R.id.swiperefresh_destacados);

        // Inside the anonymous refresh listener, this would be that listener, so the fragment is
        // captured here for the controller.
        final DestacadosListaFragment listener = this;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PautadosController controller = new PautadosController(listener);
                // A refresh shows no spinner; the pull indicator is stopped by either callback.
                controller.getDestacadosPorAlineacionYCategoria(0);
            }
        });

        return rootView;
    }


    //Setea todo lo necesario para cargar los datos en la view
    private void cargarDatosVista(final List<Pautado> pautados) {

        if (getView() != null) { //confirmo el Fragment se encuentra todavia visible
            setToolbarTitle(getString(R.string.title_destacados));
            RecyclerView gridDestacados = getView().findViewById(R.id.gridview_destacados);


            gridDestacados.setHasFixedSize(true); //el tamaño del RecyclerView no depende del contenido del adapter
            gridDestacados.setItemViewCacheSize(20);
            gridDestacados.setDrawingCacheEnabled(true);
            gridDestacados.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            int columnas = getResources().getInteger(R.integer.grid_columns);
            gridDestacados.setLayoutManager(new GridLayoutManager(getView().getContext(), columnas));
            // A new adapter is built on each call, and clicks index into the list passed to this
            // call, not into mPautadosCargados.
            gridDestacados.setAdapter(new PautadoRecyclerGridAdapter(getView().getContext(), pautados, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View view, int position) {

                    PautadoDetalleFragment fragmentCambio = new PautadoDetalleFragment();
                    Bundle args = new Bundle();
                    args.putLong("idPautado", pautados.get(position).getIdPautado()); //Id del pautado por el cual se va a buscar los detalles
                    fragmentCambio.setArguments(args);
                    if (getFragmentManager() != null) {
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // Uses add rather than replace, so this grid stays underneath and Back
                        // removes only the detail fragment.
                        transaction.add(R.id.activity_content, fragmentCambio);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }
                }
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when returning from the detail fragment, binding the same list again.
        if(mPautadosCargados!=null){
            cargarDatosVista(mPautadosCargados);
        }
    }

    @Override
    public void onGetPautadosReady(List<Pautado> pautados) {
        if (!mTaskCancelled) {
            if (getView() != null) {
                // Stored before binding, so a later onResume redraws this same list.
                mPautadosCargados=pautados;
                cargarDatosVista(pautados);
                refreshLayout.setRefreshing(false);
                hideSpinner();
            }
        }
    }

    @Override
    public void onGetPautadoReady(Pautado pautado) {

    }

    @Override
    public void onGetPautadosError(String message) {

        if (!mTaskCancelled) {

            if (getView() != null) {

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Toast.makeText(AppSingleton.getContext(), message, Toast.LENGTH_SHORT).show();
                showError();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;
    }
}
