/*
 * Robolectric tests for the wallet screen opened from the MainActivity drawer. One checks that a
 * transfer succeeds, clears the form and reloads the balance. The other sends four failing
 * transfers in a row and checks the dialog that each reply shows.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.alsanex.net.ric.Controladores.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajo 13: billetera, saldo y transferencias. */
public class BilleteraTest extends PruebaBase {

    @Test
    public void transferenciaRecargaElSaldo() {
        View billetera = abrirBilletera();
        TextView saldo = billetera.findViewById(R.id.saldoTxt);
        // The balance arrives asynchronously and is shown with two decimals, '.' between thousands
        // and ',' before decimals, as 150.000,00.
        esperar(() -> "150.000,00".equals(saldo.getText().toString()));

        transferir(billetera, "beto", "20000", "111111");
        esperarDialogo(texto(R.string.transferencia_exitosa));
        assertEquals("", texto(billetera, R.id.nombreTxt));
        assertEquals("", texto(billetera, R.id.valorTxt));
        assertEquals("", texto(billetera, R.id.token_verifcacion));
        // 130.000,00 is 150000 less the 20000 sent, so the balance is fetched again after a
        // success.
        esperar(() -> "130.000,00".equals(saldo.getText().toString()));
    }

    @Test
    public void cadaCodigoDeRespuestaMuestraSuDialogo() {
        View billetera = abrirBilletera();
        transferir(billetera, "beto", "", "111111");
        esperarDialogo(texto(R.string.verifique_datos));
        // With a valid value and token, only the unknown user name zoe can cause this error.
        transferir(billetera, "zoe", "1000", "111111");
        esperarDialogo(texto(R.string.usuario_no_existe));
        // 222222 differs from the 111111 that succeeds for ana, so only the token is wrong.
        transferir(billetera, "beto", "1000", "222222");
        esperarDialogo(texto(R.string.token_incorrecto));
        // 150001 is one more than the 150000 balance, the smallest whole amount that fails for
        // lack of funds.
        transferir(billetera, "beto", "150001", "111111");
        esperarDialogo(texto(R.string.saldo_insuficiente));
        // un error deja los datos escritos para corregirlos
        assertEquals("beto", texto(billetera, R.id.nombreTxt));
        assertEquals("150001", texto(billetera, R.id.valorTxt));
    }

    private static View abrirBilletera() {
        sesion("ana", "anaclave01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_billetera, 0);
        // Lets the fragment transaction started from the drawer run, so the fragment tagged Main
        // has a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("Main").getView();
    }

    private static void transferir(View billetera, String usuario, String valor, String token) {
        ((EditText) billetera.findViewById(R.id.nombreTxt)).setText(usuario);
        ((EditText) billetera.findViewById(R.id.valorTxt)).setText(valor);
        ((EditText) billetera.findViewById(R.id.token_verifcacion)).setText(token);
        billetera.findViewById(R.id.transferirBtn).performClick();
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }
}
