/*
 * Shows the home screen's carousels, up to three horizontal lists, fetched through HomeController
 * for the current UTC minute. onResume either redraws the cached result or starts a fetch, and
 * pull-to-refresh always refetches. Results come back through the listener callbacks, which are
 * dropped while mTaskCancelled is set: onPause, onDetach and onDestroy set it, and onResume clears
 * it. cargarDatosVista sorts the carousels that arrived into the three layout slots and hides the
 * empty ones. mostrarCarousel then fills each slot, choosing the adapter, title, item detail
 * screen and "ver más" list from the carousel id.
 */
package ar.com.elrotra.guia.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.HomeController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Carousel;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.CarouselItemPautadoAdapter;
import ar.com.elrotra.guia.view.adapters.CarouselItemSenialAdapter;
import ar.com.elrotra.guia.view.destacados.DestacadosListaFragment;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;
import ar.com.elrotra.guia.view.qva.QVAListaFragment;
import ar.com.elrotra.guia.view.seniales.SenialDetailFragment;
import ar.com.elrotra.guia.view.seniales.SenialListaFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class HomeFragment extends BaseFragment implements HomeController.HomeControllerListener
{
    /**
     * Last successful result, keyed by carousel id; cargarDatosVista reads keys 1, 2 and 3. It
     * stays null until the first success, and after that it lets onResume repaint without a
     * network request.
     */
    private HashMap<Integer, Carousel> mCarouselesCargados;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True while the fragment is paused, detached or destroyed, so a late controller response
     * cannot touch views or the cache.
     */
    private boolean mTaskCancelled = false;

    /**
     * Starts one asynchronous fetch and shows the spinner; the result arrives in
     * onGetCarouselesReady or onGetCarouselesError. Each call builds a new HomeController, so
     * repeated refreshes can overlap.
     */
    private void cargarCarouseles()
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting in UTC makes the timestamp independent of the device's zone, e.g. 21:30 in a
        // UTC-3 zone is sent as "... 00:30" of the next day.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String fechaActual = simpleDateFormat.format(c.getTime());

        HomeController controller = new HomeController(this);
        controller.getCarouselPorAlineacion(fechaActual);
        showSpinner();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        refreshLayout = view.findViewById(R.id.swiperefresh_home);
        // Pull-to-refresh fetches again; both result callbacks turn the refresh indicator off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cargarCarouseles();
            }
        });
        return view;
    }

    @Override public void onResume()
    {
        super.onResume();
        // Cleared before a fetch may start below, so that fetch's callback is not discarded.
        mTaskCancelled = false;

        // Cached data is bound to the current view without asking the server again; only the first
        // resume, or one before any success, fetches.
        if (mCarouselesCargados != null)
        {

            cargarDatosVista(mCarouselesCargados);
        }
        else
        {
            cargarCarouseles();
        }


    }

    @Override public void onPause()
    {
        super.onPause();
        mTaskCancelled = true;
    }

    /**
     * Binds one carousel to one layout slot. Id 1 shows pautados with the QVA list behind "ver
     * más", and id 2 shows pautados with the destacados list. Any other id shows señales with the
     * señales list.
     */
    private void mostrarCarousel(final Carousel carousel, RecyclerView recycler, TextView titulo, Button btnVerMas)
    {
        final List<Pautado> pautados = carousel.getPautados();
        final List<Senial> seniales = carousel.getSeniales();

        RecyclerView.Adapter carouselItemAdapter;
        final Fragment vistaLista;

        // The id decides the content; the slot position was already decided by the sort in
        // cargarDatosVista.
        if (carousel.getIdCarousel() == 1)
        {
            vistaLista = new QVAListaFragment();
            carouselItemAdapter = new CarouselItemPautadoAdapter(getActivity(), pautados, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View v, int position)
                {
                    PautadoDetalleFragment detalleFragment = new PautadoDetalleFragment();
                    Bundle arguments = new Bundle();
                    // The pautado detail screen gets only the id, under the key "idPautado".
                    arguments.putLong("idPautado", pautados.get(position).getIdPautado());

                    detalleFragment.setArguments(arguments);
                    // replace plus addToBackStack puts the home back in place when the user
                    // presses back from the detail.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_content, detalleFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }, false);
            titulo.setText(getString(R.string.nav_qva));
        }
        else if (carousel.getIdCarousel() == 2)
        {
            vistaLista = new DestacadosListaFragment();
            carouselItemAdapter = new CarouselItemPautadoAdapter(getActivity(), pautados, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View v, int position)
                {
                    PautadoDetalleFragment detalleFragment = new PautadoDetalleFragment();
                    Bundle arguments = new Bundle();
                    arguments.putLong("idPautado", pautados.get(position).getIdPautado());

                    detalleFragment.setArguments(arguments);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_content, detalleFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }, true);
            titulo.setText(getString(R.string.nav_destacados));
        }
        else
        {
            vistaLista = new SenialListaFragment();
            carouselItemAdapter = new CarouselItemSenialAdapter(getActivity(), seniales, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View v, int position)
                {
                    SenialDetailFragment detalleFragment = new SenialDetailFragment();
                    Bundle arguments = new Bundle();
                    // The señal detail receives the whole Senial as a Parcelable, and the
                    // transaction is tagged "detalle" with back-stack name "lista".
                    arguments.putParcelable("Senial", seniales.get(position));

                    detalleFragment.setArguments(arguments);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_content, detalleFragment, "detalle");
                    transaction.addToBackStack("lista");
                    transaction.commit();
                }
            });
            titulo.setText(getString(R.string.nav_seniales));
        }

        // The list is added on top of the home, not replacing it, with a fade. vistaLista is a
        // single instance per mostrarCarousel call, so the isAdded check blocks a second add of
        // the same fragment.
        btnVerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A second quick tap finds the list already added by the first one
                getFragmentManager().executePendingTransactions();
                if (vistaLista.isAdded()) return;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                        .add(R.id.activity_content, vistaLista )
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Horizontal, non-reversed layout: items scroll sideways within the slot.
        RecyclerView.LayoutManager carouselLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(carouselLayoutManager);
        recycler.setAdapter(carouselItemAdapter);
    }

    /**
     * Fills the three fixed layout slots from the map. It returns at once when the view is gone,
     * e.g. a callback arriving after onDestroyView.
     */
    private void  cargarDatosVista(HashMap<Integer, Carousel> carouseles)
    {
        if (this.getView() == null) return;

        this.setToolbarTitle(getString(R.string.title_home));

        List<Carousel> carouselesOrdenados = new LinkedList<>();

        Carousel carousel1 = carouseles.get(1);
        Carousel carousel2 = carouseles.get(2);
        Carousel carousel3 = carouseles.get(3);

        // Only the carousels the server sent are sorted; the slots left over stay hidden below.
        if (carousel1 != null) carouselesOrdenados.add(carousel1);
        if (carousel2 != null) carouselesOrdenados.add(carousel2);
        if (carousel3 != null) carouselesOrdenados.add(carousel3);

        // Sorted by Carousel's natural ordering, which sets which carousel lands in slot 1, 2 or
        // 3.
        Collections.sort(carouselesOrdenados);

        // Example: a map with only keys 2 and 3 gives a two-element list, so slots 1 and 2 are
        // filled in sorted order and slot 3 gets null.
        carousel1 = carouselesOrdenados.size() > 0 ? carouselesOrdenados.get(0) : null;
        carousel2 = carouselesOrdenados.size() > 1 ? carouselesOrdenados.get(1) : null;
        carousel3 = carouselesOrdenados.size() > 2 ? carouselesOrdenados.get(2) : null;



        TextView titulo1 = this.getView().findViewById(R.id.carousel_1_nombre);
        Button btnVerMas1 = this.getView().findViewById(R.id.carousel_1_vermas);
        RecyclerView recycler1 = this.getView().findViewById(R.id.carousel_1_lista);

        // An empty slot hides its title and list.
        if (carousel1 == null)
        {
            titulo1.setVisibility(View.GONE);
            recycler1.setVisibility(View.GONE);
        }
        else
        {
            mostrarCarousel(carousel1, recycler1, titulo1, btnVerMas1);
        }

        TextView titulo2 = this.getView().findViewById(R.id.carousel_2_nombre);

        RecyclerView carouselRecyclerView2 = this.getView().findViewById(R.id.carousel_2_lista);
        Button btnVerMas2 = this.getView().findViewById(R.id.carousel_2_vermas);

        if (carousel2 == null)
        {
            titulo2.setVisibility(View.GONE);
            carouselRecyclerView2.setVisibility(View.GONE);
        }
        else
        {
            mostrarCarousel(carousel2, carouselRecyclerView2, titulo2, btnVerMas2);
        }

        /****** CAROUSEL 3 *******/
        TextView titulo3 = this.getView().findViewById(R.id.carousel_3_nombre);

        RecyclerView carouselRecyclerView3 = this.getView().findViewById(R.id.carousel_3_lista);
        Button btnVerMas3 = this.getView().findViewById(R.id.carousel_3_vermas);

        if (carousel3 == null)
        {
            titulo3.setVisibility(View.GONE);
            carouselRecyclerView3.setVisibility(View.GONE);
        }
        else
        {
            mostrarCarousel(carousel3, carouselRecyclerView3, titulo3, btnVerMas3);
        }

        // The spinner is hidden only here, on the success path; the error callback calls showError
        // instead.
        hideSpinner();
    }

    /**
     * The map is cached before drawing, so a later resume redraws it without a fetch.
     */
    @Override public void onGetCarouselesReady(HashMap<Integer, Carousel> carouseles)
    {
        if (!mTaskCancelled)
        {
            this.mCarouselesCargados = carouseles;
            cargarDatosVista(mCarouselesCargados);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The toast uses the application context from AppSingleton rather than the fragment's, and
     * showError replaces the content on failure.
     */
    @Override public void onGetCarouselesError(String msj)
    {
        if (!mTaskCancelled)
        {
            Toast.makeText(AppSingleton.getContext(), msj, Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            this.showError();
        }
    }

    /**
     * Detaching also cancels, since getView and getString are unusable after this.
     */
    @Override public void onDetach()
    {
        super.onDetach();
        this.mTaskCancelled = true;
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        this.mTaskCancelled = true;
    }
}
