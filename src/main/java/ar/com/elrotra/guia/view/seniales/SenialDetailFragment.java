/*
 * Shows one channel, taken from the "Senial" argument, with its first scheduled programme in a
 * header and the remaining ones listed below. onCreateView reads the argument, shows the spinner
 * and asks PautadosController for that channel's schedule. The answer reaches onGetPautadosReady,
 * and cargarDatosVista puts the first pautado into the header (title, channel logo, programme
 * image) and the rest into a vertical list. Both the header and the list items open
 * PautadoDetalleFragment with the chosen pautado's id. mTaskCancelled, set on detach or destroy,
 * turns late callbacks into no-ops.
 */
package ar.com.elrotra.guia.view.seniales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.PautadosController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.CustomGlideLoader;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Senial;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.PautadoRecyclerListAdapter;
import ar.com.elrotra.guia.view.pautado.PautadoDetalleFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SenialDetailFragment extends BaseFragment implements
        PautadosController.PautadosControllerListener {

    /**
     * Channel read from the arguments in readBundle. onCreateView calls getIdSenial on it right
     * away, so the fragment must be created with a "Senial" parcelable argument.
     */
    private Senial Senial;
    private boolean mTaskCancelled = false;

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // The key matches the one SenialListaFragment uses when it opens this fragment.
            Senial = bundle.getParcelable("Senial");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mTaskCancelled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        readBundle(getArguments());
        View rootView = inflater.inflate(R.layout.fragment_senial_detail,
                container, false);

        // Fetches on every view creation, a recreation from saved state included, since the
        // schedule is not kept in the saved state.
        showSpinner();

        PautadosController pautadosController = new PautadosController(this);
        // The result comes back through onGetPautadosReady or onGetPautadosError.
        pautadosController.getPautadoPorSenial((Senial.getIdSenial()));
        return rootView;
    }

    private void cargarDatosVista(List<Pautado> pautados) {

        if (getView() != null) {

            // Asignar valores a los controles
            ImageView logo = getView().findViewById(R.id.logo_senial);

            ImageView imagen = getView().findViewById(R.id.imagen);

            TextView titulo = getView().findViewById(R.id.titulo);

            TextView abreviatura = getView().findViewById(
                    R.id.senial_abreviatura);

            // Recuperar id del layout para poder asignar
            // OnClickListener
            View layout;
            // On phones the "now" row is the clickable area; on tablets the programme image itself
            // is.
            if (!AppSingleton.isTablet(getContext())) {
                layout = getView().findViewById(R.id.detalle_canal_view_ahora);
            } else {
                layout = getView().findViewById(R.id.imagen);
            }

            // Without pautados the channel shows that there is nothing scheduled.
            if (pautados.isEmpty()) {
                abreviatura.setText(Senial.getAbreviatura());
                titulo.setText(R.string.sin_emisiones);
                // No image will load, so the image progress bar is hidden. The early return also
                // skips the click listener and the list, so nothing on this screen opens a detail.
                getView().findViewById(R.id.progress).setVisibility(View.GONE);
                hideSpinner();
                return;
            }

            // Cargar el primer pautado como el más relevante
            final Pautado pautadoSiguiente = pautados.get(0);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cargar fragment de detalle de pautado
                    PautadoDetalleFragment pautadoDetalleFragment =
                            new PautadoDetalleFragment();

                    Bundle argumentos = new Bundle();
                    argumentos.putLong("idPautado",
                            pautadoSiguiente.getIdPautado());
                    pautadoDetalleFragment.setArguments(argumentos);

                    FragmentManager fragmentManager = getFragmentManager();
                    final FragmentTransaction transaction = fragmentManager
                            .beginTransaction();
                    // This uses add rather than replace, so this fragment stays in the container
                    // under the detail, and Back removes only the detail. List taps below use
                    // replace.
                    transaction.add(R.id.activity_content,
                            pautadoDetalleFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                }
            });

            // The title is cleared because the header already shows the channel.
            setToolbarTitle("");
            titulo.setText(pautadoSiguiente.getTituloPrograma());
            abreviatura.setText(Senial.getAbreviatura());

            // The logo loads whenever there are pautados, so the channel must have a logo.
            Glide.with(this).load(Senial.getLogo().getURL())
                    .into(logo);

            // Tablets show the vertical image with the spinner_bg placeholder; phones show the
            // regular image. Each is loaded only when the programme has that image; otherwise the
            // view keeps what the layout gives it.
            if (AppSingleton.isTablet(getContext())) {
                if (pautadoSiguiente.getPrograma().getImagenVertical() != null) {
                    ProgressBar progressBar = getView()
                            .findViewById(R.id.progress);
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.spinner_bg)
                            .error(R.drawable.prg_no_image_v)
                            .priority(Priority.HIGH);
                    CustomGlideLoader customLoader = new CustomGlideLoader(
                            imagen, progressBar);
                    customLoader.load(pautadoSiguiente.getPrograma()
                            .getImagenVertical().getURL(), options);
                }
            } else {
                if (pautadoSiguiente.getPrograma().getImagen() != null) {
                    ProgressBar progressBar = getView()
                            .findViewById(R.id.progress);
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.prg_placeholder)
                            .error(R.drawable.prg_no_image)
                            .priority(Priority.HIGH);
                    CustomGlideLoader customLoader = new CustomGlideLoader(
                            imagen, progressBar);
                    customLoader.load(pautadoSiguiente.getPrograma().getImagen()
                            .getURL(), options);
                }
            }

            // Se elimina el ahora - es el primer elemento
            pautados.remove(0);

            RecyclerView rvPautados = getView().findViewById(
                    R.id.listview_pautados);
            rvPautados.setLayoutManager(new LinearLayoutManager(getView()
                    .getContext()));
            rvPautados.addItemDecoration(new DividerItemDecoration(rvPautados
                    .getContext(), DividerItemDecoration.VERTICAL));
            // Nested scrolling is turned off, so the list does not dispatch nested scroll events
            // to a scrolling parent.
            rvPautados.setNestedScrollingEnabled(false);

            rvPautados.setAdapter(new PautadoRecyclerListAdapter(getView().getContext(), pautados,
                    new RecyclerViewClickInterface() {
                        @Override
                        public void onClick(View v, int position) {
                            // Abrir pautado seleccionado
                            PautadoDetalleFragment pautadoDetalleFragment = new PautadoDetalleFragment();

                            Bundle argumentos = new Bundle();
                            // The position indexes the list after the removal above, so position 0
                            // is the second pautado received.
                            argumentos.putLong("idPautado",
                                    pautados.get(position).getIdPautado());
                            pautadoDetalleFragment.setArguments(argumentos);

                            FragmentManager fragmentManager = getFragmentManager();
                            final FragmentTransaction transaction = fragmentManager
                                    .beginTransaction();
                            transaction.replace(R.id.activity_content,
                                    pautadoDetalleFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();

                        }
                    }));

            // onGetPautadosReady hides the spinner again after this returns.
            hideSpinner();
        }
    }

    @Override
    public void onGetPautadosReady(List<Pautado> pautados) {
        // The callback can come after detach or after the view is destroyed; it is then ignored.
        if (!mTaskCancelled && getView() != null) {
            cargarDatosVista(pautados);
            hideSpinner();
        }
    }

    @Override
    public void onGetPautadosError(String message) {
        if (!mTaskCancelled && getView() != null) {
            Toast toast = Toast.makeText(AppSingleton.getContext(), message,
                    Toast.LENGTH_SHORT);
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
     * The single-pautado callback is part of the listener but is not used here.
     */
    @Override
    public void onGetPautadoReady(Pautado pautado) {
    }
}
