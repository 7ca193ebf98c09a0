/*
 * Shows one product's details, passed in as intent extras, and lets the user confirm buying a
 * typed quantity with a verification token. On confirm it builds a Conexion with this activity,
 * which implements ActualizarVista, and asks it to register the purchase for the logged-in user.
 * The reply arrives as a map in actualizar, which parses its "resultado" entry as JSON and picks a
 * dialog by the integer "cod" field. Each handled outcome except a wrong token closes the screen
 * once its dialog is acknowledged.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONException;
import org.json.JSONObject;

public class ComprasActivity extends AppCompatActivity implements ActualizarVista {
    Button comprarBtn;
    /**
     * Overwritten by every dialog this activity builds, so it only refers to the latest one; the
     * code 4 callback dismisses through it.
     */
    MaterialDialog materialDialog;
    EditText tokenTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venta_producto);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        comprarBtn=findViewById(R.id.comprarBtn);
        ImageView imageView=findViewById(R.id.imagen);
        // The image URL comes from the "Imagen" extra; Ion shows the cargando drawable while the
        // image loads and keeps showing it if the load fails.
        Ion.with(imageView).placeholder(R.drawable.cargando).error(R.drawable.cargando).load(getIntent().getStringExtra("Imagen"));
        // Kept final so the dialog callback below can read their text at the moment the user
        // confirms, not when the screen is built.
        final EditText cantidad=findViewById(R.id.cantidadTxt);
        final EditText token=findViewById(R.id.token_verifcacion2);

        // Each text view mirrors one string extra; a missing extra yields null, which the TextView
        // shows as empty text.
        TextView nombre=findViewById(R.id.productoTxt);
        nombre.setText(getIntent().getStringExtra("Nombre"));
        TextView descripcion=findViewById(R.id.puntosTxt);
        descripcion.setText(getIntent().getStringExtra("Descripcion"));
        TextView precio=findViewById(R.id.precioTxt);
        precio.setText(getIntent().getStringExtra("Precio"));
        TextView info=findViewById(R.id.infoTxt);
        info.setText(getIntent().getStringExtra("Info"));

        TextView ganancia=findViewById(R.id.gananciaTxt);
        ganancia.setText(getIntent().getStringExtra("Ganancia"));

        // Tapping buy only opens a confirmation dialog; nothing is sent until its positive button
        // is pressed.
        comprarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog=new MaterialDialog.Builder(ComprasActivity.this).content("Confirmar Compra")
                        .positiveText("Comprar").negativeText("Cancelar").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The first argument is this activity, an ActualizarVista; the reply is
                        // parsed in actualizar below.
                        Conexion conexion=new Conexion(ComprasActivity.this,getApplicationContext());
                        // Quantity and token are sent exactly as typed, as strings, with no check
                        // in this class, so an empty field goes out as an empty string; the
                        // product id comes from the "Id" extra.
                        conexion.registrarCompraProducto(UsuarioLogeado.getId(getApplicationContext()),getIntent().getStringExtra("Id"),cantidad.getText().toString(),token.getText().toString());
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling leaves the purchase unsent and closes the whole screen, not
                        // just the dialog.
                        finish();
                    }
                }).show();
            }
        });
    }

    @Override
    public void actualizar(HashMap respuesta) {
        String mensaje=respuesta.get("resultado").toString();
        try {
            JSONObject jsonObject=new JSONObject(mensaje);
              switch (jsonObject.getInt("cod")) {

                 case 1:
                     //Saldo Insuficiente
                     materialDialog = new MaterialDialog.Builder(this)
                             .content(R.string.saldo_insuficiente).positiveText(R.string.entendido)
                             .onPositive(new MaterialDialog.SingleButtonCallback() {
                                 @Override
                                 public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                     finish();
                                      }
                             }).show();
                     break;

                case 2:
                    //Compra Exitosa
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.compra_exitosa).positiveText(R.string.entendido)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                   finish();
                                }
                            }).show();
                    break;

                case 3:
                    //Datos Incompletos
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.diligenciar_datos).positiveText(R.string.entendido)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            }).show();
                    break;

                case 4:
                    //Error General
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.error_general).positiveText(R.string.entendido)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                    materialDialog.dismiss();
                                }
                            }).show();
                    break;
                case 5:
                    // This dialog has no positive callback, so the screen stays open and the user
                    // can correct the token and confirm again.
                    materialDialog=new MaterialDialog.Builder(ComprasActivity.this).content(R.string.token_incorrecto).positiveText(R.string.entendido).show();
                    break;
            }

        } catch (JSONException e) {
          // Reached when the reply is not valid JSON or has no integer "cod"; the raw reply text
          // itself becomes the dialog message, and acknowledging it closes the screen.
          materialDialog = new MaterialDialog.Builder(this)
                    .content(mensaje).positiveText(R.string.entendido)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    }).show();
        }
    }
}
