/*
 * Tests phone top-ups. Each test logs in, opens the recharges section from the drawer, taps an
 * operator in its grid and opens the RecargasActivity that starts. recargar then fills the phone,
 * an optional value and the token and submits, and the result is read from the dialog the screen
 * shows once the service answers. A package top-up must also lower the balance shown later in the
 * wallet. A missing package, a wrong token and a low balance must each leave the screen open with
 * their own message.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Controladores.Activities.RecargasActivity;
import net.alsanex.net.ric.Controladores.Adapters.OperadorAdapter;
import net.alsanex.net.ric.Utilidades.Variables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trabajo 10: recargas de celular por paquete o por valor libre. */
public class RecargasTest extends PruebaBase {

    /**
     * Set by abrirOperador so a test can return to the drawer after the top-up screen closes.
     */
    private MainActivity main;

    @Test
    public void recargaDePaqueteDescuentaElSaldo() {
        RecargasActivity recarga = abrirOperador("ana", "anaclave01", 0);
        // Tapping grid position 0 must set the shared current operator before the screen opens.
        assertEquals("Movil Rojo", Variables.operadorActual.operador);
        Spinner paquetes = recarga.findViewById(R.id.paquetesSpinner);
        assertEquals(3, paquetes.getAdapter().getCount());
        assertEquals("Paquete 1 GB 7 días", paquetes.getAdapter().getItem(1));

        paquetes.setSelection(1);
        recargar(recarga, null, "111111");
        // The figures fit a starting balance of 150000: 150000 − 10000 = 140000 here, and 150000 −
        // 5000 = 145000 in the free value test.
        esperarDialogo("Recarga exitosa de $10000 al 3105550101. Saldo disponible: $140000");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the success dialog finishes the top-up screen.
        assertTrue(recarga.isFinishing());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_billetera, 0);
        // The wallet loads asynchronously, so this polls until its view exists and shows the same
        // 140000, written with dot grouping and comma decimals.
        esperar(() -> {
            View billetera = main.getSupportFragmentManager().findFragmentByTag("Main").getView();
            return billetera != null && "140.000,00".equals(((TextView) billetera.findViewById(R.id.saldoTxt)).getText().toString());
        });
    }

    @Test
    public void recargaDeValorLibre() {
        RecargasActivity recarga = abrirOperador("ana", "anaclave01", 1);
        // This operator takes a free value, so the package spinner is hidden and the value field
        // is shown.
        assertEquals(View.GONE, recarga.findViewById(R.id.paquetesSpinner).getVisibility());
        assertEquals(View.VISIBLE, recarga.findViewById(R.id.valorTxt).getVisibility());
        // An oversized value is refused first, then the same screen is reused with a valid 5000.
        recargar(recarga, "99999999999", "111111");
        esperarDialogo(texto(R.string.verifique_datos));
        recargar(recarga, "5000", "111111");
        esperarDialogo("Recarga exitosa de $5000 al 3105550101. Saldo disponible: $145000");
    }

    @Test
    public void erroresSinPaqueteTokenYSaldo() {
        RecargasActivity recarga = abrirOperador("elena", "elenaclave5", 2);
        // sin paquete: aviso y ningun envio (ni dialogo de espera ni otra respuesta)
        int dialogos = ShadowDialog.getShownDialogs().size();
        recargar(recarga, null, "555555");
        // No polling is needed here: the warning is expected without a round trip, so one looper
        // drain is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(texto(R.string.verifique_datos), textoDialogo());
        assertEquals(dialogos + 1, ShadowDialog.getShownDialogs().size());

        ((Spinner) recarga.findViewById(R.id.paquetesSpinner)).setSelection(1);
        recargar(recarga, null, "999999");
        esperarDialogo(texto(R.string.token_incorrecto));
        // A wrong token is reported both in a dialog and in a toast.
        assertEquals(texto(R.string.token_incorrecto), ShadowToast.getTextOfLatestToast());
        recargar(recarga, null, "555555");
        esperarDialogo(texto(R.string.saldo_insuficiente));
        // None of the three errors closes the screen.
        assertFalse(recarga.isFinishing());
    }

    private RecargasActivity abrirOperador(String usuario, String clave, int posicion) {
        sesion(usuario, clave);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_recargas, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper drain above makes sure the section's view exists before the grid is looked
        // up.
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("Main").getView().findViewById(R.id.gridview);
        // The operator list comes from the service, so this waits for the adapter.
        esperar(() -> grid.getAdapter() != null);
        assertTrue(grid.getAdapter() instanceof OperadorAdapter);
        assertEquals(3, grid.getAdapter().getCount());
        // getView builds the cell passed to the click; the position is also used as the item id.
        grid.performItemClick(grid.getAdapter().getView(posicion, null, grid), posicion, posicion);
        return siguiente(main, RecargasActivity.class);
    }

    /**
     * A null valor leaves the value field untouched, which is what package operators need; the
     * phone number is always the same.
     */
    private static void recargar(RecargasActivity recarga, String valor, String token) {
        ((EditText) recarga.findViewById(R.id.telefonoTxt)).setText("3105550101");
        if (valor != null) {
            ((EditText) recarga.findViewById(R.id.valorTxt)).setText(valor);
        }
        ((EditText) recarga.findViewById(R.id.token_verifcacion)).setText(token);
        recarga.findViewById(R.id.recargarBtn).performClick();
    }
}
