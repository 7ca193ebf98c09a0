/*
 * Tests sign-up: the form reached from the splash and login screens, the wizard screens before it,
 * and the profile screen's toolbar. A valid form must store the new user's credentials and profile
 * through UsuarioLogeado and open MainActivity. Bad fields must raise one dialog and one toast
 * that list every error, with no new screen and no stored user. A referral code the service
 * rejects must show the service's message and keep the form open.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.ActivityNumeroTelefono;
import net.alsanex.net.ric.Controladores.Activities.ActivityReferido;
import net.alsanex.net.ric.Controladores.Activities.ActivityRegistro;
import net.alsanex.net.ric.Controladores.Activities.CrearPerfilActivity;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Controladores.Activities.SplashActivity;
import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Trabajos 3 (registro, tambien rechazado por el servicio) y 22 (pantallas del asistente de registro). */
public class RegistroTest extends PruebaBase {

    private static final int TOLIMA = 30; // posicion en la lista, tras la indicacion "Departamento"

    @Test
    public void registrarseGuardaElUsuarioNuevoYAbreElInicio() {
        ActivityRegistro registro = formulario();
        // Country position 1 is the first entry after the prompt, and the referral code is an
        // existing user.
        llenar(registro, "Fabio", "Suárez", "1070809010", "fabioclave6", "fabioclave6", 1, TOLIMA, "Ibagué", "ana", "3006667788");
        registro.findViewById(R.id.finalizarBtn).performClick();
        // The next screen only opens after the service answers, so this waits for it.
        esperarSiguiente(registro, MainActivity.class);
        assertTrue(registro.isFinishing());
        assertEquals("fabio", UsuarioLogeado.getUsuario(contexto()));
        assertEquals("fabioclave6", UsuarioLogeado.getContrasena(contexto()));
        assertEquals("6", UsuarioLogeado.getId(contexto()));
        assertEquals("ana", UsuarioLogeado.getCodigoReferido(contexto()));
        Usuario nuevo = UsuarioLogeado.obtenerUsuario(contexto());
        assertEquals("Fabio", nuevo.nombres);
        // The stored country and department are ids, not the spinner positions 1 and TOLIMA that
        // were chosen.
        assertEquals(69, nuevo.paisId);
        assertEquals(342, nuevo.departamentoId);
        assertEquals("Ibagué", nuevo.ciudad);
    }

    @Test
    public void formularioVacioMuestraCadaError() {
        ActivityRegistro registro = formulario();
        // Empty fields, the prompt position 0 in both spinners, and a confirmation that differs
        // from the empty password.
        llenar(registro, "", "", "", "", "otra", 0, 0, "", "", "");
        registro.findViewById(R.id.finalizarBtn).performClick();
        // The expected text fixes the exact order in which the screen must report errors; it is
        // not field order, since the referral message comes right after the name message.
        String errores = errores(R.string.tamano_nombres, R.string.referido_invalido, R.string.tamano_apellidos,
                R.string.tamano_cedula, R.string.tamano_contrasena, R.string.seleccionar_departamento,
                R.string.seleccionar_pais, R.string.diligenciar_ciudad, R.string.diligenciar_celular,
                R.string.contrasena_no_coincide);
        esperarDialogo(errores);
        assertEquals(errores, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registro).getNextStartedActivity());
        // An empty user name means nothing was stored.
        assertEquals("", UsuarioLogeado.getUsuario(contexto()));
    }

    @Test
    public void datosDemasiadoLargosMuestranSusErrores() {
        ActivityRegistro registro = formulario();
        // Twenty-one letters, used with a 13-digit id number and a 13-character password. The
        // other fields are valid, so only the five length messages are expected.
        String veintiuno = "abcdefghijklmnopqrstu";
        llenar(registro, veintiuno, veintiuno, "1234567890123", "clavemuylarga", "clavemuylarga", 1, TOLIMA, "Ibagué",
                veintiuno, "3006667788");
        registro.findViewById(R.id.finalizarBtn).performClick();
        esperarDialogo(errores(R.string.tamano_nombres, R.string.referido_invalido, R.string.tamano_apellidos,
                R.string.tamano_cedula, R.string.tamano_contrasena));
        assertNull(shadowOf(registro).getNextStartedActivity());
    }

    @Test
    public void registroRechazadoMuestraElMensajeYSigueEnElFormulario() {
        ActivityRegistro registro = formulario();
        llenar(registro, "Fabio", "Suárez", "1070809010", "fabioclave6", "fabioclave6", 1, TOLIMA, "Ibagué", "nadie", "3006667788");
        registro.findViewById(R.id.finalizarBtn).performClick();
        // This message comes from the service, not from the string resources.
        esperarDialogo("El código de referido no existe");
        assertNull(shadowOf(registro).getNextStartedActivity());
        assertFalse(registro.isFinishing());
        assertEquals("", UsuarioLogeado.getUsuario(contexto()));
    }

    @Test
    public void asistenteLlenaSusListasYLlevaAlFormulario() {
        // Wizard path: phone number screen, Next, referral screen, Skip, registration form.
        ActivityNumeroTelefono telefono = Robolectric.buildActivity(ActivityNumeroTelefono.class).setup().get();
        telefono.findViewById(R.id.btnSiguiente).performClick();
        ActivityReferido referido = siguiente(telefono, ActivityReferido.class);
        referido.findViewById(R.id.btnOmitirReferido).performClick();
        ActivityRegistro registro = siguiente(referido, ActivityRegistro.class);
        assertNotNull(registro.findViewById(R.id.finalizarBtn));

        // The lists are read from the phone screen, which fills them itself. The 34 departments
        // include the prompt at 0, which puts Tolima at TOLIMA.
        SpinnerAdapter paises = ((Spinner) telefono.findViewById(R.id.paisesSpinner)).getAdapter();
        assertEquals(2, paises.getCount());
        assertEquals("Pais", paises.getItem(0));
        assertEquals("Colombia", paises.getItem(1));
        SpinnerAdapter departamentos = ((Spinner) telefono.findViewById(R.id.depSpinner)).getAdapter();
        assertEquals(34, departamentos.getCount());
        assertEquals("Tolima", departamentos.getItem(TOLIMA));
        SpinnerAdapter ciudades = ((Spinner) telefono.findViewById(R.id.ciudadSpinner)).getAdapter();
        assertEquals("Ciudad", ciudades.getItem(0));
        assertEquals("Ibague", ciudades.getItem(1));
    }

    @Test
    public void crearPerfilAbreConSuBarra() {
        CrearPerfilActivity crear = Robolectric.buildActivity(CrearPerfilActivity.class).setup().get();
        Toolbar barra = crear.findViewById(R.id.toolbar);
        assertEquals(texto(R.string.app_name), barra.getTitle());
        ActionBar accion = crear.getSupportActionBar();
        // The back arrow is enabled through the DISPLAY_HOME_AS_UP bit of the display options.
        assertTrue((accion.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    private static ActivityRegistro formulario() {
        // Starts from the app's launcher intent so the splash screen runs as it would on a cold
        // start and then opens login.
        Intent lanzador = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        ActivityLogIn ingreso = siguiente(Robolectric.buildActivity(SplashActivity.class, lanzador).setup().get(), ActivityLogIn.class);
        ingreso.findViewById(R.id.registrarseBtn).performClick();
        return siguiente(ingreso, ActivityRegistro.class);
    }

    private static void llenar(ActivityRegistro registro, String nombre, String apellidos, String cedula, String clave,
                               String confirmar, int pais, int departamento, String ciudad, String referido, String celular) {
        // User name and email are fixed; all other fields come from the arguments.
        escribir(registro, R.id.usuarioTxt, "fabio");
        escribir(registro, R.id.correoTxt, "fabio@correo.example");
        escribir(registro, R.id.nombreTxt, nombre);
        escribir(registro, R.id.apellidosTxt, apellidos);
        escribir(registro, R.id.cedulaTxt, cedula);
        escribir(registro, R.id.contrasenaTxt, clave);
        escribir(registro, R.id.confirmarTxt, confirmar);
        escribir(registro, R.id.ciudadTxt, ciudad);
        escribir(registro, R.id.referidoTxt, referido);
        escribir(registro, R.id.celularTxt, celular);
        ((Spinner) registro.findViewById(R.id.paisesSpinner)).setSelection(pais);
        ((Spinner) registro.findViewById(R.id.departamentosSpinner)).setSelection(departamento);
    }

    private static void escribir(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    /**
     * Each message is preceded by a newline, so for ids A and B the result is "\nA\nB", leading
     * newline included, and it must match the dialog exactly.
     */
    private static String errores(int... ids) {
        StringBuilder texto = new StringBuilder();
        for (int id : ids) {
            texto.append('\n').append(texto(id));
        }
        return texto.toString();
    }
}
