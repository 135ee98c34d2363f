/*
 * Shows the detail of one scheduled broadcast (a pautado) and lets the user mark its program as a
 * favourite, set or remove an alarm, share it, and open related screens. The id comes in through
 * the arguments. onCreateView either restores a saved pautado or asks PautadosController for it
 * while a spinner shows; onGetPautadoReady stores the result and cargarDatosVista fills the views,
 * and onResume draws again from the stored pautado. The mTaskCancelled flag is set by the
 * lifecycle methods and read by the controller callbacks, so results only touch views while the
 * fragment is resumed. Favourite and alarm taps call controllers whose callbacks update the button
 * icons, with local state changed before the server answers and undone on error.
 */
package ar.com.elrotra.guia.view.pautado;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.controllers.AlarmasController;
import ar.com.elrotra.guia.controllers.FavoritosController;
import ar.com.elrotra.guia.controllers.PautadosController;
import ar.com.elrotra.guia.controllers.ProgramasController;
import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.CustomGlideLoader;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.helpers.ShowNotificationJob;
import ar.com.elrotra.guia.model.Alarma;
import ar.com.elrotra.guia.model.Imagen;
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Persona;
import ar.com.elrotra.guia.model.Programa;
import ar.com.elrotra.guia.view.BaseActivity;
import ar.com.elrotra.guia.view.BaseFragment;
import ar.com.elrotra.guia.view.adapters.EmisionRecyclerAdapter;
import ar.com.elrotra.guia.view.adapters.PersonaRecyclerAdapter;
import ar.com.elrotra.guia.view.favoritos.FavoritoDetalleFragment;
import ar.com.elrotra.guia.view.persona.PersonaDetalleFragment;
import ar.com.elrotra.guia.view.persona.PersonaListFragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Each controller is built with this instance as its listener, so the fragment receives every
 * controller result and also the share dialog's result. Several of the required callbacks have
 * empty bodies because the screen has no use for them.
 */
public class PautadoDetalleFragment extends BaseFragment implements PautadosController.PautadosControllerListener, ProgramasController.ProgramasControllerListener, AlarmasController.AlarmaControllerListener, FavoritosController.FavoritosControllerListener, FacebookCallback<Sharer.Result> {

    /**
     * Holds this so that anonymous listeners can hand over the fragment itself, for example as the
     * share callback registered in the share click handler and as the source of the context for
     * the alarm error dialog.
     */
    private final PautadoDetalleFragment fragment = this;
    private boolean mTaskCancelled = false;
    /**
     * False while the title view shows the pautado's title and true while it shows the program's
     * original title. Only the translate button flips it.
     */
    private Boolean mAlternateTranslate = false;

    /**
     * Read from the "idPautado" argument. It is used only to request the detail, so with no
     * arguments it stays 0.
     */
    private long mIdPautado;
    /**
     * Null until the controller answers or saved state brings it back. It is written to the bundle
     * under "savedList" in onSaveInstanceState.
     */
    private Pautado mPautado;
    /**
     * Assigned only inside cargarDatosVista, so it is null until the first draw. shareOnWhatsapp
     * reads its current drawable to build the shared image.
     */
    private ImageView imagenPrograma;
    private Button buttonVerTodosActores;
    private Context appContext;
    private Button buttonVerTodosEmisiones;
    private CardView cardViewActores, cardViewEmisiones;
    private TextView btnFavorito, btnAlarma, btnEmisiones, btnShare, btnBottomSheetShareFB, btnBottomSheetShareWP, btnTranslate;
    /**
     * The program's complete actor list. The card shows three of them and the "see all" screen
     * gets this list.
     */
    private ArrayList<Persona> mActores;

    /**
     * Built in onCreateView around the share layout. The share button opens it and both share
     * buttons dismiss it.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Created again on each onCreateView and handed to every ShareDialog, so share results reach
     * this fragment's FacebookCallback methods.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    private AppSingleton appState;

    /**
     * The program's images. They feed the full-screen viewer opened by tapping the main image.
     */
    private ArrayList<Imagen> mImagenes;

    private final View.OnClickListener btnShareClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only opens the sheet. The actual sharing starts from the buttons inside it.
            PautadoDetalleFragment.this.mBottomSheetDialog.show();
        }
    };

    private final View.OnClickListener btnBottomSheetShareWPClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no activity the install check is skipped and the share goes ahead. With an
            // activity, the package named by the whatsapp_package string must be installed.
            if (PautadoDetalleFragment.this.getActivity() == null || ((BaseActivity) PautadoDetalleFragment.this.getActivity()).isAppInstalled(getString(R.string.whatsapp_package))) {
                PautadoDetalleFragment.this.mBottomSheetDialog.dismiss();
                // Sharing writes the image into MediaStore, so storage permission is required
                // first. The fragment asks for it, so request code 1 comes back to this
                // fragment's onRequestPermissionsResult, which resumes the share when permission
                // is granted.
                if (ContextCompat.checkSelfPermission(AppSingleton.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PautadoDetalleFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    PautadoDetalleFragment.this.shareOnWhatsapp();
                }
            } else {
                // Reached only when there is an activity and the package is not installed. The
                // sheet stays open in that case.
                Toast.makeText(AppSingleton.getContext(), getString(R.string.mensaje_whatsapp_no_instalado), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private final View.OnClickListener btnBottomSheetShareFBClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens while detached, because the share dialog needs the host activity.
            if (PautadoDetalleFragment.this.getActivity() != null) {
                // Each query value is URL-encoded. The share description, program image URL and
                // redirect string all go into this one link.
                ShareLinkContent content = (new ShareLinkContent.Builder())
                        .setContentUrl(Uri.parse("http://share.example/app/fbShare.php?title=" + Uri.encode(PautadoDetalleFragment.this.getResources().getString(R.string.lib_share_title)) + "&desc=" + Uri.encode(PautadoDetalleFragment.this.mPautado.getShareDesc(false)) + "&img=" + Uri.encode(PautadoDetalleFragment.this.mPautado.getPrograma().getImagen().getURL()) + "&url_redirect=" + Uri.encode(PautadoDetalleFragment.this.getResources().getString(R.string.lib_share_url_redirect))))
                        .build();

                // A new dialog is made on each tap, bound to the current activity. Registering
                // this fragment sends the outcome to onSuccess, onCancel or onError.
                PautadoDetalleFragment.this.shareDialog = new ShareDialog(PautadoDetalleFragment.this.getActivity());
                PautadoDetalleFragment.this.shareDialog.registerCallback(callbackManager, PautadoDetalleFragment.this.fragment);

                // AUTOMATIC lets the share SDK pick how the dialog is shown.
                PautadoDetalleFragment.this.shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                PautadoDetalleFragment.this.mBottomSheetDialog.dismiss();
            }
        }
    };

    private final View.OnClickListener btnVerTodosEmisionesClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the program's emissions screen with the program id and the current local
            // favourite flag. It does the same as btnEmisionesClicked.
            FavoritoDetalleFragment fragment = new FavoritoDetalleFragment();
            Bundle args = new Bundle();
            args.putInt("idPrograma", PautadoDetalleFragment.this.mPautado.getPrograma().getIdPrograma());
            args.putBoolean("favorito", PautadoDetalleFragment.this.mPautado.getFavorito());
            fragment.setArguments(args);
            FragmentManager fragmentManager = PautadoDetalleFragment.this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add keeps this fragment and its view in the container underneath the new one. The
            // back-stack entry lets Back pop the new screen off again.
            fragmentTransaction.add(R.id.activity_content, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    };

    private final View.OnClickListener btnTranslateClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a view there is no title to swap, so the tap is ignored. Example: with the
            // flag false, a tap shows the original title and sets the flag to true; the next tap
            // shows the pautado's title again.
            if (PautadoDetalleFragment.this.getView() != null) {
                TextView textView = PautadoDetalleFragment.this.getView().findViewById(R.id.programa_detalle_txt_titulo);
                if (PautadoDetalleFragment.this.mAlternateTranslate) {
                    textView.setText(PautadoDetalleFragment.this.mPautado.getTituloPrograma());
                } else {
                    textView.setText(PautadoDetalleFragment.this.mPautado.getPrograma().getTituloOriginal());
                }
                PautadoDetalleFragment.this.mAlternateTranslate = !PautadoDetalleFragment.this.mAlternateTranslate;
            }
        }
    };

    private final View.OnClickListener btnEmisionesClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FavoritoDetalleFragment fragment = new FavoritoDetalleFragment();
            Bundle args = new Bundle();
            args.putInt("idPrograma", PautadoDetalleFragment.this.mPautado.getPrograma().getIdPrograma());
            args.putBoolean("favorito", PautadoDetalleFragment.this.mPautado.getFavorito());
            fragment.setArguments(args);
            FragmentManager fragmentManager = PautadoDetalleFragment.this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.activity_content, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    };

    private final View.OnClickListener btnFavoritosClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PautadoDetalleFragment.this.appState.getUsuario() != null) {
                // The local favourite flag decides whether to add or remove. That flag is changed
                // before the server answers. Before the pautado arrives a tap does nothing.
                if (PautadoDetalleFragment.this.mPautado != null && !PautadoDetalleFragment.this.mPautado.getFavorito()) {
                    PautadoDetalleFragment.this.AgregarFavorito();
                } else if (PautadoDetalleFragment.this.mPautado != null) {
                    PautadoDetalleFragment.this.QuitarFavorito();
                }
            } else {
                // Without a logged-in user the host activity's registration dialog appears. The
                // cast assumes the host is a BaseActivity.
                BaseActivity activity = (BaseActivity) PautadoDetalleFragment.this.getActivity();
                activity.showDialogRegistrar();
            }
        }
    };

    private final View.OnClickListener btnAlarmasClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both dates are compared as epoch milliseconds. Example: a start at 21:00 with now at
            // 21:05 gives now >= start, so only the "already started" error shows and no alarm
            // request is made.
            Date ahora = Calendar.getInstance().getTime();
            Date inicio = PautadoDetalleFragment.this.mPautado.getFechaInicioAsDateEnUTC();
            if (ahora.getTime() >= inicio.getTime()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PautadoDetalleFragment.this.fragment.getContext());
                builder.setTitle(PautadoDetalleFragment.this.getString(R.string.error_titulo));
                builder.setMessage(PautadoDetalleFragment.this.getString(R.string.error_mensaje_programa_ya_empezo));
                // The positive button's listener does nothing, so the button just closes the
                // dialog.
                builder.setPositiveButton(PautadoDetalleFragment.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else if (PautadoDetalleFragment.this.appState.getUsuario() != null) {
                // An id above 0 means the server holds an alarm for this pautado, so the tap
                // removes it. onDeleteAlarmaReady puts the id back to 0, and then the next tap
                // offers the time options again.
                if (PautadoDetalleFragment.this.mPautado.getIdAlarma() > 0) {
                    PautadoDetalleFragment.this.QuitarAlarma();
                } else {
                    PautadoDetalleFragment.this.showDialogAgregarAlarma();
                }
            } else {
                BaseActivity activity = (BaseActivity) PautadoDetalleFragment.this.getActivity();
                activity.showDialogRegistrar();
            }
        }
    };

    private final View.OnClickListener btnVerTodosActoresClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hands the full actor list and the program title to the list screen, where the card
            // itself only shows three actors.
            PersonaListFragment fragment = new PersonaListFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("actores", PautadoDetalleFragment.this.mActores);
            args.putString("titulo", PautadoDetalleFragment.this.mPautado.getTituloPrograma());
            fragment.setArguments(args);
            FragmentManager fragmentManager = PautadoDetalleFragment.this.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.activity_content, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    };

    /**
     * Called from both onCreate and onCreateView. With no bundle, mIdPautado keeps its earlier
     * value.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null)
            this.mIdPautado = bundle.getLong("idPautado");
    }

    @Override
    public void onPause() {
        // Setting the flag here means a response that comes back while another screen is in front
        // is dropped. onResume redraws from mPautado.
        super.onPause();
        // From here on, and until onResume, controller callbacks stop touching the views.
        this.mTaskCancelled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept set once destroyed, so late controller callbacks leave the views alone.
        this.mTaskCancelled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readBundle(getArguments());
        // The shared app state supplies the logged-in user, which the favourite, alarm and detail
        // requests all read.
        this.appState = AppSingleton.getInstance();
        this.appContext = AppSingleton.getContext();
    }

    /**
     * Looks up the chosen option's minutes in BaseActivity.OptionesAlarma and subtracts them from
     * the start time. Both times are sent as "yyyy-MM-dd HH:mm" strings. Example: a 15-minute
     * option with a start at 21:00 gives an alarm at 20:45.
     */
    private void AgregarAlarma(String nombreOpcionTiempo) {
        AlarmasController alarmasController = new AlarmasController(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf_arg = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The start time and the alarm time are both formatted in the Buenos Aires zone, whatever
        // the device's zone.
        sdf.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        sdf_arg.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        // The name must be a key of OptionesAlarma. The options dialog builds its list from those
        // same keys.
        int minutosAntes = BaseActivity.OptionesAlarma.get(nombreOpcionTiempo);
        // Example: 15 * 60000 = 900000 ms is subtracted from the start's epoch milliseconds.
        Long hsAlarma = this.mPautado.getFechaInicioAsDateEnHoraLocal().getTime() - minutosAntes * 60000;
        String strFechaAlarma = sdf_arg.format(new Date(hsAlarma));
        String strFechaInicio = sdf.format(this.mPautado.getFechaInicioAsDateEnHoraLocal());
        // Reads the user without a check. The alarm click handler only gets here when a user is
        // logged in.
        alarmasController.getAgregarAlarma(AppSingleton.getInstance().getUsuario().getIdUsuario(), this.mPautado.getIdPautado(), strFechaInicio, strFechaAlarma);
        // The local notification is scheduled at once, before the server confirms. onAlarmaError
        // cancels it if the add fails.
        ShowNotificationJob.programarNotificacion(this.mPautado.getIdPautado(), this.mPautado.getFechaInicioAsDateEnHoraLocal(), this.mPautado.getTituloPrograma(), minutosAntes);
    }

    /**
     * Sends the delete for the stored alarm id. mPautado keeps that id until onDeleteAlarmaReady
     * sets it to 0.
     */
    private void QuitarAlarma() {
        AlarmasController alarmasController = new AlarmasController(this);
        alarmasController.getEliminarAlarma(this.mPautado.getIdAlarma());
        // The local notification scheduled with the alarm goes too.
        ShowNotificationJob.cancelarNotificacion(this.mPautado.getIdPautado());
    }

    /**
     * Sends the removal and clears the local flag at once. onFavoritoReady redraws the icon from
     * that flag, and onFavoritoError flips it back.
     */
    private void QuitarFavorito() {
        FavoritosController favoritosController = new FavoritosController(this);
        favoritosController.eliminarFavorito(this.mPautado.getPrograma().getIdPrograma(), AppSingleton.getInstance().getUsuario().getIdUsuario());
        this.mPautado.setFavorito(false);
    }

    /**
     * Sends the add and sets the local flag at once. The rest works the same way as in
     * QuitarFavorito.
     */
    private void AgregarFavorito() {
        FavoritosController favoritosController = new FavoritosController(this);
        favoritosController.agregarFavorito(this.mPautado.getPrograma().getIdPrograma(), AppSingleton.getInstance().getUsuario().getIdUsuario());
        this.mPautado.setFavorito(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments again, as onCreate does, so mIdPautado is set before the request
        // below.
        readBundle(getArguments());
        View rootView = inflater.inflate(R.layout.fragment_pautado_detalle, container, false);
        // The sheet layout is inflated without being attached. setContentView on the bottom sheet
        // gives it a parent further down.
        View bottomSheetFB = inflater.inflate(R.layout.bottom_sheet_share_dialog, container, false);
        this.buttonVerTodosActores = rootView.findViewById(R.id.programa_detalle_boton_ver_todos);
        this.buttonVerTodosEmisiones = rootView.findViewById(R.id.programa_detalle_boton_ver_todos_emisiones);
        this.cardViewActores = rootView.findViewById(R.id.programa_detalle_card_actores);
        this.cardViewEmisiones = rootView.findViewById(R.id.programa_detalle_card_emisiones);
        this.btnFavorito = rootView.findViewById(R.id.programa_detalle_btn_fav);
        this.btnAlarma = rootView.findViewById(R.id.programa_detalle_btn_alarma);
        this.btnEmisiones = rootView.findViewById(R.id.programa_detalle_btn_emisiones);
        this.btnShare = rootView.findViewById(R.id.programa_detalle_btn_compartir);
        this.btnTranslate = rootView.findViewById(R.id.programa_detalle_btn_translate);
        this.btnBottomSheetShareFB = bottomSheetFB.findViewById(R.id.share_fb);
        this.btnBottomSheetShareWP = bottomSheetFB.findViewById(R.id.share_wp);
        // Must exist before any share tap, because the Facebook share button registers every
        // dialog with it.
        this.callbackManager = CallbackManager.Factory.create();
        // A fragment recreated with saved state takes the saved pautado back, and onResume draws
        // it. The detail is requested when there is none.
        if (savedInstanceState != null) {
            this.mPautado = savedInstanceState.getParcelable("savedList");
        }
        if (savedInstanceState == null || this.mPautado == null) {
            PautadosController pautadosController = new PautadosController(this);
            // When a user is logged in, the overload that also takes the user id is used.
            // Otherwise the request sends only the pautado id.
            if (this.appState.getUsuario() != null) {
                pautadosController.getPautadoDetalle(this.mIdPautado, AppSingleton.getInstance().getUsuario().getIdUsuario());
            } else {
                pautadosController.getPautadoDetalle(this.mIdPautado);
            }
            // The spinner is hidden in onGetPautadoReady. If an error arrives instead,
            // onGetPautadosError calls showError.
            showSpinner();
        }
        this.btnFavorito.setOnClickListener(this.btnFavoritosClicked);
        this.btnAlarma.setOnClickListener(this.btnAlarmasClicked);
        this.btnEmisiones.setOnClickListener(this.btnEmisionesClicked);
        this.btnShare.setOnClickListener(this.btnShareClicked);
        this.buttonVerTodosActores.setOnClickListener(this.btnVerTodosActoresClicked);
        this.buttonVerTodosEmisiones.setOnClickListener(this.btnVerTodosEmisionesClicked);
        this.btnBottomSheetShareWP.setOnClickListener(this.btnBottomSheetShareWPClicked);
        this.btnBottomSheetShareFB.setOnClickListener(this.btnBottomSheetShareFBClicked);
        this.btnTranslate.setOnClickListener(this.btnTranslateClicked);

        if (getActivity() != null) {
            this.mBottomSheetDialog = new BottomSheetDialog(getActivity());
        }
        // Setting the content first gives the sheet layout the parent that
        // BottomSheetBehavior.from reads on the next line.
        this.mBottomSheetDialog.setContentView(bottomSheetFB);
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) bottomSheetFB.getParent());
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The peek height is in pixels. Setting the state to expanded opens the sheet fully when
        // it is shown.
        mBehavior.setPeekHeight(440);
        return rootView;
    }

    /**
     * Sends the share text plus one image stream to the WhatsApp package. It needs imagenPrograma,
     * so it only works once cargarDatosVista has run. It runs either straight from the sheet
     * button or after permission request code 1 is granted.
     */
    private void shareOnWhatsapp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_TEXT, this.mPautado.getShareDesc(true));
        // The currently displayed program image is converted to a bitmap and stored in the
        // gallery. Its URI is sent as the one item of the attached stream list.
        ArrayList<Uri> imagenes = new ArrayList<>();
        imagenes.add(getImageUri(AppSingleton.getContext(), drawableToBitmap(this.imagenPrograma.getDrawable())));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagenes);
        // The type matches the JPEG entry that getImageUri stores in the gallery.
        intent.setType("image/jpeg");
        // setPackage sends the intent straight to that app instead of opening a chooser.
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pautado, which may still be null. onCreateView then requests it again.
        outState.putParcelable("savedList", this.mPautado);
    }

    /**
     * Lists the keys of OptionesAlarma, in the map's iteration order, as single-choice items.
     * Picking one passes its name to AgregarAlarma, and cancel just closes the dialog. It needs
     * the fragment's view for its context.
     */
    private void showDialogAgregarAlarma() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext());
        builder.setIcon(R.drawable.ic_notifications_white_24dp);
        builder.setTitle(getString(R.string.selector_titulo));
        //List to hold the items
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getView().getContext(), android.R.layout.select_dialog_singlechoice);
        for (Map.Entry<String, Integer> opcion : BaseActivity.OptionesAlarma.entrySet()) {
            arrayAdapter.add(opcion.getKey());
        }
        //Setting the negative button to the dialog
        builder.setNegativeButton(getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped item in the adapter, so it maps
                        // straight to the option name that was added there.
                        String strName = arrayAdapter.getItem(which);
                        PautadoDetalleFragment.this.AgregarAlarma(strName);


                    }
                });
        builder.show();
    }

    /**
     * Fills every view from the pautado. It runs after each load and on every onResume, and does
     * nothing without a view or an activity. The start-time check further down reads
     * this.mPautado; both callers store the pautado there before calling.
     */
    private void cargarDatosVista(Pautado pautado) {
        if (this.getView() != null && getActivity() != null) {
            String sinopsis = "";
            // Sets an empty toolbar title, since the title is shown in the content instead.
            setToolbarTitle("");

            ImageView imgLogo = this.getView().findViewById(R.id.programa_detalle_img_logo);
            this.imagenPrograma = this.getView().findViewById(R.id.favorito_detalle_imagen);
            TextView txtTitulo = this.getView().findViewById(R.id.programa_detalle_txt_titulo);
            TextView txtInfoEmision = this.getView().findViewById(R.id.programa_detalle_info_emision);
            TextView txtTituloCapitulo = this.getView().findViewById(R.id.programa_detalle_txt_titulo_capitulo);
            TextView txtArgumento = this.getView().findViewById(R.id.programa_detalle_txt_argumento);
            TextView txtInfoFecha = this.getView().findViewById(R.id.programa_detalle_info_fecha);
            TextView txtSintonia = this.getView().findViewById(R.id.programa_detalle_sintonia);

            Programa programa = pautado.getPrograma();

            txtSintonia.setText(pautado.getSenial().getAbreviatura());

            // The cards show at most three actors and three emissions. The full lists decide below
            // whether the cards and their "see all" buttons appear.
            List<Persona> actores = programa.getActores(3);
            List<Pautado> emisiones = programa.getEmisiones(3);
            this.mActores = new ArrayList<>(programa.getActores());

            txtInfoFecha.setText(pautado.getFechaInicio(true));

            // When the original title matches the shown title, the translate button is hidden. The
            // button row's weight sum drops to 4 so the remaining buttons fill the width.
            if (programa.getTituloOriginal().equals(pautado.getTituloPrograma())) {
                this.btnTranslate.setVisibility(View.GONE);
                LinearLayout botonera = this.getView().findViewById(R.id.programa_detalle_botonera);
                botonera.setWeightSum(4);
            }

            // Example: 0 actors hides the whole card, 2 actors hides only "see all", and 5 actors
            // shows three rows plus "see all". The emissions card below follows the same rule.
            if (this.mActores.size() == 0) {
                this.cardViewActores.setVisibility(View.GONE);
            } else if (this.mActores.size() <= 3) {
                this.buttonVerTodosActores.setVisibility(View.GONE);
            }

            if (programa.getEmisiones().size() == 0) {
                this.cardViewEmisiones.setVisibility(View.GONE);
            } else if (programa.getEmisiones().size() <= 3) {
                this.buttonVerTodosEmisiones.setVisibility(View.GONE);
            }

            // Index 1 of the compound drawables is the top one. Its bounds are copied so the new
            // icon keeps the same size. This block only sets the filled favourite icon and does
            // not touch the icon otherwise.
            if (pautado.getFavorito()) {
                Drawable drawables[] = this.btnAlarma.getCompoundDrawables();
                Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_favorite_white_24dp);
                icono.setBounds(drawables[1].getBounds());
                this.btnFavorito.setCompoundDrawables(null, icono, null, null);
            }

            // A stored alarm id shows the active-alarm icon.
            if (pautado.getIdAlarma() > 0) {
                Drawable drawables[] = this.btnAlarma.getCompoundDrawables();
                Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_notifications_active_white_24dp);
                icono.setBounds(drawables[1].getBounds());
                this.btnAlarma.setCompoundDrawables(null, icono, null, null);
            }

            Date ahora = Calendar.getInstance().getTime();
            Date inicio = this.mPautado.getFechaInicioAsDateEnUTC();
            // Runs after the alarm block, so a program that has already started shows the "off"
            // icon even when an alarm exists.
            if (ahora.getTime() >= inicio.getTime()) {
                Drawable drawables[] = this.btnAlarma.getCompoundDrawables();
                Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_notifications_off_white_24dp);
                icono.setBounds(drawables[1].getBounds());
                this.btnAlarma.setCompoundDrawables(null, icono, null, null);
            }

            // The cast assumes the program returns an ArrayList. The viewer listener is attached
            // only when there is at least one image.
            this.mImagenes = (ArrayList<Imagen>) programa.getImagenes();

            if (this.mImagenes.size() > 0) { // Si tiene fotos.. podemos ver mas imagenes.
                this.imagenPrograma.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The formatter turns each Imagen into its URL for the viewer.
                        new ImageViewer.Builder(getContext(), PautadoDetalleFragment.this.mImagenes)
                                .setFormatter(new ImageViewer.Formatter<Imagen>() {
                                    @Override
                                    public String format(Imagen customImage) {
                                        return customImage.getURL();
                                    }
                                }).show();
                    }
                });
            }

            txtTitulo.setText(pautado.getTituloPrograma());
            txtInfoEmision.setText(pautado.getInformacionEmision());

            String TituloCapitulo = pautado.getTituloCapituloCompleto();
            // With no chapter title, that line is hidden and the program title is set to 18sp.
            if (TituloCapitulo.length() > 0) {
                txtTituloCapitulo.setText(TituloCapitulo);
            } else {
                txtTituloCapitulo.setVisibility(View.GONE);
                txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            // When a chapter exists with an empty synopsis, sinopsis stays "" and the program's
            // synopsis is not used. Only a pautado with no chapter falls back to the program's
            // synopsis.
            if (pautado.getCapitulo() != null) {
                if (pautado.getCapitulo().getSinopsis().length() > 0) {
                    sinopsis = pautado.getCapitulo().getSinopsis();
                }
            } else {
                sinopsis = programa.getSinopsis();
            }

            // An empty synopsis hides the argument view instead of showing blank text.
            if (sinopsis.length() == 0) {
                txtArgumento.setVisibility(View.GONE);
            } else {
                txtArgumento.setText(sinopsis);
            }

            RequestOptions theRequestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.sen_placeholder)
                    .error(R.drawable.sen_no_logo)
                    .priority(Priority.HIGH);
            CustomGlideLoader glideLoader = new CustomGlideLoader(imgLogo, null);
            glideLoader.load(pautado.getSenial().getLogo().getURL(), theRequestOptions);

            // Tablets load the vertical image and phones the regular one. A null image skips the
            // load and leaves the view as the layout set it.
            if (AppSingleton.isTablet(this.getContext())) {
                if (programa.getImagenVertical() != null) {
                    setImage(programa.getImagenVertical());
                }
            } else {
                if (programa.getImagen() != null) {
                    setImage(programa.getImagen());
                }
            }

            RecyclerView recyclerActores = getView().findViewById(R.id.programa_detalle_recycler_actores);
            recyclerActores.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerActores.getContext(), LinearLayoutManager.VERTICAL);
            // Added once: a redraw on resume finds it already there.
            if (recyclerActores.getItemDecorationCount() == 0) {
                recyclerActores.addItemDecoration(dividerItemDecoration);
            }
            // A tap opens that actor's detail, and the soft keyboard is hidden first when some
            // view has focus.
            recyclerActores.setAdapter(new PersonaRecyclerAdapter(this.getView().getContext(), actores, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View v, int position) {
                    PersonaDetalleFragment fragment = new PersonaDetalleFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("Persona", actores.get(position));
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = PautadoDetalleFragment.this.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    InputMethodManager imm = (InputMethodManager) PautadoDetalleFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (PautadoDetalleFragment.this.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(PautadoDetalleFragment.this.getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    fragmentTransaction.add(R.id.activity_content, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();


                }
            }));

            // Only the first OTT signal is shown: its abbreviation, or its name when the
            // abbreviation is empty.
            if (programa.getSenialesOTT().size() > 0) {
                TextView txtDisponibleOtt = getView().findViewById(R.id.programa_detalle_txt_disponible_ott);
                txtDisponibleOtt.setVisibility(View.VISIBLE);

                if (programa.getSenialesOTT().get(0).getAbreviatura().isEmpty()) {
                    txtDisponibleOtt.setText(getString(R.string.disponible_ott) + programa.getSenialesOTT().get(0).getNombre());
                } else {
                    txtDisponibleOtt.setText(getString(R.string.disponible_ott) + programa.getSenialesOTT().get(0).getAbreviatura());
                }
            }

            RecyclerView recyclerEmisiones = getView().findViewById(R.id.programa_detalle_recycler_emisiones);
            recyclerEmisiones.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            if (recyclerEmisiones.getItemDecorationCount() == 0) {
                recyclerEmisiones.addItemDecoration(dividerItemDecoration);
            }
            // A tap opens another PautadoDetalleFragment for that emission's id, stacked above
            // this one.
            recyclerEmisiones.setAdapter(new EmisionRecyclerAdapter(this.getView().getContext(), emisiones, new RecyclerViewClickInterface() {
                @Override
                public void onClick(View v, int position) {
                    PautadoDetalleFragment fragment = new PautadoDetalleFragment();
                    Bundle args = new Bundle();
                    args.putLong("idPautado", emisiones.get(position).getIdPautado());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = PautadoDetalleFragment.this.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.activity_content, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                }
            }));
        }
    }

    /**
     * Required by ProgramasController's listener; this screen does nothing with the result.
     * onGetPautadosReady, onGetProgramasFavoritosReady and onGetAlarmasReady below are empty for
     * the same reason.
     */
    @Override
    public void onGetProgramaDetalleReady(Programa programa) {

    }

    @Override
    public void onGetPautadosReady(List<Pautado> Pautados) {

    }

    @Override
    public void onGetPautadoReady(Pautado pautado) {
        // mTaskCancelled is set in onPause, onDestroy and onDetach, and cleared in onResume.
        // Results that arrive in between are dropped.
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            // Stored before drawing, because cargarDatosVista reads the start time from
            // this.mPautado and the click handlers read it later.
            this.mPautado = pautado;
            cargarDatosVista(pautado);
            hideSpinner();
        }
    }

    @Override
    public void onGetProgramasFavoritosReady(List<Programa> programas) {

    }

    @Override
    public void onGetAlarmasReady(List<Alarma> alarmas) {

    }

    @Override
    public void onGetPautadosError(String mensaje) {
        // Controller failures are shown only while the fragment is resumed and has a view. The
        // same gate guards the other error callbacks.
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            Toast.makeText(AppSingleton.getContext(), mensaje, Toast.LENGTH_SHORT).show();
            showError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controller callbacks touch the views again.
        this.mTaskCancelled = false;
        if (this.mPautado != null) {
            // Redraws from the stored pautado, which covers both state restored in onCreateView
            // and a result dropped while the fragment was paused.
            cargarDatosVista(this.mPautado);
        }
    }

    /**
     * Loads the program image into imagenPrograma with placeholders suited to the device. On
     * phones, the progress layout first gets the image view's measured height so the spinner
     * covers the image area.
     */
    private void setImage(Imagen imagen) {
        if (this.getView() != null) {
            final ProgressBar progressBar = this.getView().findViewById(R.id.progress);
            RequestOptions theRequestOptions;
            if (AppSingleton.isTablet(this.getContext())) {
                theRequestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.prg_no_image_v)
                        .error(R.drawable.prg_no_image_v)
                        .priority(Priority.HIGH);
            } else {
                RelativeLayout progressRel = this.getView().findViewById(R.id.progress_layout);
                ViewGroup.LayoutParams prgRelLP = progressRel.getLayoutParams();
                prgRelLP.height = this.imagenPrograma.getMeasuredHeight();
                progressRel.setLayoutParams(prgRelLP);
                progressRel.requestLayout();
                theRequestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.prg_placeholder)
                        .error(R.drawable.prg_no_image)
                        .priority(Priority.HIGH);
            }
            // The loader also receives the progress bar found above.
            CustomGlideLoader glideLoader = new CustomGlideLoader(this.imagenPrograma, progressBar);
            glideLoader.load(imagen.getURL(), theRequestOptions);
        }

    }

    @Override
    public void onGetProgramaDetalleError(String mensaje) {
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            Toast.makeText(AppSingleton.getContext(), mensaje, Toast.LENGTH_SHORT).show();
            showError();
        }
    }

    /**
     * Runs even when the fragment is paused, so the notification clean-up still happens. Only the
     * toast depends on the view.
     */
    @Override
    public void onAlarmaError(String mensaje) {
        // An alarm that was being added, so it has no id yet, loses its local notification.
        if (this.mPautado.getIdAlarma() <= 0) {
            ShowNotificationJob.cancelarNotificacion(this.mPautado.getIdPautado());
        }
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            Toast.makeText(AppSingleton.getContext(), mensaje, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detached fragments ignore controller results, as after onPause.
        this.mTaskCancelled = true;
    }

    /**
     * Resets the stored id to 0, so the next tap offers to add an alarm, and restores the plain
     * bell icon.
     */
    @Override
    public void onDeleteAlarmaReady(boolean eliminada) {
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            TextView txtAlarma = this.getView().findViewById(R.id.programa_detalle_btn_alarma);
            this.mPautado.setIdAlarma(0);
            Drawable drawables[] = txtAlarma.getCompoundDrawables();
            Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_notifications_white_24dp);
            icono.setBounds(drawables[1].getBounds());
            txtAlarma.setCompoundDrawables(null, icono, null, null);
        }
    }

    /**
     * Stores the server's id, so the next tap on the alarm button removes this alarm, and shows
     * the active-alarm icon.
     */
    @Override
    public void onAgregarAlarmaReady(int idAlarma) {
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            TextView txtAlarma = this.getView().findViewById(R.id.programa_detalle_btn_alarma);
            this.mPautado.setIdAlarma(idAlarma);
            Drawable drawables[] = txtAlarma.getCompoundDrawables();
            Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_notifications_active_white_24dp);
            icono.setBounds(drawables[1].getBounds());
            txtAlarma.setCompoundDrawables(null, icono, null, null);
        }
    }

    /**
     * Inserts the bitmap into the device's image store under the title "Title" and turns the
     * returned path string into a Uri for the share intent.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with its first permission granted resumes the share. A denial does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareOnWhatsapp();
        }
    }

    /**
     * Drawables that are not bitmaps are drawn onto a new ARGB_8888 bitmap of their intrinsic
     * size. Example: a 24x24 vector becomes a 24x24 bitmap with the drawable stretched over its
     * full bounds.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) { // return null if drawable does not exists
            return null;
        } else if (drawable instanceof BitmapDrawable) { // return the original bitmap if drawable is bitmap
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Create a bitmap of drawable's intrinsic size
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        // Create bitmap canvas to draw onto
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        // Draw drawable to the canvas
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * The icon follows mPautado's flag, which was already set when the request went out: filled
     * when favourite, border otherwise.
     */
    @Override
    public void onFavoritoReady(boolean agregado) {
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            if (this.mPautado.getFavorito()) {
                Drawable drawables[] = this.btnFavorito.getCompoundDrawables();
                Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_favorite_white_24dp);
                icono.setBounds(drawables[1].getBounds());
                this.btnFavorito.setCompoundDrawables(null, icono, null, null);
            } else {
                Drawable drawables[] = this.btnFavorito.getCompoundDrawables();
                Drawable icono = getView().getContext().getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp);
                icono.setBounds(drawables[1].getBounds());
                this.btnFavorito.setCompoundDrawables(null, icono, null, null);
            }
        }
    }

    @Override
    public void onFavoritoError(String mensaje) {
        // The request failed, so the flag set when it was sent goes back.
        this.mPautado.setFavorito(!this.mPautado.getFavorito());
        if (!PautadoDetalleFragment.this.mTaskCancelled && this.getView() != null) {
            Toast.makeText(AppSingleton.getContext(), mensaje, Toast.LENGTH_SHORT).show();
            showError();
        }
    }

    /**
     * The share outcome is not acted on. onCancel and onError below are empty as well.
     */
    @Override
    public void onSuccess(Sharer.Result result) {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }

    /**
     * An empty override; results of activities started from this fragment are not handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
