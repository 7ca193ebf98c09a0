/*
 * Checks the deposit-receipt photo screen. Picking an image through the system picker shows it,
 * and sending uploads its bytes to the test service. An unreadable or missing image is refused
 * with the imagen_incorrecta toast. abrirFoto logs in as ana and reaches ActivityFoto from the
 * drawer. elegir answers the picker request with a file Uri, and files live in a per-test
 * temporary folder.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import net.alsanex.net.ric.Controladores.Activities.ActivityFoto;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trabajo 17: foto del comprobante de deposito. */
public class DepositoTest extends PruebaBase {

    /**
     * Bytes decoded once from the Base64 constant. The first test writes them to a file and
     * expects the service to store exactly these bytes.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void fotoElegidaSeEnviaYSeGuarda() throws Exception {
        ActivityFoto foto = abrirFoto();
        File archivo = carpeta.newFile("deposito.png");
        Files.write(archivo.toPath(), PNG);
        elegir(foto, Uri.fromFile(archivo));
        // The picked file must decode into a bitmap shown in the ImageView before sending is
        // tried.
        assertTrue(((ImageView) foto.findViewById(R.id.imagen)).getDrawable() instanceof BitmapDrawable);

        foto.findViewById(R.id.enviarBtn).performClick();
        TextView respuesta = foto.findViewById(R.id.respuestaTxt);
        // Waits for the service's reply text rather than checking right after the click.
        esperar(() -> "Depósito recibido".equals(respuesta.getText().toString()));
        // Fetches what the service stored for user id "1", which IngresoTest shows is ana's id.
        assertArrayEquals(PNG, servicio.deposito("1"));
    }

    @Test
    public void sinFotoLegibleNoSeEnvia() {
        ActivityFoto foto = abrirFoto();
        // Dialogs shown so far, recorded to prove at the end that no progress dialog opened.
        int dialogos = ShadowDialog.getShownDialogs().size();
        foto.findViewById(R.id.enviarBtn).performClick();
        // With nothing chosen yet, sending is refused with the toast.
        assertEquals(texto(R.string.imagen_incorrecta), ShadowToast.getTextOfLatestToast());

        // Reset so the next assertion only sees a toast produced by the following step.
        ShadowToast.reset();
        // Points at a file that was never created, so the picker answer cannot be read.
        elegir(foto, Uri.fromFile(new File(carpeta.getRoot(), "no-existe.png")));
        assertEquals(texto(R.string.imagen_incorrecta), ShadowToast.getTextOfLatestToast());
        // The failed load leaves the ImageView without a drawable.
        assertNull(((ImageView) foto.findViewById(R.id.imagen)).getDrawable());

        ShadowToast.reset();
        foto.findViewById(R.id.enviarBtn).performClick();
        assertEquals(texto(R.string.imagen_incorrecta), ShadowToast.getTextOfLatestToast());
        // ningun envio: sin dialogo de espera
        assertEquals(dialogos, ShadowDialog.getShownDialogs().size());
    }

    private static ActivityFoto abrirFoto() {
        sesion("ana", "anaclave01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reg_deposito, 0);
        return siguiente(main, ActivityFoto.class);
    }

    /** Pulsa seleccionar y responde al selector de imagenes con la Uri dada, como lo haria Android. */
    private static void elegir(ActivityFoto foto, Uri uri) {
        foto.findViewById(R.id.seleccionarBtn).performClick();
        Intent pedido = shadowOf(foto).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        assertEquals("image/*", pedido.getType());
        shadowOf(foto).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the main-looper work posted by the result, so the caller's assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
