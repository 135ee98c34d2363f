package ar.com.elrotra.guia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.helpers.SharedPreferencesManager;
import ar.com.elrotra.guia.model.Alineacion;
import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.view.MainActivity;

import com.bumptech.glide.Glide;
import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import servidor.ServidorApi;

/**
 * Base de las pruebas: la réplica del servicio web escuchando en el puerto de api_url (una sola
 * para todas las pruebas, así que cada prueba usa sus propios usuarios), y ayudas para esperar las
 * respuestas en el main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    @Before
    public void iniciarServidor() throws IOException {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            ServidorApi.iniciar(ServidorApi.PUERTO, ServidorApi.DATOS);
        } catch (BindException yaEscucha) {
            // iniciada por una prueba anterior
        }
    }

    @After
    public void reiniciarEstaticos() throws Exception {
        // Robolectric reusa el sandbox: JobManager y Glide quedarían atados a la Application vieja
        Field instancia = JobManager.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        instancia.set(null, null);
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        Glide.tearDown();
    }

    /** Procesa el main looper hasta que se cumpla la condición (10 s como máximo) */
    protected static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("la condición no se cumplió a tiempo", condicion.getAsBoolean());
    }

    /** Llama a la réplica directamente, para preparar datos */
    protected static JsonObject api(String funcion, String... parametros) throws IOException {
        StringBuilder url = new StringBuilder("http://127.0.0.1:" + ServidorApi.PUERTO + "/mobile_api_v4.php?function=" + funcion);
        for (int i = 0; i < parametros.length; i += 2) {
            url.append('&').append(parametros[i]).append('=').append(URLEncoder.encode(parametros[i + 1], StandardCharsets.UTF_8));
        }
        try (InputStreamReader lector = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(lector).getAsJsonObject();
        }
    }

    protected static String emailNuevo() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registra un usuario nuevo en la réplica y lo deja guardado como usuario logueado */
    protected static Usuario loguearUsuarioNuevo(String clave) throws IOException {
        JsonObject datos = api("RegistroUsuario", "email", emailNuevo(), "clave", clave, "nombre", "Prueba", "id_cliente", "1")
                .getAsJsonObject("resultado");
        Usuario usuario = new Usuario();
        usuario.setIdUsuario(datos.get("id_usuario").getAsInt());
        usuario.setEmail(datos.get("email").getAsString());
        usuario.setNombre(datos.get("nombre").getAsString());
        SharedPreferencesManager.setUserData(RuntimeEnvironment.getApplication(), usuario);
        return usuario;
    }

    protected static void elegirAlineacion(int idAlineacion) {
        Alineacion alineacion = new Alineacion();
        alineacion.setIdAlineacion(idAlineacion);
        alineacion.setNombre("Alineación " + idAlineacion);
        SharedPreferencesManager.setAlineacionData(RuntimeEnvironment.getApplication(), alineacion);
        SharedPreferencesManager.setPrimeraVezTerminada(RuntimeEnvironment.getApplication());
    }

    protected static MainActivity abrirMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static Fragment actual(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_content);
    }

    /** Espera a que la sección de arriba sea de la clase dada y la devuelve */
    protected static <T extends Fragment> T esperarSeccion(MainActivity activity, Class<T> clase) {
        esperar(() -> clase.isInstance(actual(activity)));
        return clase.cast(actual(activity));
    }

    /** Espera a que la lista tenga items, y los mide y ubica para poder tocarlos */
    protected static RecyclerView esperarLista(View raiz, int id) {
        esperar(() -> {
            RecyclerView lista = raiz.findViewById(id);
            return lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0;
        });
        RecyclerView lista = raiz.findViewById(id);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        lista.layout(0, 0, 1080, 1920);
        return lista;
    }

    /** Toca el item de la posición dada */
    protected static void tocar(RecyclerView lista, int posicion) {
        lista.findViewHolderForAdapterPosition(posicion).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
