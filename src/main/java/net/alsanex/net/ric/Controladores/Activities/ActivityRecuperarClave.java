/*
 * Shows the crear_perfil profile form and submits it as a new user registration through
 * Usuarios.registrarUsuario. onCreate installs the toolbar and calls asignarObjetos, which binds
 * every input, fills the country and department spinners and wires the finish button. The button
 * collects all fields and passes them with this activity as the ActualizarVista callback. Local
 * validation failures surface at once as ErroresValidacion and are shown in a toast and a dialog.
 * The reply map is handled in actualizar, which stores the user and opens MainActivity, or shows
 * the reply's msg; the materialDialog field is shared by both paths.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.Logica.Departamentos;
import net.alsanex.net.ric.Logica.Paises;
import net.alsanex.net.ric.Logica.Usuarios;
import net.alsanex.net.ric.Modelos.Departamento;
import net.alsanex.net.ric.Modelos.Pais;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.SpinnerUtils;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

public class ActivityRecuperarClave extends AppCompatActivity implements ActualizarVista {

    /**
     * Bound in asignarObjetos, which runs after setContentView; before the layout is set
     * findViewById finds nothing and these would stay null.
     */
    EditText usuarioTxt, nombreTxt, apellidosTxt, cedulaTxt, correoTxt, contrasenaTxt, confirmarTxt, ciudadTxt, referidoTxt, celularTxt;
    Spinner paisesSpinner, depSpinner;
    Button btnFinalizar;
    /**
     * Holds the most recent dialog, whether a validation error or a server message; it is null
     * until one is shown, which is why actualizar checks it before dismissing.
     */
    MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crear_perfil);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        asignarObjetos();
    }

    private void asignarObjetos(){
        celularTxt = (EditText) findViewById(R.id.celularTxt);
        referidoTxt = (EditText) findViewById(R.id.referidoTxt);
        ciudadTxt = (EditText) findViewById(R.id.ciudadTxt);
        nombreTxt = (EditText) findViewById(R.id.nombreTxt);
        apellidosTxt = (EditText) findViewById(R.id.apellidosTxt);
        cedulaTxt = (EditText) findViewById(R.id.cedulaTxt);
        correoTxt = (EditText) findViewById(R.id.correoTxt);
        contrasenaTxt = (EditText) findViewById(R.id.contrasenaTxt);
        confirmarTxt = (EditText) findViewById(R.id.confirmarTxt);
        usuarioTxt = (EditText) findViewById(R.id.usuarioTxt);
        btnFinalizar = (Button) findViewById(R.id.finalizarBtn);

        paisesSpinner = (Spinner) findViewById(R.id.paisesSpinner);
        SpinnerUtils.llenarSpinner(this, paisesSpinner, Pais.class, Paises.PAISES(), "name_country", "Pais");

        depSpinner = (Spinner) findViewById(R.id.departamentosSpinner);
        SpinnerUtils.llenarSpinner(this, depSpinner, Departamento.class, Departamentos.DEPARTAMENTOS(), "name_depto", "Departamento");

        btnFinalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    String nombre = nombreTxt.getText().toString();
                    String apellidos = apellidosTxt.getText().toString();
                    String cedula= cedulaTxt.getText().toString();
                    String correo = correoTxt.getText().toString();
                    String contrasena = contrasenaTxt.getText().toString();
                    String confirmar = confirmarTxt.getText().toString();
                    // Spinner rows are shifted down by one to get list indexes, so row 0 maps to
                    // -1; for example, choosing the row at position 3 sends index 2.
                    int indicePais = paisesSpinner.getSelectedItemPosition() - 1;
                    int indiceDepartamento = depSpinner.getSelectedItemPosition() - 1;
                    String ciudad = ciudadTxt.getText().toString();
                    String referido = referidoTxt.getText().toString();
                    // The user name and phone number are read inline. The activity is passed for
                    // the reply callback and the application context is passed separately.
                    Usuarios.registrarUsuario(nombre, apellidos, cedula, correo, contrasena, confirmar, usuarioTxt.getText().toString(), indicePais, indiceDepartamento, ciudad, referido, celularTxt.getText().toString(), ActivityRecuperarClave.this, getApplicationContext());
                }catch(ErroresValidacion e){
                    // The same validation message appears twice: as a long toast and as a dialog
                    // that stays until the entendido button is pressed.
                    Toast.makeText(ActivityRecuperarClave.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    // Kept in the field so that a later call to actualizar can close it.
                    materialDialog = new MaterialDialog.Builder(ActivityRecuperarClave.this)
                            .content(e.getMessage())
                            .positiveText(R.string.entendido)
                            .show();
                }

            }
        });

    }

    /**
     * Handles the reply map. The user data is stored and MainActivity opened, or the reply's msg
     * is shown if storing throws.
     */
    @Override
    public void actualizar(HashMap respuesta) {
        // The dialog only exists if a validation error was shown before
        if (materialDialog != null) {
            materialDialog.dismiss();
        }

        try {
            Usuarios.actualizarUsuario(respuesta, this.getApplicationContext());
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the form from the back stack, so Back from MainActivity does not
            // return to it.
            finish();
        }catch(Exception e){
            // Any exception from actualizarUsuario or from starting MainActivity is handled alike:
            // the msg entry of the reply becomes the dialog text.
            String error = respuesta.get("msg").toString();

            materialDialog = new MaterialDialog.Builder(this)
                    .content(error)
                    .positiveText(R.string.entendido)
                    .show();
        }
    }
}
