/*
 * Tests ActivityQRReader, opened from MainActivity's drawer. Its scan button either asks for the
 * camera permission or replaces the screen content with a ZXingScannerView. Before each test a
 * back camera at 90 degrees is registered with ShadowCamera, and it is removed afterwards. The
 * tests cover the permission request and its rationale dialog, and the scanner freeing its camera
 * on pause and taking it back on resume. The last test draws a QR code into a synthetic NV21 frame
 * inside the scanner's framing rectangle and feeds it to onPreviewFrame; a result dialog then
 * shows the decoded text.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import net.alsanex.net.ric.Controladores.Activities.ActivityQRReader;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Trabajo 20: el lector de codigos QR. */
public class LectorQrTest extends PruebaBase {

    /**
     * Text encoded into the QR code; the result dialog must show exactly this string.
     */
    private static final String CODIGO = "ricapp:transferir?usuario=beto&valor=5000";

    /** El equipo tiene una camara trasera montada a 90 grados, como un telefono. */
    @Before
    public void camaraTrasera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The 90-degree orientation makes the scanner treat frames as rotated, which the
        // coordinate mapping in the decode test relies on.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void quitarCamara() {
        ShadowCamera.clearCameraInfo();
    }

    /** Abre el lector desde el menu lateral y toca Escanear QR. */
    private ActivityQRReader escanear() {
        return escanear(abrir()).get();
    }

    private ActivityController<ActivityQRReader> abrir() {
        sesion("ana", "anaclave01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.qr_reader, 0);
        // Built from the Intent MainActivity started, so the reader gets the same extras as in the
        // app.
        return Robolectric.buildActivity(ActivityQRReader.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static ActivityController<ActivityQRReader> escanear(ActivityController<ActivityQRReader> lector) {
        botonEscanear(lector.get()).performClick();
        return lector;
    }

    private static View pantalla(ActivityQRReader lector) {
        // First child of the content root: the starting layout, or the ZXingScannerView once
        // scanning begins.
        return ((ViewGroup) lector.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** La camara que el escaner tiene abierta, o null. */
    private static Object camara(View escaner) {
        // Read by reflection from the scanner's field; the tests treat null as the camera being
        // released.
        return ReflectionHelpers.getField(escaner, "mCameraWrapper");
    }

    private static Button botonEscanear(ActivityQRReader lector) {
        // Expects the scan button as the second child of the content root's first child; changing
        // that layout breaks this lookup.
        return (Button) ((ViewGroup) ((ViewGroup) lector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void sinPermisoPideLaCamaraSinAbrirla() {
        ActivityQRReader lector = escanear();
        PermissionsRequest pedido = shadowOf(lector).getLastRequestedPermission();
        assertNotNull("no se pidio permiso", pedido);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, pedido.requestedPermissions);
        // Without the permission the scanner view is not put on screen.
        assertFalse(pantalla(lector) instanceof ZXingScannerView);

        // tras una negativa se explica para que es la camara y se pide al aceptar
        shadowOf(lector.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActivityQRReader otro = escanear();
        assertNull(shadowOf(otro).getLastRequestedPermission());
        assertEquals("Se necesita la cámara para escanear el código QR", textoDialogo());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog makes the request, but the scanner still does not appear without a
        // grant.
        assertNotNull(shadowOf(otro).getLastRequestedPermission());
        assertFalse(pantalla(otro) instanceof ZXingScannerView);
    }

    @Test
    public void salirDelLectorSueltaLaCamaraYVolverLaRetoma() {
        shadowOf((Application) contexto()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ActivityQRReader> lector = escanear(abrir());
        View escaner = pantalla(lector.get());
        // Waits for the camera field to be set rather than checking right after the click.
        esperar(() -> camara(escaner) != null);
        lector.pause();
        // Pausing must release the camera straight away, with no wait.
        assertNull(camara(escaner));
        lector.resume();
        esperar(() -> camara(escaner) != null);
    }

    @Test
    public void conPermisoLeeUnCodigoQrYMuestraElResultado() throws Exception {
        shadowOf((Application) contexto()).grantPermissions(Manifest.permission.CAMERA);
        ActivityQRReader lector = escanear();
        assertNull(shadowOf(lector).getLastRequestedPermission());
        ZXingScannerView escaner = (ZXingScannerView) ((ViewGroup) lector.findViewById(android.R.id.content)).getChildAt(0);

        // el sensor da cuadros apaisados; con el telefono vertical el escaner los gira 90 grados
        Camera camara = Camera.open();
        // The shadow camera's preview size is the size of the frames the scanner receives.
        Camera.Size tamano = camara.getParameters().getPreviewSize();
        int ancho = tamano.width;
        int alto = tamano.height;
        // con la camara abierta y el visor dispuesto en pantalla queda el marco donde se apunta
        esperar(() -> escaner.getFramingRectInPreview(alto, ancho) != null);
        Rect marco = escaner.getFramingRectInPreview(alto, ancho);
        // The code is drawn as a square that fits inside the framing rectangle.
        int lado = Math.min(marco.width(), marco.height());
        BitMatrix qr = new QRCodeWriter().encode(CODIGO, BarcodeFormat.QR_CODE, lado, lado);

        // cuadro NV21: luminancia blanca con el codigo dentro del marco, croma neutra
        byte[] cuadro = new byte[ancho * alto * 3 / 2];
        // NV21 holds ancho*alto luminance bytes followed by half that many chroma bytes, hence the
        // 3/2 size. For example, 640x480 gives 307200 + 153600 = 460800.
        Arrays.fill(cuadro, 0, ancho * alto, (byte) 255);
        // 128 is the neutral chroma value, so the frame has no colour.
        Arrays.fill(cuadro, ancho * alto, cuadro.length, (byte) 128);
        for (int x = 0; x < lado; x++) {
            for (int y = 0; y < lado; y++) {
                // Point (x, y) of the upright image goes to sensor row alto-1-marco.left-x and
                // column marco.top+y, and zero luminance makes it black. For example, with alto
                // 480 and marco.left 100, x 0 lands in row 379.
                if (qr.get(x, y)) {
                    // (columna, fila) de la imagen vertical -> su lugar en el cuadro del sensor
                    cuadro[marco.top + y + (alto - 1 - marco.left - x) * ancho] = 0;
                }
            }
        }
        // Hands the frame to the scanner directly, as the camera's preview callback would.
        escaner.onPreviewFrame(cuadro, camara);

        esperarDialogo(CODIGO);
        assertEquals("Resultado del escaner",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        // Finding the scan button again shows the content is back to the starting layout with its
        // label.
        assertEquals("Escanear QR", botonEscanear(lector).getText().toString());
    }
}
