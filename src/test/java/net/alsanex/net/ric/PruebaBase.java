package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Logica.Usuarios;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servicio.ServicioWeb;

/**
 * Base de las pruebas: el sustituto del servicio web en este equipo, Conexion.URL apuntando a el,
 * y ayudas para esperar respuestas y seguir de una pantalla a la siguiente.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    protected static ServicioWeb servicio;

    @Before
    public void prepararServicio() {
        if (servicio == null) {
            servicio = new ServicioWeb(0);
            servicio.iniciar();
        }
        servicio.reiniciar();
        Conexion.URL = servicio.url();
    }

    protected static Context contexto() {
        return RuntimeEnvironment.getApplication();
    }

    /** Corre el hilo principal hasta que se cumpla la condicion (las respuestas llegan por el). */
    protected static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            assertTrue("la condicion no se cumplio a tiempo", System.currentTimeMillis() < fin);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Abre la pantalla que la actividad dada inicio, como lo haria Android. */
    protected static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrio ninguna pantalla", intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Espera a que la actividad abra otra pantalla y la devuelve abierta. */
    protected static <T extends Activity> T esperarSiguiente(final Activity desde, Class<T> clase) {
        esperar(() -> shadowOf(desde).peekNextStartedActivity() != null);
        return siguiente(desde, clase);
    }

    /** Inicia sesion en el servicio y guarda el usuario como lo hace la app. */
    protected static void sesion(String usuario, String contrasena) {
        final boolean[] listo = {false};
        Usuarios.ingresar(usuario, contrasena, datos -> {
            try {
                Usuarios.actualizarUsuario(datos, contexto());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            listo[0] = true;
        }, contexto());
        esperar(() -> listo[0]);
    }

    /** Texto del ultimo dialogo mostrado, o null si no hay uno visible. */
    protected static String textoDialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo == null || !dialogo.isShowing()) {
            return null;
        }
        if (dialogo instanceof MaterialDialog) {
            TextView contenido = ((MaterialDialog) dialogo).getContentView();
            return contenido == null ? null : contenido.getText().toString();
        }
        TextView mensaje = dialogo.findViewById(android.R.id.message);
        return mensaje == null ? null : mensaje.getText().toString();
    }

    /** Espera a que se muestre un dialogo con el texto dado. */
    protected static void esperarDialogo(String texto) {
        esperar(() -> texto.equals(textoDialogo()));
    }

    /**
     * El gesto de refrescar. En un equipo el aviso al OnRefreshListener llega al acabar la animacion
     * del indicador, que Robolectric no entrega (no hay otra via publica): se avisa al oyente registrado.
     */
    protected static void deslizarParaRefrescar(SwipeRefreshLayout vista) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = vista.getWidth() / 2f;
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 10; i++) {
            vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 5 + 40 * i, 0));
        }
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 405, 0));
        assertTrue("el gesto no activo el indicador", vista.isRefreshing());
        Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(vista)).onRefresh();
    }

    protected static String texto(int id) {
        return contexto().getString(id);
    }
}
