/*
 * Exercises three sections opened from MainActivity's drawer: commissions, recharge history and
 * transfer history. Each test logs in as ana and opens a section with abrir. It sets a start and
 * end date through the DatePickerDialog each date field opens, then taps the search button and
 * waits for the progress dialog to close. It then reads rows through the ListView's adapter and
 * totals from TextViews. Helpers take one-based months, and elegirFecha converts them for the
 * picker. The tests also cover searching without dates, an empty range, a repeated search, and
 * pull-to-refresh before and after a search.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Modelos.Transferencia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Trabajos 7, 12 y 14: comisiones, historial de recargas e historial de transferencias. */
public class HistorialesTest extends PruebaBase {

    @Test
    public void comisionesDelRangoMuestranFilasYTotales() {
        sesion("ana", "anaclave01");
        View vista = abrir(main(), R.id.nav_compensacion);
        // Arguments are (anio, mes, dia), unlike rango, which takes the day before the month.
        elegirFecha(vista, R.id.initial_date, 2026, 1, 1);
        elegirFecha(vista, R.id.final_date, 2026, 3, 5);
        // The date field shows the chosen date as dd/MM/yyyy.
        assertEquals("01/01/2026", texto(vista, R.id.initial_date));
        assertEquals("05/03/2026", texto(vista, R.id.final_date));
        buscar(vista);

        ListView lista = vista.findViewById(R.id.lista);
        // Five of ana's commissions fall between 1 January and 5 March 2026.
        assertEquals(5, lista.getAdapter().getCount());
        // Row amounts use dot thousands and comma decimals. txtComisionSum instead shows a raw
        // double with "Ricoins" appended and no space.
        assertEquals("1.000,00 Ricoins", celda(lista, 0, R.id.txtUsuario));
        assertEquals("Alberto Gómez", celda(lista, 0, R.id.txtReferido));
        assertEquals("1", celda(lista, 0, R.id.txtNivel));
        assertEquals("2026-01-10 10:00:00", celda(lista, 0, R.id.txtFecha));
        assertEquals("200,00 Ricoins", celda(lista, 3, R.id.txtUsuario));
        assertEquals("3", celda(lista, 3, R.id.txtNivel));
        assertEquals("5", texto(vista, R.id.txtComisionCount));
        assertEquals("2750.0Ricoins", texto(vista, R.id.txtComisionSum));
        assertEquals(View.INVISIBLE, vista.findViewById(R.id.txtNoTieneComision).getVisibility());
    }

    @Test
    public void historialDeRecargasConNombresYEstado() {
        sesion("ana", "anaclave01");
        View vista = abrir(main(), R.id.nav_historial);
        // The whole of 2026, from 1 January to 31 December.
        rango(vista, 1, 1, 31, 12);

        ListView lista = vista.findViewById(R.id.lista);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("Movil Rojo", celda(lista, 0, R.id.txtOperador));
        assertEquals("Paquete 1 GB 7 días", celda(lista, 0, R.id.txtPaquete));
        // Rows show "$ " with dot grouping, whereas txtRecargaSum below is a plain double.
        assertEquals("$ 10.000", celda(lista, 0, R.id.txtUsuario));
        assertEquals("3105550101", celda(lista, 0, R.id.txtnumero));
        assertEquals("Exitosa", celda(lista, 0, R.id.txtEstado));
        assertEquals("Movil Azul", celda(lista, 1, R.id.txtOperador));
        // This row shows "Recarga" in the package column, where rows 0 and 2 name a package.
        assertEquals("Recarga", celda(lista, 1, R.id.txtPaquete));
        assertEquals("Paquete 3 GB 15 días", celda(lista, 2, R.id.txtPaquete));
        assertEquals("Rechazada", celda(lista, 2, R.id.txtEstado));
        assertEquals("3", texto(vista, R.id.txtRecargaCount));
        assertEquals("35000.0", texto(vista, R.id.txtRecargaSum));
        assertEquals(View.INVISIBLE, vista.findViewById(R.id.txtNoTiene).getVisibility());
    }

    @Test
    public void historialDeTransferenciasEnviadasYRecibidas() {
        sesion("ana", "anaclave01");
        View vista = abrir(main(), R.id.nav_trans);
        rango(vista, 1, 1, 31, 12);

        ListView lista = vista.findViewById(R.id.lista);
        assertEquals(3, lista.getAdapter().getCount());
        assertEquals("Alberto Gómez", celda(lista, 0, R.id.txtNombre));
        assertEquals("$ 20.000", celda(lista, 0, R.id.txtUsuario));
        assertEquals("2026-01-15 10:00:00", celda(lista, 0, R.id.txtFecha));
        assertEquals("Carla Díaz", celda(lista, 1, R.id.txtNombre));
        assertEquals("$ 5.000", celda(lista, 2, R.id.txtUsuario));
        // Adapter items are Transferencia objects whose tipo separates sent from received. Here
        // row 0 was sent and row 2 received.
        assertEquals("Enviada", ((Transferencia) lista.getAdapter().getItem(0)).tipo);
        assertEquals("Recibida", ((Transferencia) lista.getAdapter().getItem(2)).tipo);
        // txtTransferSum totals sent transfers and txtTransfer2Sum received ones. Row 2 is the
        // only received row, so 5000.0 matches its "$ 5.000", and sent rows 0 and 1 add to
        // 30000.0.
        assertEquals("30000.0", texto(vista, R.id.txtTransferSum));
        assertEquals("5000.0", texto(vista, R.id.txtTransfer2Sum));
        assertEquals(View.INVISIBLE, vista.findViewById(R.id.txtNoTiene).getVisibility());

        // una segunda busqueda reemplaza las filas de la primera
        rango(vista, 1, 2, 31, 12);
        // Starting on 1 February drops Alberto's 15 January row, leaving two rows. The sent total
        // falls from 30000.0 to 10000.0, which is Carla's row alone.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Carla Díaz", celda(lista, 0, R.id.txtNombre));
        assertEquals("10000.0", texto(vista, R.id.txtTransferSum));
    }

    @Test
    public void buscarSinFechasMuestraSinRegistrosYCierraElProgreso() {
        sesion("ana", "anaclave01");
        MainActivity main = main();
        // Each pair is a drawer entry and its no-records TextView; two sections share the id
        // txtNoTiene.
        int[][] secciones = {{R.id.nav_compensacion, R.id.txtNoTieneComision},
                {R.id.nav_historial, R.id.txtNoTiene}, {R.id.nav_trans, R.id.txtNoTiene}};
        for (int[] seccion : secciones) {
            View vista = abrir(main, seccion[0]);
            // With no dates picked, the search still shows and closes a progress dialog. It shows
            // the no-records text and never sets an adapter.
            buscar(vista);
            assertEquals(View.VISIBLE, vista.findViewById(seccion[1]).getVisibility());
            assertNull(((ListView) vista.findViewById(R.id.lista)).getAdapter());
        }
    }

    @Test
    public void unRangoSinRegistrosVaciaLaListaDeComisionesYRecargas() {
        sesion("ana", "anaclave01");
        MainActivity main = main();
        int[][] secciones = {{R.id.nav_compensacion, R.id.txtNoTieneComision, R.id.txtComisionCount},
                {R.id.nav_historial, R.id.txtNoTiene, R.id.txtRecargaCount}};
        for (int[] seccion : secciones) {
            View vista = abrir(main, seccion[0]);
            // A full-year search first, so the list has rows, then 1 April to 30 November, which
            // returns none.
            rango(vista, 1, 1, 31, 12);
            rango(vista, 1, 4, 30, 11);
            assertEquals(View.VISIBLE, vista.findViewById(seccion[1]).getVisibility());
            // The adapter stays set but empty and the count shows "0", so no rows from the first
            // search remain.
            assertEquals(0, ((ListView) vista.findViewById(R.id.lista)).getAdapter().getCount());
            assertEquals("0", texto(vista, seccion[2]));
        }
    }

    @Test
    public void deslizarAntesDeBuscarNoCargaYDespuesRepiteLaBusqueda() throws Exception {
        sesion("ana", "anaclave01");
        MainActivity main = main();
        for (int seccion : new int[] {R.id.nav_compensacion, R.id.nav_historial, R.id.nav_trans}) {
            View vista = abrir(main, seccion);
            SwipeRefreshLayout refresco = vista.findViewById(R.id.swiperefresh);
            ListView lista = vista.findViewById(R.id.lista);
            // A swipe before any search must not load: refreshing has stopped once the looper
            // idles, and no adapter appears.
            deslizarParaRefrescar(refresco);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(refresco.isRefreshing());
            assertNull(lista.getAdapter());

            // After a real search, a swipe repeats it, and the row count must come back unchanged.
            rango(vista, 1, 1, 31, 12);
            int filas = lista.getAdapter().getCount();
            deslizarParaRefrescar(refresco);
            esperar(() -> !refresco.isRefreshing());
            assertEquals(filas, lista.getAdapter().getCount());
        }
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Abre la seccion desde el cajon de navegacion y devuelve la vista de su fragmento. */
    private static View abrir(MainActivity main, int entrada) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entrada, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The section fragment takes the "Main" tag in place of the home screen, so this tag finds
        // the section just opened.
        return main.getSupportFragmentManager().findFragmentByTag("Main").getView();
    }

    /** Elige en el selector las fechas del 2026 (dia, mes) y busca. */
    private static void rango(View vista, int diaIni, int mesIni, int diaFin, int mesFin) {
        elegirFecha(vista, R.id.initial_date, 2026, mesIni, diaIni);
        elegirFecha(vista, R.id.final_date, 2026, mesFin, diaFin);
        buscar(vista);
    }

    private static void elegirFecha(View vista, int campo, int anio, int mes, int dia) {
        vista.findViewById(campo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is taken as the newest dialog, so the field click must have opened it.
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: mes 3 (March) becomes 2.
        selector.updateDate(anio, mes - 1, dia);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Toca Buscar y espera a que se cierre el dialogo de progreso. */
    private static void buscar(View vista) {
        vista.findViewById(R.id.button).performClick();
        // Taken right after the click, so this relies on the click having shown the progress
        // dialog.
        Dialog progreso = ShadowDialog.getLatestDialog();
        esperar(() -> !progreso.isShowing());
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    private static String celda(ListView lista, int fila, int id) {
        // Builds a fresh row view from the adapter, with no recycled view, and reads the TextView
        // with the given id.
        return texto(lista.getAdapter().getView(fila, null, lista), id);
    }
}
