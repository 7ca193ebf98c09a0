package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajo 1: arranque y sesion guardada. */
public class InicioTest extends PruebaBase {

    @Test
    public void sinSesionGuardadaAbreElIngreso() {
        Intent lanzador = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        assertEquals(SplashActivity.class.getName(), lanzador.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, lanzador).setup().get();
        siguiente(splash, ActivityLogIn.class);
    }
}
