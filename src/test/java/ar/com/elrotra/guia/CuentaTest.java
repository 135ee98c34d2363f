/*
 * Drives the account and startup screens through Robolectric. The checks cover toasts, started
 * activities, the in-memory session in AppSingleton and the values kept by
 * SharedPreferencesManager. Pure input validation is asserted right after the click, while steps
 * that wait on the server are polled with esperar. The helpers here open the login screen, fill
 * fields and wait for a given activity to start; new accounts, alignment choice and direct API
 * calls come from the base class. The social-login account is given through system properties,
 * which the After hook clears so no test leaks its account into the next.
 */
package ar.com.elrotra.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;

import ar.com.elrotra.guia.helpers.AppSingleton;
import ar.com.elrotra.guia.helpers.SharedPreferencesManager;
import ar.com.elrotra.guia.model.Usuario;
import ar.com.elrotra.guia.view.MainActivity;
import ar.com.elrotra.guia.view.configuracion.CambiarPasswordFragment;
import ar.com.elrotra.guia.view.configuracion.ConfiguracionFragment;
import ar.com.elrotra.guia.view.home.HomeFragment;
import ar.com.elrotra.guia.view.login.LoginActivity;
import ar.com.elrotra.guia.view.login.RecuperarPasswordActivity;
import ar.com.elrotra.guia.view.login.RegistrarActivity;
import ar.com.elrotra.guia.webservice.APIClient;
import ar.com.elrotra.guia.webservice.APIInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

/**
 * Arranque y cuenta: login, invitado, registro, recuperar clave, Facebook, primera vez, cambiar
 * clave, cerrar sesión y lo que sobrevive a un reinicio.
 */
public class CuentaTest extends PruebaApp {

    @After
    public void sinCuentaFacebook() {
        // Cleared after each test, so a later test that expects no social account, such as
        // facebookSinCuentaNoEntra, really has none.
        System.clearProperty("facebook.cuenta.email");
        System.clearProperty("facebook.cuenta.nombre");
    }

    private static LoginActivity abrirLogin() {
        // setup() runs the full create, start and resume cycle, so the views are ready for clicks.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void escribir(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    private static Intent esperarActivity(Activity activity, Class<?> clase) {
        // A one-slot array is used because the lambda can only capture effectively final locals
        // but still needs to store the match.
        Intent[] iniciada = new Intent[1];
        esperar(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other classes
            // are consumed and skipped while polling.
            Intent siguiente = shadowOf(activity).getNextStartedActivity();
            if (siguiente != null && siguiente.getComponent().getClassName().equals(clase.getName())) {
                iniciada[0] = siguiente;
            }
            // Once a match is stored, later polls keep returning true even if more intents follow.
            return iniciada[0] != null;
        });
        return iniciada[0];
    }

    private static void login(LoginActivity activity, String email, String clave) {
        escribir(activity, R.id.login_txt_email, email);
        escribir(activity, R.id.login_txt_pass, clave);
        activity.findViewById(R.id.login_btn_login).performClick();
    }

    @Test
    public void loginConCuentaRegistradaAbreMainYGuardaElUsuario() {
        LoginActivity activity = abrirLogin();
        // The server accepts these credentials. A wrong pair is covered in the next test.
        login(activity, "ana@example.com", "secreta");

        esperarActivity(activity, MainActivity.class);
        // Success is checked both in memory and in the saved preferences, so the session also
        // survives a restart.
        assertEquals("ana@example.com", AppSingleton.getInstance().getUsuario().getEmail());
        assertEquals(1, SharedPreferencesManager.getUserData(activity).getIdUsuario());
    }

    @Test
    public void loginRechazaCamposVaciosSinEnviarYMuestraElErrorDelServidor() {
        LoginActivity activity = abrirLogin();
        login(activity, "", "secreta");
        // The empty-field checks happen before any request, so each toast is asserted without
        // waiting.
        assertEquals("El usuario no puede estar vacio!", ShadowToast.getTextOfLatestToast());
        login(activity, "ana@example.com", "");
        assertEquals("La contraseña no puede estar vacia!", ShadowToast.getTextOfLatestToast());
        // The progress bar stays hidden, which shows that neither empty case started a request.
        assertEquals(View.GONE, activity.findViewById(R.id.pBar).getVisibility());

        login(activity, "ana@example.com", "otra");
        // With a wrong password the server's message arrives asynchronously and must appear as a
        // toast.
        esperar(() -> "Nombre de usuario o clave incorrectos.".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login starts no screen and sets no session.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(AppSingleton.getInstance().getUsuario());
    }

    @Test
    public void lasClavesViajanEnElCuerpoDeUnPostYNoEnLaUrl() {
        APIInterface servicio = APIClient.getClient().create(APIInterface.class);
        // request() builds the OkHttp request without executing it, so method and URL can be
        // checked without sending anything.
        Request[] pedidos = {
                servicio.doLogInUsuario("ana@example.com", "secreta", 1, "es").request(),
                servicio.doRegistroUsuario("ana@example.com", "secreta", "Ana", 1, "es").request(),
                servicio.doGetCambiarClave("ana@example.com", 1, "nueva", "secreta", "es").request(),
        };
        for (Request pedido : pedidos) {
            assertEquals("POST", pedido.method());
            // The URL doubles as the assertion message, so a failure shows exactly where the
            // password appeared.
            assertFalse(pedido.url().toString(), pedido.url().toString().contains("secreta"));
        }
    }

    @Test
    public void invitadoEntraSinUsuario() {
        LoginActivity activity = abrirLogin();
        // Guest entry needs no server call, so the next activity is checked right away with no
        // waiting.
        activity.findViewById(R.id.login_btn_invitado).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppSingleton.getInstance().getUsuario());
    }

    @Test
    public void registrarCreaLaCuentaYAbreMain() throws Exception {
        RegistrarActivity activity = Robolectric.buildActivity(RegistrarActivity.class).setup().get();
        // A fresh address avoids the already-registered branch on each run.
        String email = emailNuevo();
        escribir(activity, R.id.input_name, "Nueva");
        escribir(activity, R.id.input_email, email);
        escribir(activity, R.id.input_password, "clave1");
        activity.findViewById(R.id.registrar).performClick();

        esperarActivity(activity, MainActivity.class);
        Usuario usuario = AppSingleton.getInstance().getUsuario();
        assertEquals(email, usuario.getEmail());
        assertEquals("Nueva", usuario.getNombre());
        // Logging in through the API with the new credentials proves the account exists on the
        // server. An "error" value of "no" means the login was accepted.
        assertEquals("no", api("LogInUsuario", "email", email, "clave", "clave1", "id_cliente", "1").get("error").getAsString());
    }

    @Test
    public void registrarValidaCadaCampoEnOrdenYMuestraElErrorDelServidor() {
        RegistrarActivity activity = Robolectric.buildActivity(RegistrarActivity.class).setup().get();
        // Each case breaks one field while the others are valid. Every rejection must show its
        // toast synchronously, before any request is sent.
        String[][] casos = {
                {"Nueva", "", "clave", "El email no puede estar vacio!"},
                {"Nueva", "sin-arroba", "clave", "El email es incorrecto"},
                {"Nueva", "x@example.com", "", "La clave no puede estar vacia"},
                {"", "x@example.com", "clave", "El nombre no puede estar vacio"},
        };
        for (String[] caso : casos) {
            escribir(activity, R.id.input_name, caso[0]);
            escribir(activity, R.id.input_email, caso[1]);
            escribir(activity, R.id.input_password, caso[2]);
            activity.findViewById(R.id.registrar).performClick();
            assertEquals(caso[3], ShadowToast.getTextOfLatestToast());
        }
        // The password field still holds "clave" from the last case. This email belongs to an
        // existing account, so only the server can reject it.
        escribir(activity, R.id.input_name, "Otra Ana");
        escribir(activity, R.id.input_email, "ana@example.com");
        activity.findViewById(R.id.registrar).performClick();
        esperar(() -> "El email ya esta registrado".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected registration keeps the user on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recuperarClaveInformaEnviadoAunSinCuentaYValidaElEmail() {
        RecuperarPasswordActivity activity = Robolectric.buildActivity(RecuperarPasswordActivity.class).setup().get();
        TextView detalle = activity.findViewById(R.id.restore_txt_enviado);
        String enviado = activity.getString(R.string.recuperar_pass_estado_envio_ok);

        escribir(activity, R.id.restore_txt_email, "");
        activity.findViewById(R.id.restore_btn_enviar).performClick();
        // Empty and malformed emails are rejected locally, so their messages appear without
        // waiting.
        assertEquals(activity.getString(R.string.recuperar_pass_error_email_vacio), detalle.getText().toString());
        escribir(activity, R.id.restore_txt_email, "ana@");
        activity.findViewById(R.id.restore_btn_enviar).performClick();
        assertEquals(activity.getString(R.string.recuperar_pass_error_email_invalido), detalle.getText().toString());

        // A known address and an unknown one both get the same "sent" text, so the screen does not
        // tell registered emails apart from unknown ones.
        for (String email : new String[]{"ana@example.com", emailNuevo()}) {
            escribir(activity, R.id.restore_txt_email, email);
            activity.findViewById(R.id.restore_btn_enviar).performClick();
            esperar(() -> enviado.equals(detalle.getText().toString()));
            // The text is reset so the next iteration's wait cannot pass on the previous result.
            detalle.setText("");
        }
    }

    @Test
    public void facebookRegistraLaCuentaDesconocidaYLuegoLaLoguea() throws Exception {
        String email = emailNuevo();
        // These properties give the social-login account for this test and are cleared by the
        // After hook.
        System.setProperty("facebook.cuenta.email", email);
        System.setProperty("facebook.cuenta.nombre", "Face Book");

        LoginActivity activity = abrirLogin();
        activity.findViewById(R.id.login_button).performClick();
        esperarActivity(activity, MainActivity.class);
        assertEquals(email, AppSingleton.getInstance().getUsuario().getEmail());
        assertEquals("Face Book", AppSingleton.getInstance().getUsuario().getNombre());

        // The session is cleared and the button is pressed on a new login screen. This checks that
        // the account is now simply logged in.
        AppSingleton.getInstance().setUsuario(null);
        LoginActivity otra = abrirLogin();
        otra.findViewById(R.id.login_button).performClick();
        esperarActivity(otra, MainActivity.class);
        assertEquals(email, AppSingleton.getInstance().getUsuario().getEmail());
    }

    @Test
    public void facebookSinCuentaNoEntra() {
        LoginActivity activity = abrirLogin();
        activity.findViewById(R.id.login_button).performClick();
        // Idling the main looper runs any pending callbacks before the checks that nothing
        // happened.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        // The login button is enabled again, so the screen is back in an interactive state.
        assertTrue(activity.findViewById(R.id.login_btn_login).isEnabled());
    }

    @Test
    public void primeraVezEligeLaAlineacionYAbreHome() {
        // No alignment is stored here, so MainActivity opens the setup section first.
        MainActivity activity = abrirMain();
        ConfiguracionFragment configuracion = esperarSeccion(activity, ConfiguracionFragment.class);
        // During the forced setup the Home item is hidden, because navigation is locked.
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_home).isVisible());
        ListPreference lista = configuracion.findPreference("IdAlineacion");
        // The alignment entries load asynchronously, so the test waits until both are present.
        esperar(() -> lista.getEntries() != null && lista.getEntries().length == 2);
        assertEquals("Analógica Interior", lista.getEntries()[1].toString());

        // Choosing id 2 must store it, finish the first run, reopen the menu and switch to Home.
        // The assertions below check each of these.
        lista.setValue("2");

        esperarSeccion(activity, HomeFragment.class);
        assertEquals(2, AppSingleton.getInstance().getAlineacion().getIdAlineacion());
        assertFalse(SharedPreferencesManager.esPrimeraVezEnApp(activity));
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_home).isVisible());
        assertEquals(2, SharedPreferencesManager.getAlineacionData(activity).getIdAlineacion());
    }

    @Test
    public void configuracionCambiaLaAlineacionDespues() {
        elegirAlineacion(2);
        ActivityController<MainActivity> control = Robolectric.buildActivity(MainActivity.class).setup();
        esperarSeccion(control.get(), HomeFragment.class);
        shadowOf(control.get()).clickMenuItem(R.id.nav_configuracion);
        esperarSeccion(control.get(), ConfiguracionFragment.class);
        // recreada (rotación) vuelve a cargar la lista y a escuchar la elección
        control.recreate();
        MainActivity activity = control.get();
        ConfiguracionFragment configuracion = esperarSeccion(activity, ConfiguracionFragment.class);
        ListPreference lista = configuracion.findPreference("IdAlineacion");
        esperar(() -> lista.getEntries() != null && lista.getEntries().length == 2);

        lista.setValue("1");

        esperarSeccion(activity, HomeFragment.class);
        assertEquals(1, AppSingleton.getInstance().getAlineacion().getIdAlineacion());
    }

    @Test
    public void usuarioYAlineacionSobrevivenAlReinicio() throws Exception {
        Usuario usuario = loguearUsuarioNuevo("clave");
        elegirAlineacion(2);
        AppSingleton.getInstance().setUsuario(null);
        AppSingleton.getInstance().setAlineacion(null);

        // Calling onCreate again re-reads the saved user and alignment into the static fields, as
        // a process restart would.
        RuntimeEnvironment.getApplication().onCreate();

        // Reading through a new instance shows that the restored state is shared, not tied to the
        // application object.
        assertEquals(usuario.getEmail(), new AppSingleton().getUsuario().getEmail());
        assertEquals(usuario.getIdUsuario(), AppSingleton.getInstance().getUsuario().getIdUsuario());
        assertEquals(2, AppSingleton.getInstance().getAlineacion().getIdAlineacion());
        // With an alignment restored, MainActivity skips setup and opens Home.
        esperarSeccion(abrirMain(), HomeFragment.class);
    }

    private static CambiarPasswordFragment abrirCambiarClave(MainActivity activity) {
        // Selecting the menu item with a logged-in user opens the section rather than the
        // registration dialog.
        shadowOf(activity).clickMenuItem(R.id.nav_cambiar_clave);
        return esperarSeccion(activity, CambiarPasswordFragment.class);
    }

    private static void cambiarClave(View raiz, String actual, String nueva, String confirmacion) {
        ((TextView) raiz.findViewById(R.id.change_pwd_clave_actual)).setText(actual);
        ((TextView) raiz.findViewById(R.id.change_pwd_clave_nueva)).setText(nueva);
        ((TextView) raiz.findViewById(R.id.change_pwd_clave_validar)).setText(confirmacion);
        raiz.findViewById(R.id.change_pwd_btn_cambiar).performClick();
    }

    @Test
    public void cambiarClaveValidaYLuegoCierraLaSesion() throws Exception {
        Usuario usuario = loguearUsuarioNuevo("vieja");
        elegirAlineacion(1);
        MainActivity activity = abrirMain();
        View raiz = abrirCambiarClave(activity).getView();
        TextView error = raiz.findViewById(R.id.change_pwd_error);

        // The first three cases fail locally: an empty current password, a new password equal to
        // the old one, and a confirmation that differs. A wrong current password needs the server,
        // hence the wait.
        cambiarClave(raiz, "", "nueva", "nueva");
        assertEquals(activity.getString(R.string.cambiar_pass_error_clave_actual), error.getText().toString());
        cambiarClave(raiz, "vieja", "vieja", "vieja");
        assertEquals(activity.getString(R.string.cambiar_pass_error_clave_igual), error.getText().toString());
        cambiarClave(raiz, "vieja", "nueva", "otra");
        assertEquals(activity.getString(R.string.cambiar_pass_error_clave_distinta), error.getText().toString());
        cambiarClave(raiz, "mala", "nueva", "nueva");
        esperar(() -> "La clave actual es incorrecta.".equals(error.getText().toString()));

        cambiarClave(raiz, "vieja", "nueva", "nueva");
        // A successful change shows a dialog, and its positive button leads to logout.
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        esperarActivity(activity, LoginActivity.class);
        assertNull(AppSingleton.getInstance().getUsuario());
        // The old password is now refused ("si") and the new one accepted, checked directly
        // against the server.
        assertEquals("si", api("LogInUsuario", "email", usuario.getEmail(), "clave", "vieja", "id_cliente", "1").get("error").getAsString());
        assertEquals("no", api("LogInUsuario", "email", usuario.getEmail(), "clave", "nueva", "id_cliente", "1").get("error").getAsString());
    }

    @Test
    public void cerrarSesionBorraElUsuarioGuardado() throws Exception {
        loguearUsuarioNuevo("clave");
        elegirAlineacion(1);
        MainActivity activity = abrirMain();

        shadowOf(activity).clickMenuItem(R.id.nav_cerrar_sesion);

        esperarActivity(activity, LoginActivity.class);
        assertNull(AppSingleton.getInstance().getUsuario());
        // The id reads -1 once the saved id key is removed.
        assertEquals(-1, SharedPreferencesManager.getUserData(activity).getIdUsuario());
        // Logout removes only the account keys, so the chosen alignment stays.
        assertNotNull(AppSingleton.getInstance().getAlineacion());
    }

    @Test
    public void invitadoRecibeElPedidoDeRegistroParaCambiarClave() {
        elegirAlineacion(1);
        MainActivity activity = abrirMain();
        shadowOf(activity).clickMenuItem(R.id.nav_cambiar_clave);

        // A guest has no user, so the menu item opens the registration offer synchronously instead
        // of a section.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperarActivity(activity, RegistrarActivity.class);
    }
}
