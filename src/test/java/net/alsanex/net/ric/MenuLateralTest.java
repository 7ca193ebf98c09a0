/*
 * Drives MainActivity's side drawer after a real login against the test service and checks where
 * each entry lands. Entries that swap a section into the content frame are checked through the
 * fragment tagged "Main" and the action bar title. Entries that open another screen are checked
 * through the next started intent, and the section already shown must stay in place. It also
 * checks that choosing the section already on screen keeps the same fragment instance, that the
 * invite section shows and shares the user's code, and that the three information pages open with
 * their toolbar and text.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import net.alsanex.net.ric.Controladores.Activities.*;
import net.alsanex.net.ric.Controladores.Fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajos 6 (menu lateral), 9 (invitar amigos) y 21 (paginas de informacion). */
public class MenuLateralTest extends PruebaBase {

    /**
     * The login must come first so MainActivity finds a stored user; setup() carries the activity
     * through create, start and resume.
     */
    private MainActivity abrirInicio() {
        sesion("ana", "anaclave01");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fires the item as if it were tapped, then drains the main looper so fragment transactions
     * and posted work finish before the caller inspects anything.
     */
    private static void elegir(MainActivity main, int entrada) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entrada, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment seccion(MainActivity main) {
        // Every check finds the shown section by the tag "Main"; if a section were shown without
        // that tag this returns null and the callers fail on getClass().
        return main.getSupportFragmentManager().findFragmentByTag("Main");
    }

    /** Elige la entrada y comprueba la seccion que queda en content_frame y el titulo. */
    private static Fragment comprobarSeccion(MainActivity main, int entrada, Class<?> clase, String titulo) {
        elegir(main, entrada);
        assertEquals(clase, seccion(main).getClass());
        assertEquals(titulo, main.getSupportActionBar().getTitle().toString());
        return seccion(main);
    }

    @Test
    public void cadaEntradaAbreSuSeccionOSuPantalla() {
        MainActivity main = abrirInicio();
        // Each row holds the menu id, the expected fragment class and the title. One activity is
        // reused, so each choice replaces the previous section. Two entries share the title "Mi
        // red" but must show different fragments.
        Object[][] secciones = {
                {R.id.nav_compensacion, FragmentCompensaciones.class, "Comisiones"},
                {R.id.nav_invitar_amigos, FragmentMiRed.class, "Mi red"},
                {R.id.nav_mi_red, FragmentAfiliados.class, "Mi red"},
                {R.id.nav_recargas, FragmetRecargasPaquetes.class, "Recargas"},
                {R.id.nav_apuestas, FragmetApuestas.class, "Apuestas Deportivas"},
                {R.id.nav_historial, FragmentHistorialRecarga.class, "Historial Recargas"},
                {R.id.nav_billetera, FragmentBilletera.class, "Billetera"},
                {R.id.nav_trans, FragmentHistorialTransferencias.class, "Historial Transferencias"}};
        for (Object[] s : secciones) {
            comprobarSeccion(main, (Integer) s[0], (Class<?>) s[1], (String) s[2]);
        }
        Object[][] pantallas = {
                {R.id.nav_reg_deposito, ActivityFoto.class}, {R.id.tienda, ActivityTienda.class},
                {R.id.qr_reader, ActivityQRReader.class}, {R.id.nav_ajustes, ActivityAjustes.class},
                {R.id.nav_info_general, ActivityInfo.class}, {R.id.nav_plan_compensacion, ActivityPlan.class},
                {R.id.nav_acerca_de, ActivityAcercaDe.class}};
        for (Object[] p : pantallas) {
            elegir(main, (Integer) p[0]);
            // getNextStartedActivity consumes the intent, so each pass sees only the intent
            // started by its own choice.
            assertEquals(((Class<?>) p[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Opening a screen must leave the frame alone: the last section from the first loop,
            // transfer history, is still there.
            assertEquals(FragmentHistorialTransferencias.class, seccion(main).getClass());
        }
        // Home goes last, so it also proves the start section can come back; its title is the app
        // name string.
        comprobarSeccion(main, R.id.nav_home, FragmentMain.class, texto(R.string.app_name));
    }

    @Test
    public void laSeccionMostradaNoSeRecarga() {
        MainActivity main = abrirInicio();
        Fragment inicio = seccion(main);
        elegir(main, R.id.nav_home);
        // assertSame rather than a class check: choosing the displayed entry again must not build
        // a new fragment.
        assertSame(inicio, seccion(main));
        Fragment recargas = comprobarSeccion(main, R.id.nav_recargas, FragmetRecargasPaquetes.class, "Recargas");
        elegir(main, R.id.nav_recargas);
        // The same rule is checked on a second section, so it is not special to the start section.
        assertSame(recargas, seccion(main));
    }

    @Test
    public void invitarAmigosMuestraElCodigoYComparteLaInvitacion() {
        MainActivity main = abrirInicio();
        Fragment invitar = comprobarSeccion(main, R.id.nav_invitar_amigos, FragmentMiRed.class, "Mi red");
        assertEquals("ana", ((TextView) invitar.getView().findViewById(R.id.codigoTxt)).getText().toString());
        invitar.getView().findViewById(R.id.compartirBtn).performClick();
        Intent compartir = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("text/plain", compartir.getType());
        // The expected text is the compartir string, then the user name and a space, then the link
        // string, with nothing else between them.
        assertEquals(texto(R.string.compartir) + "ana " + texto(R.string.link), compartir.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void paginasDeInformacionMuestranSuTextoConBarra() {
        MainActivity main = abrirInicio();
        Object[][] paginas = {
                {R.id.nav_acerca_de, ActivityAcercaDe.class, "Acerca de RicApp"},
                {R.id.nav_info_general, ActivityInfo.class, "Información general"},
                {R.id.nav_plan_compensacion, ActivityPlan.class, "Plan de compensación"}};
        for (Object[] p : paginas) {
            elegir(main, (Integer) p[0]);
            // siguiente asserts that the started intent names the expected class, then builds that
            // activity from the same intent.
            Activity pagina = siguiente(main, ((Class<?>) p[1]).asSubclass(Activity.class));
            // la barra de la pagina hace de barra de accion: lleva el titulo de la app
            assertEquals(texto(R.string.app_name), ((Toolbar) pagina.findViewById(R.id.toolbar)).getTitle().toString());
            // The page's layout root is the first child of the content view. The code expects the
            // root's second child to be a ScrollView whose first child is the TextView, so
            // reordering the layout breaks this.
            ViewGroup raiz = (ViewGroup) ((ViewGroup) pagina.findViewById(android.R.id.content)).getChildAt(0);
            String contenido = ((TextView) ((ScrollView) raiz.getChildAt(1)).getChildAt(0)).getText().toString();
            // The content is passed as the failure message so the whole text shows up; only the
            // leading heading is compared.
            assertTrue(contenido, contenido.startsWith((String) p[2]));
        }
    }
}
