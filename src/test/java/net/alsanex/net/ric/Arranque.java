package net.alsanex.net.ric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

/**
 * El arranque de la app en Robolectric, su anfitrion aqui (no es una prueba del conjunto: corre
 * con -Dtest=Arranque): abre la actividad lanzadora del manifiesto como Android, contra el
 * sustituto del servicio web, sigue las pantallas que abre e imprime lo que muestra la ultima.
 * Con graficos nativos (ArranqueImagen) la guarda tambien en target/arranque.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque extends PruebaBase {

    @Test
    public void arrancar() throws Exception {
        System.out.println("Servicio web: " + servicio.url());
        Intent intent = contexto().getPackageManager().getLaunchIntentForPackage(contexto().getPackageName());
        Activity pantalla = null;
        while (intent != null) {
            System.out.println("Abre " + intent.getComponent().getClassName());
            Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            pantalla = Robolectric.buildActivity(clase, intent).setup().get();
            final Activity actual = pantalla;
            // una pantalla sin vista propia (la de inicio) abre la siguiente, quiza tras el servicio
            if (actual.isFinishing()) {
                intent = shadowOf(actual).getNextStartedActivity();
            } else {
                intent = null;
            }
        }
        View raiz = pantalla.getWindow().getDecorView();
        imprimir(raiz, "");
        if (!ShadowView.useRealGraphics()) {
            return;
        }
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/arranque.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla guardada en target/arranque.png");
    }

    private static void imprimir(View vista, String sangria) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        String nombre = vista.getId() > 0 ? vista.getResources().getResourceEntryName(vista.getId()) : "";
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            System.out.println(sangria + vista.getClass().getSimpleName() + " " + nombre + ": " + texto.getText() + (texto.getHint() != null ? " [" + texto.getHint() + "]" : ""));
        } else if (!nombre.isEmpty()) {
            System.out.println(sangria + vista.getClass().getSimpleName() + " " + nombre);
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i), sangria + "  ");
            }
        }
    }
}
