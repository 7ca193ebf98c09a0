/*
 * Screen for topping up a phone line with the operator held in Variables.operadorActual, either by
 * a typed amount or by a package from that operator. onCreate binds the views and the button
 * handler through asignarObjetos, opens a progress dialog, and then calls cargarOperador.
 * cargarOperador picks the amount field or the package spinner by operador.tipo, loads the logo
 * and closes the dialog. The button checks the inputs and calls Recargas.recargarValor or
 * recargarPaquete with this activity as listener. The reply comes back through actualizar, which
 * closes the progress dialog and turns the reply's cod into a message, and all these steps share
 * the materialDialog field.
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

import net.alsanex.net.ric.Logica.Recargas;
import net.alsanex.net.ric.Modelos.Operador;
import net.alsanex.net.ric.Modelos.Paquete;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.SpinnerUtils;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.AsignarObjetos;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

import org.json.JSONException;
import org.json.JSONObject;

public class RecargasActivity extends AppCompatActivity implements ActualizarVista, AsignarObjetos {


    ImageView imagen;
    EditText telefonoTxt, valorTxt, tokenTxt;
    Spinner paquetesSpinner;
    Button recargarBtn;

    /**
     * Operator for this screen, copied from Variables.operadorActual in cargarOperador; the click
     * handler reads its tipo and id on each press, so it has to be set before the button can be
     * used.
     */
    Operador operador;
    /**
     * Holds whichever dialog was shown last; each new dialog replaces the reference, and
     * actualizar and the validation catch blocks dismiss what it holds at that moment, which is
     * the progress dialog opened just before the request.
     */
    MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recarga_operador);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before cargarOperador touches paquetesSpinner, valorTxt and imagen.
        asignarObjetos();

        // Covers the setup in cargarOperador, which dismisses this dialog at its end.
        materialDialog = new MaterialDialog.Builder(this)
                .content(R.string.procesando)
                .progress(true, 100)
                .show();

        cargarOperador();
    }

    /**
     * Switches the form by operator type: TIPO_RECARGA hides the spinner and shows the amount
     * field, and TIPO_PAQUETE does the reverse and fills the spinner from listarPaquetesOperador,
     * showing each Paquete's descripcion. A tipo matching neither leaves both views as the layout
     * set them, and the click handler then does nothing for it.
     */
    private void cargarOperador() {

        operador = Variables.operadorActual;

        if (operador.tipo == Recargas.TIPO_RECARGA) {
            paquetesSpinner.setVisibility(View.GONE);
            valorTxt.setVisibility(View.VISIBLE);
        } else if (operador.tipo == Recargas.TIPO_PAQUETE) {
            valorTxt.setVisibility(View.GONE);
            paquetesSpinner.setVisibility(View.VISIBLE);
            SpinnerUtils.llenarSpinner(getApplicationContext(), paquetesSpinner, Paquete.class, Recargas.listarPaquetesOperador(operador.id), "descripcion", "Paquete");
        }

        // Ion shows the cargando drawable while loading and if the load fails; the load runs
        // asynchronously, so the dismiss below does not wait for the logo.
        Ion.with(imagen).placeholder(R.drawable.cargando).error(R.drawable.cargando).load(operador.imagen
        );
        materialDialog.dismiss();
    }
    /**
     * Binds the views by id and installs the recharge button handler, which branches on
     * operador.tipo at click time rather than at binding time.
     */
    @Override
    public void asignarObjetos() {
        imagen = (ImageView) findViewById(R.id.imagen);
        telefonoTxt = (EditText) findViewById(R.id.telefonoTxt);
        valorTxt = (EditText) findViewById(R.id.valorTxt);
        paquetesSpinner = (Spinner) findViewById(R.id.paquetesSpinner);
        recargarBtn = (Button) findViewById(R.id.recargarBtn);
        tokenTxt =  (EditText) findViewById(R.id.token_verifcacion);


        recargarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String telefono = "";
                if (operador.tipo == Recargas.TIPO_RECARGA) {
                    telefono = telefonoTxt.getText().toString();
                    // The phone field is emptied as soon as it is read, so if validation then
                    // fails the number has to be typed again.
                    telefonoTxt.setText("");
                    // An empty amount is sent as 0. Text that does not parse as an int sends
                    // nothing and shows the same warning as a missing package.
                    int valor;
                    try {
                        valor = valorTxt.getText().toString().equals("") ? 0 : Integer.parseInt(valorTxt.getText().toString());
                    } catch (NumberFormatException e) {
                        materialDialog = new MaterialDialog.Builder(RecargasActivity.this).content(R.string.verifique_datos).positiveText(R.string.entendido).show();
                        return;
                    }
                    String token = tokenTxt.getText().toString();
                    int cod_operador = operador.id;
                    try {
                        // actualizar dismisses this dialog when the result arrives. The catch
                        // closes it and shows the message when validation throws instead.
                        materialDialog = new MaterialDialog.Builder(RecargasActivity.this).content(R.string.procesando).progress(true, 100).show();
                        // Passing this activity as the listener is what routes the server reply to
                        // actualizar.
                        Recargas.recargarValor(UsuarioLogeado.getId(getApplicationContext()), "123", token, valor, cod_operador, telefono, RecargasActivity.this, getApplicationContext());
                    } catch (ErroresValidacion e) {
                        materialDialog.dismiss();
                        e.printStackTrace();
                        // The validation text from the exception replaces the progress dialog, so
                        // the user sees why nothing was sent.
                        materialDialog = new MaterialDialog.Builder(RecargasActivity.this).content(e.getMessage()).positiveText(R.string.entendido).show();
                    }
                } else if (operador.tipo == Recargas.TIPO_PAQUETE) {
                    telefono = telefonoTxt.getText().toString();
                    // Cleared here too, before the package check, so choosing no package also
                    // loses the typed number.
                    telefonoTxt.setText("");
                    String token = tokenTxt.getText().toString();
                    int cod_operador = operador.id;
                    // Position 0 is the spinner's placeholder entry
                    if (paquetesSpinner.getSelectedItemPosition() == 0) {

                        materialDialog = new MaterialDialog.Builder(RecargasActivity.this).content(R.string.verifique_datos).positiveText(R.string.entendido).show();
                    } else {
                        // Opened before the package id lookup and the request; the catch below
                        // dismisses it if validation fails.
                        materialDialog = new MaterialDialog.Builder(RecargasActivity.this).content(R.string.procesando).progress(true, 100).show();
                        // Spinner position minus one is the list index, e.g. selected position 3
                        // maps to index 2, the third package; this only matches if
                        // listarPaquetesOperador returns the same order as when cargarOperador
                        // filled the spinner.
                        int paquete = Recargas.listarPaquetesOperador(cod_operador).get(paquetesSpinner.getSelectedItemPosition() - 1).id;

                        try {
                            Recargas.recargarPaquete(UsuarioLogeado.getId(getApplicationContext()), "123", token, paquete, cod_operador, telefono, RecargasActivity.this, getApplicationContext());
                        } catch (ErroresValidacion e) {
                            materialDialog.dismiss();
                            e.printStackTrace();
                            materialDialog = new MaterialDialog.Builder(RecargasActivity.this).content(e.getMessage()).positiveText(R.string.entendido).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Listener callback for both recharge requests. datos must hold a "resultado" entry whose text
     * is a JSON object with an int "cod" and a string "respuesta". The progress dialog is closed
     * first, so every outcome, a parse failure included, replaces it with one message dialog.
     */
    @Override
    public void actualizar(HashMap datos) {


        String resultado = datos.get("resultado").toString();

        materialDialog.dismiss();

        try {
            JSONObject json = new JSONObject(resultado);
            int codigo_recarga = json.getInt("cod");
            // Read before the switch, so a reply without "respuesta" goes to the server-error
            // dialog even for codes that never display it.
            String respuesta = json.getString("respuesta");
            // Codes 1 and 2 show the server's own text; 3 to 12 show fixed string resources. A
            // code outside 1 to 12 matches no case, leaving no dialog once the progress one is
            // closed.
            switch (codigo_recarga) {
                case 1:
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(respuesta)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 2:
                    // Only code 2 closes the screen, and only after the user confirms the dialog.
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(respuesta)
                            .positiveText(R.string.entendido)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    finish();
                                }
                            })
                            .show();
                    break;
                case 3: // "Saldo Insuficiente"
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.saldo_insuficiente)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 4: // "Error Token"
                    // Code 4 shows the same token message twice, as a short toast and as a dialog.
                    Toast.makeText(RecargasActivity.this,getApplicationContext().getString(R.string.token_incorrecto),Toast.LENGTH_SHORT).show();


                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.token_incorrecto)
                            .positiveText(R.string.entendido)
                            .show();

                    break;
                case 5: // "Codigo ya Activado"
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.codigo_activo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;

                case 6: // "Codigo no Correcto"
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.error_codigo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;
                case 7:
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.Correcta)
                            .positiveText(R.string.entendido)
                            .show();
                    break;

                case 8: //"No hay Código"
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.no_hay_codigo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;

                case 9:
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.error_demo)
                            .positiveText(R.string.entendido)
                            .show();
                    break;

                case 10:
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.error_demo1)
                            .positiveText(R.string.entendido)
                            .show();
                    break;

                case 11:
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.error_ban)
                            .positiveText(R.string.entendido)
                            .show();
                    break;

                case 12:
                    materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                            .content(R.string.error_simultanea)
                            .positiveText(R.string.entendido)
                            .show();
                    break;


            }
        } catch (JSONException e) {
            // Malformed JSON, or a "cod" or "respuesta" that cannot be read, ends here with a
            // generic server-error message.
            materialDialog = new MaterialDialog.Builder(RecargasActivity.this)
                    .content(R.string.error_de_servidor)
                    .positiveText(R.string.entendido)
                    .show();

        }
    }
}
