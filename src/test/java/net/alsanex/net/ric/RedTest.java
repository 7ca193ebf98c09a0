/*
 * Tests the referral network section, which lists a user's referrals by level. After login, each
 * test opens the section from the drawer, takes the progress dialog it shows, and waits on the
 * list adapter or on that dialog closing. The cases are a user with four referrals over three
 * levels, one with none, and a down service followed by a pull-to-refresh once the URL works
 * again.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Trabajo 8: mi red, los referidos de los tres niveles. */
public class RedTest extends PruebaBase {

    @Test
    public void redDeAnaMuestraLosTresNiveles() {
        sesion("ana", "anaclave01");
        View vista = abrirRed();
        // The latest dialog right after opening is taken as the section's progress dialog.
        Dialog progreso = ShadowDialog.getLatestDialog();
        ListView lista = vista.findViewById(R.id.lista);
        esperar(() -> lista.getAdapter() != null);

        // Four rows in order: two first-level, one second-level and one third-level referral.
        assertEquals(4, lista.getAdapter().getCount());
        String[][] filas = {{"beto", "Alberto Gómez", "Primer Nivel"}, {"carla", "Carla Díaz", "Primer Nivel"},
                {"dario", "Darío Pérez", "Segundo Nivel"}, {"elena", "Elena Castro", "Tercer Nivel"}};
        for (int i = 0; i < filas.length; i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            assertEquals(filas[i][0], texto(fila, R.id.txtUsuario));
            assertEquals(filas[i][1], texto(fila, R.id.txtNombre));
            assertEquals(filas[i][2], texto(fila, R.id.txtNivel));
        }
        View beto = lista.getAdapter().getView(0, null, lista);
        assertEquals("3002223344", texto(beto, R.id.txtTel));
        assertEquals("2025-07-15", texto(beto, R.id.txtFecha));
        // When there are rows the empty message is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, vista.findViewById(R.id.txtNoTiene).getVisibility());
        assertFalse(progreso.isShowing());
    }

    @Test
    public void sinReferidosMuestraNoTieneYCierraElProgreso() {
        sesion("elena", "elenaclave5");
        View vista = abrirRed();
        Dialog progreso = ShadowDialog.getLatestDialog();
        esperar(() -> !progreso.isShowing());

        assertEquals(View.VISIBLE, vista.findViewById(R.id.txtNoTiene).getVisibility());
        assertEquals("No tiene Referidos", texto(vista, R.id.txtNoTiene));
        // With no referrals no adapter is set at all.
        assertEquals(null, ((ListView) vista.findViewById(R.id.lista)).getAdapter());
    }

    @Test
    public void servicioCaidoCierraElProgresoYRefrescarPideDesdeElPrimerNivel() throws Exception {
        sesion("ana", "anaclave01");
        // Points requests at a "caido/" path, which the test expects to fail, to stand for an
        // outage.
        Conexion.URL = servicio.url() + "caido/";
        View vista = abrirRed();
        Dialog progreso = ShadowDialog.getLatestDialog();
        esperar(() -> !progreso.isShowing());
        // A failed load shows the same empty message as having no referrals.
        assertEquals(View.VISIBLE, vista.findViewById(R.id.txtNoTiene).getVisibility());

        // The URL is restored before the gesture so the refresh reaches the working service.
        Conexion.URL = servicio.url();
        SwipeRefreshLayout refresco = vista.findViewById(R.id.swiperefresh);
        deslizarParaRefrescar(refresco);
        ListView lista = vista.findViewById(R.id.lista);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(4, lista.getAdapter().getCount());
        // The refresh indicator must be switched off once the list has loaded.
        assertFalse(refresco.isRefreshing());
    }

    /**
     * Expects a session to be stored already; the looper drain lets the fragment create its view.
     */
    private static View abrirRed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_mi_red, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("Main").getView();
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }
}
