/*
 * Tests the store: its two tabs, the products and partner-store grids, and the purchase screen.
 * Each test logs in, opens the store from the drawer and uses grilla to wait until the wanted
 * tab's fragment has a grid with an adapter. tocar taps a cell and returns the activity it starts.
 * comprar fills quantity and token, taps buy and answers the confirmation dialog, and the
 * service's answer is read from the dialog after it. Response codes, a down service and cancelling
 * are each judged by the dialog text and by whether the screen finishes.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.ActivityTienda;
import net.alsanex.net.ric.Controladores.Activities.ActivityTiendaConvenios;
import net.alsanex.net.ric.Controladores.Activities.ComprasActivity;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Controladores.Fragments.GridFragment;
import net.alsanex.net.ric.Controladores.Fragments.GridFragmentConvenios;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Trabajos 15 y 16: tienda con sus pestanas de productos y convenios, y la compra. */
public class TiendaTest extends PruebaBase {

    @Test
    public void productosAbrenLaCompra() {
        ActivityTienda tienda = abrirTienda();
        TabLayout tabs = tienda.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Productos", tabs.getTabAt(0).getText().toString());
        assertEquals("Convenios", tabs.getTabAt(1).getText().toString());

        GridView grid = grilla(tienda, GridFragment.class);
        // Names are checked in adapter order. The grid shows a price as "$ 60000", while the
        // purchase screen shows the bare number.
        assertEquals(Arrays.asList("Licuadora", "Olla arrocera", "Audífonos", "Cargador rápido"), nombres(grid));
        assertEquals("$ 60000", celda(grid, 1, R.id.precio));

        ComprasActivity compra = tocar(tienda, grid, 1, ComprasActivity.class);
        assertEquals("Olla arrocera", textoDe(compra, R.id.productoTxt));
        assertEquals("60000", textoDe(compra, R.id.precioTxt));
        assertEquals("Incluye cuchara y vaso medidor", textoDe(compra, R.id.infoTxt));

        // la flecha de la barra sube a la tienda, su pantalla padre en el manifiesto (el cierre de
        // las pantallas de la tarea lo hace Android, no Robolectric)
        assertTrue(shadowOf(compra).clickMenuItem(android.R.id.home));
        // Up navigation resolves to the store through the parent declared for the purchase screen.
        assertEquals(ActivityTienda.class.getName(), compra.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void conveniosMuestranSusProductos() {
        ActivityTienda tienda = abrirTienda();
        ((TabLayout) tienda.findViewById(R.id.tabs)).getTabAt(1).select();
        GridView grid = grilla(tienda, GridFragmentConvenios.class);
        assertEquals(Arrays.asList("Tienda Hogar", "Tecno Barrio"), nombres(grid));

        ActivityTiendaConvenios convenio = tocar(tienda, grid, 1, ActivityTiendaConvenios.class);
        GridView productos = convenio.findViewById(R.id.gridview1);
        // A partner's products load on their own, so this waits for that grid's adapter.
        esperar(() -> productos.getAdapter() != null);
        assertEquals(Arrays.asList("Audífonos", "Cargador rápido"), nombres(productos));

        ComprasActivity compra = tocar(convenio, productos, 1, ComprasActivity.class);
        assertEquals("Cargador rápido", textoDe(compra, R.id.productoTxt));
        assertEquals("25000", textoDe(compra, R.id.precioTxt));

        // de vuelta en Productos, la celda tocada abre su propio producto
        ((TabLayout) tienda.findViewById(R.id.tabs)).getTabAt(0).select();
        // The products grid is looked up again instead of reusing the earlier reference, so
        // whatever view the tab shows now is used.
        ComprasActivity otra = tocar(tienda, grilla(tienda, GridFragment.class), 0, ComprasActivity.class);
        assertEquals("Licuadora", textoDe(otra, R.id.productoTxt));
    }

    @Test
    public void compraConfirmadaEsExitosa() {
        // Position 3 is "Cargador rápido" at 25000, so two units cost 50000.
        ComprasActivity compra = abrirCompra(3);
        comprar(compra, "2", "111111", DialogAction.POSITIVE);
        esperarDialogo(texto(R.string.compra_exitosa));
        boton(DialogAction.POSITIVE).performClick();
        assertTrue(compra.isFinishing());
    }

    @Test
    public void codigosDeRespuestaDeLaCompra() {
        // One screen goes through three answers in turn. A wrong token keeps it open, an empty
        // quantity asks for the data, and a low balance finishes it once its dialog is accepted.
        ComprasActivity compra = abrirCompra(0);
        comprar(compra, "1", "000000", DialogAction.POSITIVE);
        esperarDialogo(texto(R.string.token_incorrecto));
        boton(DialogAction.POSITIVE).performClick();
        assertFalse(compra.isFinishing());

        comprar(compra, "", "111111", DialogAction.POSITIVE);
        esperarDialogo(texto(R.string.diligenciar_datos));

        comprar(compra, "2", "111111", DialogAction.POSITIVE);
        esperarDialogo(texto(R.string.saldo_insuficiente));
        boton(DialogAction.POSITIVE).performClick();
        assertTrue(compra.isFinishing());
    }

    @Test
    public void compraConElServicioCaidoDiceQueFalloElServidor() {
        ComprasActivity compra = abrirCompra(0);
        // The URL is changed only after the screen is open, so only the purchase request goes to
        // the failing path.
        Conexion.URL = servicio.url() + "caido/";
        comprar(compra, "1", "111111", DialogAction.POSITIVE);
        esperarDialogo(texto(R.string.error_de_servidor));
    }

    @Test
    public void cancelarCierraLaCompra() {
        ComprasActivity compra = abrirCompra(1);
        // Cancelling in the confirmation dialog is enough to finish the screen.
        comprar(compra, "1", "111111", DialogAction.NEGATIVE);
        assertTrue(compra.isFinishing());
    }

    private static ActivityTienda abrirTienda() {
        sesion("ana", "anaclave01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.tienda, 0);
        return siguiente(main, ActivityTienda.class);
    }

    /** La grilla de la pestana con el fragmento dado, cuando ya tiene sus filas. */
    private static GridView grilla(ActivityTienda tienda, Class<? extends Fragment> clase) {
        // A one-element array because the lambda can only capture effectively final locals.
        GridView[] grid = {null};
        esperar(() -> {
            for (Fragment f : tienda.getSupportFragmentManager().getFragments()) {
                // The class must match exactly, and the fragment must already have a view; a later
                // match in the loop overwrites an earlier one.
                if (f.getClass() == clase && f.getView() != null) {
                    grid[0] = f.getView().findViewById(R.id.gridview);
                }
            }
            return grid[0] != null && grid[0].getAdapter() != null;
        });
        return grid[0];
    }

    private static List<String> nombres(GridView grid) {
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            nombres.add(celda(grid, i, R.id.nombre));
        }
        return nombres;
    }

    private static String celda(GridView grid, int posicion, int id) {
        // Passing null as convertView builds a new cell view on every call.
        return ((TextView) grid.getAdapter().getView(posicion, null, grid).findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T tocar(Activity desde, GridView grid, int posicion, Class<T> clase) {
        grid.performItemClick(grid.getAdapter().getView(posicion, null, grid), posicion, posicion);
        // The looper drain makes sure the click's startActivity is recorded before siguiente reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return siguiente(desde, clase);
    }

    private static String textoDe(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    private static ComprasActivity abrirCompra(int posicion) {
        ActivityTienda tienda = abrirTienda();
        return tocar(tienda, grilla(tienda, GridFragment.class), posicion, ComprasActivity.class);
    }

    private static void comprar(ComprasActivity compra, String cantidad, String token, DialogAction accion) {
        ((EditText) compra.findViewById(R.id.cantidadTxt)).setText(cantidad);
        ((EditText) compra.findViewById(R.id.token_verifcacion2)).setText(token);
        compra.findViewById(R.id.comprarBtn).performClick();
        // The confirmation dialog appears without a round trip, so it is read at once.
        assertEquals("Confirmar Compra", textoDialogo());
        // Checks the button's label before pressing it: "Comprar" for POSITIVE, "Cancelar" for
        // NEGATIVE.
        assertEquals(accion == DialogAction.POSITIVE ? "Comprar" : "Cancelar", boton(accion).getText().toString());
        boton(accion).performClick();
    }

    private static TextView boton(DialogAction accion) {
        // The latest dialog must be a MaterialDialog, or this cast fails.
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(accion);
    }
}
