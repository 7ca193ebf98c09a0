/*
 * Lets the logged-in user send a top-up to the betting operator picked on an earlier screen, read
 * from Variables.operadorActualApuesta. onCreate binds the views and shows a progress dialog.
 * cargarOperadorApuesta then starts loading the operator's image with Ion and closes that dialog.
 * The recharge button checks the amount, opens a new progress dialog and calls
 * Apuestas.recargarValorApuestas with this activity as callback. actualizar closes that dialog and
 * maps the cod of the JSON reply to a message dialog. materialDialog is shared by all these steps,
 * each new dialog replacing the reference to the last.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;

import net.alsanex.net.ric.Logica.Apuestas;
import net.alsanex.net.ric.Modelos.OperadorApuestas;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.AsignarObjetos;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

import org.json.JSONException;
import org.json.JSONObject;

public class ApuestasActivity extends AppCompatActivity implements ActualizarVista, AsignarObjetos {

    EditText cedulaTxt, valorTxt,tokenTxt;
    Button recargarBtn;
    ImageView imagen;
    Spinner paquetesSpinner;
    MaterialDialog materialDialog;
    /**
     * Copied from Variables.operadorActualApuesta; its id is sent with every recharge and its
     * imagen is what Ion loads into the header.
     */
    OperadorApuestas operador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recarga_apuesta);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        asignarObjetos();
        // Shown after asignarObjetos so the views already exist. cargarOperadorApuesta closes it
        // right after starting the image load, which Ion runs in the background.
        materialDialog = new MaterialDialog.Builder(this)
                .content(R.string.procesando)
                .progress(true, 100)
                .show();
        cargarOperadorApuesta();
    }

    private void cargarOperadorApuesta(){

        // Requires an earlier screen to have set Variables.operadorActualApuesta; it is read once
        // when the activity is created.
        operador = Variables.operadorActualApuesta;
        valorTxt.setVisibility(View.VISIBLE);
        // Placeholder and error both use the cargando drawable, so a failed load keeps showing the
        // loading image.
        Ion.with(imagen).placeholder(R.drawable.cargando).error(R.drawable.cargando).load(operador.imagen);
        materialDialog.dismiss();
    }

    @Override
    public void asignarObjetos() {
        imagen = (ImageView) findViewById(R.id.imagen);
        cedulaTxt = (EditText) findViewById(R.id.cedulaTxt);
        valorTxt = (EditText) findViewById(R.id.valorTxt);
        recargarBtn = (Button) findViewById(R.id.recargarBtn);
        tokenTxt = (EditText) findViewById(R.id.token_verifcacion);

        recargarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cedula = cedulaTxt.getText().toString();
                // The cedula field is cleared as soon as it is read, even if the amount check
                // below then stops the request.
                cedulaTxt.setText("");
                // An empty amount is sent as 0. Text that does not parse as an int sends nothing
                // and shows the warning for wrong data.
                int valor = 0;
                if(!valorTxt.getText().toString().equals("")){
                    try {
                        // For example, "500" gives 500, while "5a" or "99999999999", which is past
                        // the int range, throws and stops here with the verifique_datos dialog.
                        valor = Integer.parseInt(valorTxt.getText().toString());
                    } catch (NumberFormatException e) {
                        materialDialog = new MaterialDialog.Builder(ApuestasActivity.this).content(R.string.verifique_datos).positiveText(R.string.entendido).show();
                        return;
                    }
                }
                String token=tokenTxt.getText().toString();
                int operadorId = operador.id;


                try {
                    // Opened before the call so that actualizar can dismiss it; on a validation
                    // error the catch below dismisses it instead.
                    materialDialog = new MaterialDialog.Builder(ApuestasActivity.this)
                            .content(R.string.procesando)
                            .progress(true, 100)
                            .show();
                    // Sends the user id from UsuarioLogeado along with the token, amount, operator
                    // id and cedula, plus this activity to receive the reply.
                    Apuestas.recargarValorApuestas(UsuarioLogeado.getId(getApplicationContext()), "123", token, valor, operadorId, cedula, ApuestasActivity.this, getApplicationContext());
                } catch (ErroresValidacion erroresValidacion) {
                    materialDialog.dismiss();
                    erroresValidacion.printStackTrace();
                    // The validation message replaces the progress dialog that was just dismissed.
                    materialDialog = new MaterialDialog.Builder(ApuestasActivity.this).content(erroresValidacion.getMessage()).positiveText(R.string.entendido).show();
                }

            }
        });


    }

    @Override
    public void actualizar(HashMap map) {

        // The map is expected to carry resultado; it is read before the progress dialog from the
        // button is closed.
        String resultado = map.get("resultado").toString();
        materialDialog.dismiss();

        try{
            JSONObject jsonObject = new JSONObject(resultado);
            // The reply must be JSON with an integer cod and a string respuesta. A reply carrying
            // cod 3 but no respuesta still throws and ends in the error_de_servidor dialog.
            int cod = jsonObject.getInt("cod");
            String respuesta = jsonObject.getString("respuesta");
            // Only codes 1 and 2 show the server's respuesta text; codes 3 to 12 show fixed string
            // resources. Any other cod shows nothing after the progress dialog closes.
            switch (cod){
                case 1:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(respuesta)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                // Code 2 is the only one that closes this activity, and only when the user taps
                // the positive button.
                case 2:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(respuesta)
                            .positiveText(R.string.entendido)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    ApuestasActivity.this.finish();
                                }
                            }).show();
                    break;
                case 3:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.saldo_insuficiente)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 4:
                    // Code 4 reports the wrong token twice: a short toast and a dialog.
                    Toast.makeText(this,getApplicationContext().getString( R.string.token_incorrecto), Toast.LENGTH_SHORT).show();
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.token_incorrecto)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 5:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.codigo_activo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 6:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.error_codigo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 7:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.Correcta)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 8:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.no_hay_codigo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 9:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.error_demo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 10:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.error_demo1)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 11:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.error_ban)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 12:
                    materialDialog = new MaterialDialog.Builder(this)
                            .content(R.string.error_simultanea)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
            }
        }catch(JSONException e){
            // Shown for any parse failure, in place of the progress dialog that was already
            // dismissed.
            materialDialog = new MaterialDialog.Builder(this)
                    .content(R.string.error_de_servidor)
                    .positiveText(R.string.entendido)
                    .show();
        }
    }
}
