/*
 * Shows the signed-in user's reminders (Alarma objects) as a grid, or a prompt to register when no
 * user is set. onCreateView only prepares the no-user state. onResume builds a new
 * AlarmasController and requests the user's alarms each time the fragment resumes. The controller
 * answers through onGetAlarmasReady or onAlarmaError; both act only while mTaskCancelled is false
 * and the view exists. cargarDatosVista then installs a fresh grid adapter whose taps open the
 * linked schedule in PautadoDetalleFragment.
 */
package ar.com.elrotra.guia.view.recordatorios;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.AlarmasController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Alarma;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.AlarmaRecyclerGridAdapter;
import ar.com.elrotra.guia.view.login.RegistrarActivity;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;

import java.util.List;
import java.util.Random;

public class RecordatoriosListaFragment extends BaseFragment implements
        AlarmasController.AlarmaControllerListener {

    /**
     * Becomes true once the fragment detaches or is destroyed. The controller callbacks check it,
     * so a reply that arrives after that never touches the UI.
     */
    private boolean mTaskCancelled = false;

    @Override
    public void onDetach() {
        super.onDetach();
        mTaskCancelled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_recordatorios_lista,container,false);
        // Without a user, the no-results card is shown with the register button and message
        // instead of reminders. onResume makes no request in this case, so the card stays.
        if (AppSingleton.getInstance().getUsuario() == null){

            CardView cv = rootView.findViewById(R.id.cardview_sin_resultados);
            ImageView iv = cv.findViewById(R.id.cardview_sin_resultados_image);
            Random r = new Random();
            // nextInt(3) returns 0 to 2, so n is 1 to 3 and picks one of three images; for example
            // a draw of 2 gives n = 3 and takes the else branch.
            int n = r.nextInt(3) + 1;
            if(n == 1){
                iv.setImageResource(R.drawable.no_results_1);
            }else if(n == 2){
                iv.setImageResource(R.drawable.no_results_2);
            }else{
                iv.setImageResource(R.drawable.no_results_3);
            }
            Button b = rootView.findViewById(R.id.registrar);
            b.setVisibility(View.VISIBLE);
            cv.setVisibility(View.VISIBLE);
            TextView txt = rootView.findViewById(R.id.busqueda_txt_resultado_vacio);
            txt.setText(getString(R.string.error_registrar_para_recordatorio));
            // The button leads to RegistrarActivity through registrar.
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registrar();
                }
            });
        }
        return rootView;
    }

    private void registrar(){
        Intent intent = new Intent(getActivity(), RegistrarActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        AlarmasController alarmasController;
        // A new controller is built on each resume, so the list is reloaded whenever the fragment
        // returns to the foreground, including after coming back from the detail screen.
        alarmasController = new AlarmasController(this);

        // Cargar las alarmas del usuario
        AppSingleton appSingleton = (AppSingleton) getActivity().getApplication();
        if (appSingleton.getUsuario() != null) {
            alarmasController.getAlarmas(AppSingleton.getInstance().getUsuario().getIdUsuario());
            // The spinner stays until onGetAlarmasReady hides it; the error path calls showError
            // instead.
            showSpinner();
        }
    }

    private void cargarDatosVista(List<Alarma> alarmas) {

        // The callback can arrive after the view is gone; without a view there is nothing to fill.
        if (getView() != null) {

            setToolbarTitle(getString(R.string.title_recordatorios));

            // An empty list shows the no-results card, but an empty adapter is still installed
            // below it. A list with items hides the card.
            if (alarmas.size() == 0){
                // Same random pick of one of three images as in onCreateView.
                CardView cv = getView().findViewById(R.id.cardview_sin_resultados);
                ImageView iv = cv.findViewById(R.id.cardview_sin_resultados_image);
                Random r = new Random();
                int n = r.nextInt(3) + 1;
                if(n == 1){
                    iv.setImageResource(R.drawable.no_results_1);
                }else if(n == 2){
                    iv.setImageResource(R.drawable.no_results_2);
                }else{
                    iv.setImageResource(R.drawable.no_results_3);
                }

                cv.setVisibility(View.VISIBLE);
            } else {
                // A card left by an earlier load (no reminders, or no user) would cover the grid
                getView().findViewById(R.id.cardview_sin_resultados).setVisibility(View.GONE);
            }

            // The adapter is replaced, not updated, on every load.
            RecyclerView rv = getView().findViewById(R.id.gridview_recordatorios);
            //Set the number of columns to display
            int columns = getResources().getInteger(R.integer.grid_columns);
            rv.setLayoutManager(new GridLayoutManager(getView().getContext(), columns));
            rv.setAdapter(new AlarmaRecyclerGridAdapter(getView().getContext(), alarmas,
                    new RecyclerViewClickInterface() {
                        @Override
                        public void onClick(View v, int position) {
                            // Abrir pautado seleccionado
                            PautadoDetalleFragment pautadoDetalleFragment =
                                    new PautadoDetalleFragment();

                            Bundle argumentos = new Bundle();
                            // The tap position indexes the same list given to the adapter, so
                            // position k opens the pautado of the k-th alarm.
                            argumentos.putLong("idPautado",
                                    alarmas.get(position).getPautado().getIdPautado());
                            pautadoDetalleFragment.setArguments(argumentos);

                            FragmentManager fragmentManager = getFragmentManager();
                            final FragmentTransaction transaction =
                                    fragmentManager.beginTransaction();
                            // With replace and addToBackStack, Back returns to this list, whose
                            // onResume then reloads the alarms.
                            transaction.replace(R.id.activity_content, pautadoDetalleFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }));
        }
    }

    @Override
    public void onGetAlarmasReady(List<Alarma> alarmas) {

        if (!mTaskCancelled && getView() != null) {
            cargarDatosVista(alarmas);
            hideSpinner();
        }
    }

    @Override
    public void onAlarmaError(String message) {
        if (!mTaskCancelled && getView() != null) {
            // The application context is used, so the toast does not depend on this fragment's
            // activity.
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

    /**
     * Adding and deleting alarms are not used on this screen, so these callbacks do nothing.
     */
    @Override
    public void onAgregarAlarmaReady(int idAlarma) {
    }

    @Override
    public void onDeleteAlarmaReady(boolean eliminado) {
    }
}
