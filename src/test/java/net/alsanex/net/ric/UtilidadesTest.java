/*
 * Tests two public helpers under Robolectric. The first checks that Utils.setBadgeCount puts a
 * BadgeDrawable into the ic_badge layer of a LayerDrawable. That badge draws a red circle with the
 * count, is reused by later calls and draws no circle for 0. The second checks that a
 * ProductoAdapter row shows name, formatted price and points. Tapping the row's image must open a
 * dialog showing the same drawable, and a tap on that enlarged image must leave the dialog no
 * longer showing.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.*;
import android.graphics.drawable.*;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsanex.net.ric.Controladores.Adapters.ProductoAdapter;
import net.alsanex.net.ric.Controladores.Fragments.FragmentTienda;
import net.alsanex.net.ric.Logica.BadgeDrawable;
import net.alsanex.net.ric.Modelos.Producto;
import net.alsanex.net.ric.Utilidades.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Trabajo 23: ayudas publicas (insignia con la cantidad, imagen de producto ampliada). */
public class UtilidadesTest extends PruebaBase {

    @Test
    public void insigniaDibujaLaCantidadYSeReutiliza() {
        // The transparent second layer exists so that setBadgeCount finds a layer with id ic_badge
        // to replace.
        LayerDrawable icono = new LayerDrawable(new Drawable[] {new ColorDrawable(Color.WHITE), new ColorDrawable(0)});
        icono.setId(1, R.id.ic_badge);
        // Matches the 96x96 bitmap drawn into below.
        icono.setBounds(0, 0, 96, 96);
        Utils.setBadgeCount(contexto(), icono, 5);
        Drawable insignia = icono.findDrawableByLayerId(R.id.ic_badge);
        assertTrue(insignia instanceof BadgeDrawable);
        Canvas lienzo = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        icono.draw(lienzo);
        // The shadow canvas records draw calls, so the badge is checked through the first recorded
        // circle's paint and the first text event rather than pixels.
        assertEquals(Color.RED, shadowOf(lienzo).getDrawnCircle(0).paint.getColor());
        assertEquals("5", shadowOf(lienzo).getDrawnTextEvent(0).text);

        // A count of 0 must keep the same badge instance and record no circle.
        Utils.setBadgeCount(contexto(), icono, 0);
        assertSame(insignia, icono.findDrawableByLayerId(R.id.ic_badge));
        // A fresh canvas, so events recorded by the first draw don't count here.
        lienzo = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        icono.draw(lienzo);
        assertFalse(shadowOf(lienzo).hasDrawnCircle());
    }

    @Test
    public void tocarLaImagenDeUnProductoLaMuestraAmpliada() {
        FragmentActivity actividad = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentTienda tienda = new FragmentTienda();
        // commitNow attaches the fragment before the adapter receives it.
        actividad.getSupportFragmentManager().beginTransaction().add(tienda, "tienda").commitNow();
        Producto licuadora = new Producto();
        licuadora.nombre = "Licuadora";
        licuadora.precio = 85000;
        licuadora.puntos = 8500;
        // The image is served by the test service, and the row is expected to hold a drawable
        // already.
        licuadora.imagen = servicio.url() + "licuadora.png";
        ArrayList<Producto> productos = new ArrayList<>();
        productos.add(licuadora);
        // A null convertView makes getView inflate a new row.
        View fila = new ProductoAdapter(actividad, R.layout.producto_fila, productos, tienda).getView(0, null, new ListView(actividad));
        assertEquals("Licuadora", ((TextView) fila.findViewById(R.id.nombreTxt)).getText().toString());
        // 85000 must appear with a dot as thousands separator, while the points stay unformatted.
        assertEquals("$ 85.000", ((TextView) fila.findViewById(R.id.precioTxt)).getText().toString());
        assertEquals("8500 puntos", ((TextView) fila.findViewById(R.id.puntosTxt)).getText().toString());

        ImageView imagen = fila.findViewById(R.id.imagen);
        assertNotNull(imagen.getDrawable());
        imagen.performClick();
        Dialog ampliacion = ShadowDialog.getLatestDialog();
        assertTrue(ampliacion.isShowing());
        // The enlarged ImageView is expected as the first child of the dialog's content view.
        ImageView ampliada = (ImageView) ((ViewGroup) ampliacion.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog shares the row's Drawable object rather than loading a new one.
        assertSame(imagen.getDrawable(), ampliada.getDrawable());
        ampliada.performClick();
        assertFalse("tocar la imagen ampliada no la cierra", ampliacion.isShowing());
    }
}
