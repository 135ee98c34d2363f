package ar.com.elrotra.guia.view.qva;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.SenialesController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.TimePickerFragment;
import ar.com.elrotra.guia.view.adapters.QVARecyclerGridAdapter;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Pantalla con el icono en el menu para buscar datos
 */
public class QVAListaFragment extends BaseFragment implements SenialesController.SenialesControllerListener {

    /**
     * Set in onCreateView and cleared in onDetach. The time-picker callback reaches the fragment
     * through it, because `this` there is the listener.
     */
    private  QVAListaFragment mFragment;                //Referencia a este Fragment
    private  boolean mTaskCancelled = false;            //Para el caso de que el Fragment este en BackStack, o se vaya
    private  List<Senial> mSeniales;                    //Lista de Senial para la lista
    private SwipeRefreshLayout refreshLayout;           //Para que se actualice la pantalla al tocarla

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Cargar el XML y rellenar los controles con los datos
        View rootView = inflater.inflate(R.layout.fragment_qva_lista, container, false);

        // The clock button is added here and in onResume, and removed in onPause and onStop.
        if (getActivity() != null)
            ((BaseActivity)getActivity()).addClockBtn(barClockBtnClick);

        mFragment = this;

        if (savedInstanceState == null) {
            // After a return from the back stack, onDestroyView has already set the flag, so no
            // request is sent. onResume redraws the cached mSeniales instead.
            if (!mTaskCancelled) {
                //Pedir las seniales con su pautado a la hora actual (UTC)
                SenialesController senialesController = new SenialesController(this);

                // The time is sent as UTC. For example, 21:30 local at UTC-3 is sent as 00:30 of
                // the next day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String fecha = sdf.format(new Date());

                senialesController.getSenialesConPautado(fecha);

                // Spinner only for the first load; a swipe refresh shows its own indicator.
                showSpinner();
            }
        }

        //Refrescar la pantalla
        refreshLayout = rootView.findViewById(R.id.swiperefresh_qva);
        // Captured because `this` inside the anonymous listener would be the OnRefreshListener.
        final SenialesController.SenialesControllerListener listener = this;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Refrescar la lista con la hora actual
                SenialesController senialesController = new SenialesController(listener);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String fecha = sdf.format(new Date());

                senialesController.getSenialesConPautado(fecha);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is back, so replies to a refresh or a picked time are drawn again.
        mTaskCancelled = false;

        //Recargar la lista si hubo un cambio
        if (mSeniales != null)
            cargarDatosVista(mSeniales);

        //Agrego el nuevo boton
        if (getActivity() != null)
            ((BaseActivity)getActivity()).addClockBtn(barClockBtnClick);
    }

    /**
     * Cargar los datos en los controles de la vista
     * @param seniales Lista a procesar
     */
    private void cargarDatosVista(final List<Senial> seniales) {
        if (getView() == null)
            return;

        //Titulo del toolbar
        setToolbarTitle(getString(R.string.title_qva));

        RecyclerView recyclerView;

        //Llenar el control del Adapter
        recyclerView = getView().findViewById(R.id.gridview_qva);
        // The column count comes from a resource, so it can vary with the device configuration.
        int numberOfColumns = getResources().getInteger(R.integer.grid_columns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));

        recyclerView.setAdapter(new QVARecyclerGridAdapter(getContext(), seniales, new RecyclerViewClickInterface() {
            @Override
            public void onClick(View v, int position) {

                //Invocar al nuevo Fragment detalle del Pautado
                PautadoDetalleFragment newFragment = new PautadoDetalleFragment();
                Bundle bundle = new Bundle();
                // Opens the first Pautado of the tapped Senial. Each Senial needs at least one, or
                // get(0) throws.
                bundle.putLong("idPautado", seniales.get(position).getPautados().get(0).getIdPautado());
                newFragment.setArguments(bundle);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                transaction.replace(R.id.activity_content, newFragment);
                transaction.addToBackStack(null);

                // Commit the transaction
                transaction.commit();
            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null)
            ((BaseActivity)getActivity()).removeClockBtn();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (getActivity() != null)
            ((BaseActivity)getActivity()).removeClockBtn();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        //Para el caso de que el Fragment este en BackStack, o se vaya
        mTaskCancelled = true;
        // Once this is null, the time-picker callback has no fragment to reach.
        mFragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskCancelled = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //Para el caso de que el Fragment este en BackStack, o se vaya
        mTaskCancelled = true;
    }

    //Callback del SenialesController
    @Override
    public void onGetSenialesReady(List<Senial> seniales) {
        if(mTaskCancelled) //Aqui ya se fue.
            return;

        if (getView() == null)
            return;

        // Cached so onResume can redraw without a new request.
        mSeniales = seniales;
        cargarDatosVista(seniales);

        // Stops the swipe indicator. refreshLayout is set whenever getView() is non-null.
        refreshLayout.setRefreshing(false);

        hideSpinner();
    }

    @Override
    public void onGetSenialesError(String error) {
        if(mTaskCancelled) //Aqui ya se fue.
            return;

        if (getView() == null)
            return;

        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);

        Toast.makeText(AppSingleton.getContext(), error, Toast.LENGTH_SHORT).show();
        showError();
    }

    /**
     * Muestro el TimePicker para traer las señales a la hora definida
     */
    private final View.OnClickListener barClockBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //Cuando termine, ejecuto esto:
            TimePickerFragment mTimePicker = TimePickerFragment.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                 //When TimePickerDialog finish running this method will execute
                 public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    // mFragment is used because `this` here is the OnTimeSetListener.
                    SenialesController senialesController = new SenialesController(mFragment);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    //Fecha actual con la hora elegida
                    Calendar calendar = Calendar.getInstance();
                    // Only the hour comes from the picker; today's date and the current minute
                    // stay. Picking 22 at 14:35 sends 22:35 local, which is 01:35 UTC at UTC-3.
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);

                    String fecha = sdf.format(calendar.getTime());

                    //Mostrar un spinner para que espere a que llegue el nuevo
                    mFragment.showSpinner();
                    //Invocar al nuevo getSenialesConPautado con nueva fecha
                    senialesController.getSenialesConPautado(fecha);
                }
            });

            // Shown through the activity's fragment manager under the tag "datePicker".
            mTimePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    };
}
