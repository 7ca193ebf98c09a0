/*
 * Covers app start through SplashActivity, the launcher activity. With no session it opens
 * ActivityLogIn. With a saved session the service accepts, it opens MainActivity. With a saved
 * password that no longer matches, it shows the cambio_contrasena toast and opens the login
 * screen. lanzar builds SplashActivity from the package's launch intent.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Controladores.Activities.SplashActivity;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Trabajo 1: arranque y sesion guardada. */
public class InicioTest extends PruebaBase {

    @Test
    public void sinSesionGuardadaAbreElIngreso() {
        Intent lanzador = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        // The launch intent must target SplashActivity, so these tests start the app the way a
        // launcher does.
        assertEquals(SplashActivity.class.getName(), lanzador.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, lanzador).setup().get();
        siguiente(splash, ActivityLogIn.class);
    }

    @Test
    public void usuarioGuardadoIngresaDeNuevoYAbreElInicio() {
        sesion("ana", "anaclave01");
        SplashActivity splash = lanzar();
        esperarSiguiente(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("ana", UsuarioLogeado.getUsuario(contexto()));
    }

    @Test
    public void contrasenaCambiadaAvisaYAbreElIngreso() {
        // Saves ana with a password other than anaclave01, which the service accepts, so the login
        // attempt at start fails.
        UsuarioLogeado.setUsuarioContrasena(contexto(), "ana", "claveanterior", "ana@correo.example", "1", "",
                "Ana María", "Rojas", "", "1990-04-12", "F", "69", "342", "Ibagué");
        SplashActivity splash = lanzar();
        esperarSiguiente(splash, ActivityLogIn.class);
        assertEquals(texto(R.string.cambio_contrasena), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    private static SplashActivity lanzar() {
        Intent lanzador = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, lanzador).setup().get();
    }
}
