/*
 * QR scanning screen. EscanerQR first makes sure the camera permission is granted, asking for it
 * directly or after an explanation dialog. Only then does it replace the content with a
 * ZXingScannerView and start the camera. handleResult shows the decoded text in a dialog and
 * restores the qr_reader layout. onPause and onResume stop and restart the camera while a scanner
 * view exists.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import net.alsanex.net.ric.R;

public class ActivityQRReader extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Null until the first EscanerQR call that has the permission; onPause and onResume check for
     * that.
     */
    private ZXingScannerView escanerView;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CAMERA=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_reader);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Enviar y recibir por QR");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void EscanerQR(View view) {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // The rationale check is false before any request and true after an earlier denial, so
            // a first attempt asks at once while a repeat attempt explains first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{ Manifest.permission.CAMERA },
                        MY_PERMISSIONS_REQUEST_READ_CAMERA);
            } else {
                // Tras una negativa se explica para que es la camara y se pide otra vez.
                new AlertDialog.Builder(this).setMessage("Se necesita la cámara para escanear el código QR")
                        .setPositiveButton(R.string.entendido, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(ActivityQRReader.this,
                                        new String[]{ Manifest.permission.CAMERA },
                                        MY_PERMISSIONS_REQUEST_READ_CAMERA);
                            }
                        }).show();
            }
            // Sin permiso la camara no arranca; el escaner se abre con un toque tras concederlo.
            return;
        }

        // Each call creates a new scanner view that becomes the whole content, replacing the
        // qr_reader layout and its toolbar.
        escanerView = new ZXingScannerView(this);
        setContentView(escanerView);
        escanerView.setResultHandler(this);
        escanerView.startCamera();
    }

    // La camara se suelta al salir de la pantalla y vuelve a arrancar si el escaner sigue abierto.
    @Override
    protected void onPause() {
        super.onPause();
        if (escanerView != null) escanerView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After handleResult puts the qr_reader layout back, getParent returns null, so the camera
        // is not restarted for a scanner that is no longer shown.
        if (escanerView != null && escanerView.getParent() != null) escanerView.startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
        }
    }

    @Override
    public void handleResult(Result result) {
        AlertDialog.Builder alertResult = new AlertDialog.Builder(this);
        alertResult.setTitle("Resultado del escaner");
        alertResult.setMessage(result.getText());

        AlertDialog alerta = alertResult.create();
        alerta.show();
        // After the layout is swapped back, the camera is stopped, so the scanner ends after one
        // result. The next scan needs another EscanerQR call, which builds a fresh view.
        escanerView.resumeCameraPreview(this);
        setContentView(R.layout.qr_reader);
        escanerView.stopCamera();
    }
}
