/*
 * Lets the logged-in user pick a deposit receipt image, shows it and uploads it. The pick button
 * starts a content picker, and onActivityResult reads the chosen content, checks that it decodes
 * as an image, shows it and keeps it Base64-encoded in foto. The send button refuses while foto is
 * null; otherwise it shows a progress dialog and hands foto and the stored user id to Conexion.
 * Conexion later calls actualizar with the reply, which closes that dialog and shows the reply
 * message or an error toast.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registro de deposito: elige la foto del comprobante, la muestra y la envia con el id del usuario.
 */
public class ActivityFoto extends AppCompatActivity implements ActualizarVista {

    /**
     * Request code that ties the picker result back to onActivityResult; any other request code is
     * ignored there.
     */
    private static final int SELECCIONAR_FOTO = 1;

    ImageView imagen;
    TextView respuestaTxt;
    MaterialDialog materialDialog;
    /**
     * Base64 text of the last image that decoded. It is null until then and after any failed pick,
     * which is what the send button checks.
     */
    String foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foto);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Registrar depósito");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imagen = (ImageView) findViewById(R.id.imagen);
        respuestaTxt = (TextView) findViewById(R.id.respuestaTxt);
        Button seleccionarBtn = (Button) findViewById(R.id.seleccionarBtn);
        Button enviarBtn = (Button) findViewById(R.id.enviarBtn);

        seleccionarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SELECCIONAR_FOTO);
            }
        });

        enviarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (foto == null) {
                    Toast.makeText(ActivityFoto.this, R.string.imagen_incorrecta, Toast.LENGTH_LONG).show();
                    return;
                }
                materialDialog = new MaterialDialog.Builder(ActivityFoto.this)
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                // Conexion gets this activity as its callback, so the reply comes back through
                // actualizar, which dismisses the dialog created just above.
                new Conexion(ActivityFoto.this, getApplicationContext()).registrarDeposito(UsuarioLogeado.getId(getApplicationContext()), foto);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request leaves the current preview and foto as they
        // were.
        if (requestCode != SELECCIONAR_FOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Cleared first so that a pick that fails below cannot leave the earlier image ready to
        // send.
        foto = null;
        try {
            InputStream entrada = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int leidos;
            // Copies the whole stream in 8192-byte chunks. The raw bytes, not the decoded bitmap,
            // are what gets encoded, so the upload carries the file exactly as picked.
            while ((leidos = entrada.read(buffer)) != -1) {
                bytes.write(buffer, 0, leidos);
            }
            entrada.close();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            // decodeByteArray returns null for data that is not an image; throwing here sends that
            // case to the same catch as a read failure.
            if (bitmap == null) {
                throw new IOException("No es una imagen");
            }
            imagen.setImageBitmap(bitmap);
            // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
            // inserts every 76 characters.
            foto = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            imagen.setImageDrawable(null);
            Toast.makeText(this, R.string.imagen_incorrecta, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void actualizar(HashMap datos) {
        materialDialog.dismiss();
        // The reply is expected under the key deposito as a JSON string whose msg field is shown.
        // A missing key and a JSON without msg both end in the toast below.
        String respuesta = (String) datos.get("deposito");
        if (respuesta != null) {
            try {
                respuestaTxt.setText(new JSONObject(respuesta).getString("msg"));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, R.string.imagen_incorrecta, Toast.LENGTH_LONG).show();
    }
}
