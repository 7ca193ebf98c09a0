/*
 * Tests the home screen that MainActivity shows as the fragment tagged "Main". That covers the
 * user's name and code, the balance and referral count loaded from the service, and
 * pull-to-refresh after another user's transfer. It also covers the seven options of the circular
 * menu. abrirInicio stores ana's session before building MainActivity, so the screen has a user to
 * show. transferir posts a form straight to the service's transaction.php, changing ana's balance
 * outside the app.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.hitomi.cmlibrary.CircleMenu;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import net.alsanex.net.ric.Controladores.Activities.ActivityInfo;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Controladores.Fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajo 5: la pantalla de inicio (FragmentMain en MainActivity). */
public class InicioAppTest extends PruebaBase {

    private MainActivity abrirInicio() {
        sesion("ana", "anaclave01");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String texto(Fragment fragmento, int id) {
        return ((TextView) fragmento.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void muestraDatosDelUsuarioYRefrescaElSaldo() throws Exception {
        MainActivity main = abrirInicio();
        Fragment inicio = main.getSupportFragmentManager().findFragmentByTag("Main");
        assertTrue(inicio instanceof FragmentMain);
        assertEquals("Ana María", texto(inicio, R.id.nombreTxt));
        assertEquals("ana", texto(inicio, R.id.codigoTxt));
        // Balance and referral count arrive after loading, so the test waits for both. The balance
        // uses dot thousands and comma decimals.
        esperar(() -> "150.000,00".equals(texto(inicio, R.id.coinTxt)) && "2".equals(texto(inicio, R.id.referidosTxt)));
        // No processing dialog may remain once the data is shown.
        assertNull("sigue el dialogo procesando", textoDialogo());

        // beto le transfiere 25000 a ana en el servicio; ana desliza hacia abajo para refrescar
        assertTrue(transferir("uid=2&uidrec=ana&valorss=25000&token=222222").contains("\"cod\":1"));
        SwipeRefreshLayout refresco = inicio.getView().findViewById(R.id.swiperefresh);
        deslizarParaRefrescar(refresco);
        esperar(() -> "175.000,00".equals(texto(inicio, R.id.coinTxt)));
        assertFalse(refresco.isRefreshing());
    }

    @Test
    public void menuCircularAbreSusSieteDestinos() {
        MainActivity main = abrirInicio();
        // Indexed by menu option minus one. Entries 2 and 6 are null because option 3 starts a
        // share Intent and option 7 opens ActivityInfo, not a fragment.
        Object[][] secciones = {{FragmentCompensaciones.class, "Comisiones"}, {FragmentAfiliados.class, "Mi red"}, null,
                {FragmetRecargasPaquetes.class, "Recargas"}, {FragmentHistorialRecarga.class, "Historial Recargas"},
                {FragmentBilletera.class, "Billetera"}, null};
        for (int i = 0; i < 7; i++) {
            // Looked up on each round because the fragment under "Main" changes with every
            // section.
            Fragment inicio = main.getSupportFragmentManager().findFragmentByTag("Main");
            assertTrue(inicio instanceof FragmentMain);
            CircleMenu menu = inicio.getView().findViewById(R.id.circle_menu);
            // The menu must be opened before its options can be clicked. Both are found by content
            // description.
            botonMenu(menu, "Abrir menú").performClick();
            botonMenu(menu, "Opción " + (i + 1)).performClick();
            // Advances the main looper clock by 500 ms, so work the menu posts with a delay runs
            // before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (i == 2) {
                Intent compartir = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_SEND, compartir.getAction());
                assertEquals("text/plain", compartir.getType());
                // The shared text is the compartir string, ana's username, one space, then the
                // link string.
                assertEquals(texto(R.string.compartir) + "ana " + texto(R.string.link), compartir.getStringExtra(Intent.EXTRA_TEXT));
            } else if (i == 6) {
                siguiente(main, ActivityInfo.class);
            } else {
                assertEquals("opcion " + i, secciones[i][0], main.getSupportFragmentManager().findFragmentByTag("Main").getClass());
                assertEquals(secciones[i][1], main.getSupportActionBar().getTitle().toString());
                ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static View botonMenu(CircleMenu menu, String descripcion) {
        ArrayList<View> encontrados = new ArrayList<>();
        menu.findViewsWithText(encontrados, descripcion, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one view must match, so a missing or repeated description fails here.
        assertEquals(descripcion, 1, encontrados.size());
        return encontrados.get(0);
    }

    /** Otro usuario transfiere en el servicio (transaction.php), fuera de esta pantalla. */
    private static String transferir(String formulario) throws Exception {
        HttpURLConnection conexion = (HttpURLConnection) new URL(servicio.url() + "transaction.php").openConnection();
        // setDoOutput makes the connection send the form as a POST body.
        conexion.setDoOutput(true);
        try (OutputStream salida = conexion.getOutputStream()) {
            salida.write(formulario.getBytes("UTF-8"));
        }
        // Reads the whole reply as UTF-8 text for the caller to check.
        return new String(conexion.getInputStream().readAllBytes(), "UTF-8");
    }
}
