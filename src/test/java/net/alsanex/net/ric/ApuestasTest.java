/*
 * Robolectric tests for the sports-betting top-up, opened from the MainActivity drawer, through
 * the operator grid and into ApuestasActivity. The success path checks the dialog text, the
 * cleared form and that confirming the dialog closes the activity. The error path sends four bad
 * requests in a row on the same screen and checks the dialog for each.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.alsanex.net.ric.Controladores.Activities.ApuestasActivity;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Utilidades.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trabajo 11: recarga de apuestas deportivas. */
public class ApuestasTest extends PruebaBase {

    @Test
    public void recargaDeApuestaDesdeElMenu() {
        ApuestasActivity apuesta = abrirOperador("ana", "anaclave01");
        // Apuestas Norte tiene id 1, igual que un operador de paquetes: solo con bandera 2 es valida
        assertEquals("Apuestas Norte", Variables.operadorActualApuesta.operador);
        recargar(apuesta, "1020304050", "15000", "111111");
        // The balance in the message is 150000 less the 15000 sent, where 150000 is the starting
        // balance BilleteraTest also reads for ana.
        esperarDialogo("Recarga exitosa de $15000 al 1020304050. Saldo disponible: $135000");
        assertEquals("", ((EditText) apuesta.findViewById(R.id.cedulaTxt)).getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(apuesta.isFinishing());
    }

    @Test
    public void erroresValorTokenYSaldo() {
        ApuestasActivity apuesta = abrirOperador("beto", "betoclave02");
        // Each call reuses the open screen and changes only the field under test.
        recargar(apuesta, "1030405060", "", "222222");
        esperarDialogo("Valor no válido");
        recargar(apuesta, "1030405060", "99999999999", "222222");
        esperarDialogo(texto(R.string.verifique_datos));
        recargar(apuesta, "1030405060", "10000", "000000");
        esperarDialogo(texto(R.string.token_incorrecto));
        // A wrong token shows both a dialog and a toast with the same text.
        assertEquals(texto(R.string.token_incorrecto), ShadowToast.getTextOfLatestToast());
        recargar(apuesta, "1030405060", "60000", "222222");
        esperarDialogo(texto(R.string.saldo_insuficiente));
        // None of the four errors closes the screen.
        assertFalse(apuesta.isFinishing());
    }

    private static ApuestasActivity abrirOperador(String usuario, String clave) {
        sesion(usuario, clave);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_apuestas, 0);
        // Runs pending main-thread work so the fragment chosen from the drawer is attached and has
        // its view before it is looked up by the tag Main.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("Main").getView().findViewById(R.id.gridview);
        // The adapter is set only once the operator reply arrives, so the test waits for it
        // instead of checking at once.
        esperar(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // performItemClick needs a row view, taken here from the adapter for position 0, the first
        // operator.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return siguiente(main, ApuestasActivity.class);
    }

    private static void recargar(ApuestasActivity apuesta, String cedula, String valor, String token) {
        ((EditText) apuesta.findViewById(R.id.cedulaTxt)).setText(cedula);
        ((EditText) apuesta.findViewById(R.id.valorTxt)).setText(valor);
        ((EditText) apuesta.findViewById(R.id.token_verifcacion)).setText(token);
        apuesta.findViewById(R.id.recargarBtn).performClick();
    }
}
