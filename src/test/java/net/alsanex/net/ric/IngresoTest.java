/*
 * Covers logging in from ActivityLogIn, reached from the launcher intent through SplashActivity.
 * escribirYEntrar types the username and password and taps the login button. On success,
 * MainActivity starts, the login screen finishes and UsuarioLogeado holds the user's data. On
 * failure, a warning dialog appears and the screen stays open.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Controladores.Activities.SplashActivity;
import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajo 2: iniciar sesion desde la pantalla de ingreso. */
public class IngresoTest extends PruebaBase {

    @Test
    public void ingresarGuardaElUsuarioYAbreElInicio() {
        ActivityLogIn ingreso = ingreso();
        escribirYEntrar(ingreso, "ana", "anaclave01");
        esperarSiguiente(ingreso, MainActivity.class);
        assertTrue(ingreso.isFinishing());
        // The stored values come from the service reply: id "1", the names, and departamentoId 342
        // for ana.
        assertEquals("ana", UsuarioLogeado.getUsuario(contexto()));
        assertEquals("anaclave01", UsuarioLogeado.getContrasena(contexto()));
        assertEquals("1", UsuarioLogeado.getId(contexto()));
        Usuario guardado = UsuarioLogeado.obtenerUsuario(contexto());
        assertEquals("Ana María", guardado.nombres);
        assertEquals("Rojas", guardado.apellidos);
        assertEquals(342, guardado.departamentoId);
    }

    @Test
    public void contrasenaErradaMuestraElAvisoYSeQueda() {
        ActivityLogIn ingreso = ingreso();
        escribirYEntrar(ingreso, "ana", "otraclave");
        esperarDialogo(texto(R.string.verifique_usuario_contrasena));
        assertNull(shadowOf(ingreso).getNextStartedActivity());
        assertFalse(ingreso.isFinishing());
        // A failed login leaves the stored username empty.
        assertEquals("", UsuarioLogeado.getUsuario(contexto()));
    }

    @Test
    public void servicioCaidoMuestraElAvisoYSeQueda() {
        // Points the app's static base URL at another path under the test service. The expected
        // result is the same warning as for a wrong password.
        Conexion.URL = servicio.url() + "caido/";
        ActivityLogIn ingreso = ingreso();
        escribirYEntrar(ingreso, "ana", "anaclave01");
        esperarDialogo(texto(R.string.verifique_usuario_contrasena));
        assertFalse(ingreso.isFinishing());
    }

    private static ActivityLogIn ingreso() {
        Intent lanzador = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        // Reaches the login screen the way a launch with no saved session does.
        return siguiente(Robolectric.buildActivity(SplashActivity.class, lanzador).setup().get(), ActivityLogIn.class);
    }

    private static void escribirYEntrar(ActivityLogIn ingreso, String usuario, String contrasena) {
        ((EditText) ingreso.findViewById(R.id.nombreTxt)).setText(usuario);
        ((EditText) ingreso.findViewById(R.id.contrasenaTxt)).setText(contrasena);
        ingreso.findViewById(R.id.ingresarBtn).performClick();
    }
}
