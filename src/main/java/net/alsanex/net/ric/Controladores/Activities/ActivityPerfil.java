/*
 * Profile editing screen. On create it shows a progress dialog and loads the logged-in user from
 * Usuarios.usuarioLogeado into the text fields, radio buttons and spinners. It then dismisses the
 * dialog and wires the update button. The update reads the form, maps spinner positions to country
 * and department codes, and calls Usuarios.editarPerfil with itself as callback. Validation errors
 * from that call are shown at once, and the result that reaches actualizar is stored and
 * confirmed.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.Logica.Departamentos;
import net.alsanex.net.ric.Logica.Paises;
import net.alsanex.net.ric.Logica.Usuarios;
import net.alsanex.net.ric.Modelos.Departamento;
import net.alsanex.net.ric.Modelos.Pais;
import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.SpinnerUtils;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.AsignarObjetos;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

public class ActivityPerfil extends AppCompatActivity implements ActualizarVista, AsignarObjetos {

    EditText nombresTxt, apellidosTxt, celularTxt, fechaTxt, ciudadTxt;
    RadioButton femeninoBtn, masculinoBtn;
    Button actualizarBtn;
    Spinner paisSpinner, departamentoSpinner;
    /**
     * The one dialog field shared by every step. Each step dismisses the dialog it holds before
     * replacing it.
     */
    MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_perfil_usuario);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before llenarDatos writes into them.
        asignarObjetos();
        materialDialog = new MaterialDialog.Builder(this)
                .content(R.string.procesando)
                .progress(true, 100)
                .show();
        llenarDatos();
    }

    @Override
    public void asignarObjetos() {
        nombresTxt = findViewById(R.id.nombresTxt);
        apellidosTxt = findViewById(R.id.apellidosTxt);
        celularTxt = findViewById(R.id.celularTxt);
        fechaTxt = findViewById(R.id.fechaTxt);
        femeninoBtn = findViewById(R.id.femeninoBtn);
        masculinoBtn = findViewById(R.id.masculinoBtn);
        ciudadTxt = findViewById(R.id.ciudadTxt);
        paisSpinner= findViewById(R.id.paisSpinner);
        departamentoSpinner = findViewById(R.id.departamentoSpinner);
        actualizarBtn = findViewById(R.id.actualizarBtn);
    }

    public void llenarDatos(){
        Usuario usuario = Usuarios.usuarioLogeado(getApplicationContext());
        nombresTxt.setText(usuario.nombres);
        apellidosTxt.setText(usuario.apellidos);
        celularTxt.setText(usuario.celular);
        fechaTxt.setText(usuario.fechaNacimiento);

        // sexo must not be null here. Any value other than F or M leaves both radio buttons as the
        // layout set them.
        if(usuario.sexo.equals("F")){
            femeninoBtn.setChecked(true);
            masculinoBtn.setChecked(false);
        } else if(usuario.sexo.equals("M")){
            femeninoBtn.setChecked(false);
            masculinoBtn.setChecked(true);
        }

        ciudadTxt.setText(usuario.ciudad);
        fechaTxt.setText(usuario.fechaNacimiento);

        SpinnerUtils.llenarSpinner(this, paisSpinner, Pais.class, Paises.PAISES(), "name_country", "Pais");
        SpinnerUtils.llenarSpinner(this, departamentoSpinner, Departamento.class, Departamentos.DEPARTAMENTOS(), "name_depto", "Departamento");

        // Spinner positions run one ahead of list indices, so the index from posicionPais is
        // shifted by one, and actualizarPerfil undoes this with -1. For example, a country at list
        // index 2 is selected at position 3.
        paisSpinner.setSelection(Paises.posicionPais(usuario.paisId)+1);
        departamentoSpinner.setSelection(Departamentos.posicionDepartamento(usuario.departamentoId)+1);

        // Closes the dialog shown in onCreate once every field has been filled.
        materialDialog.dismiss();


        actualizarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog = new MaterialDialog.Builder(ActivityPerfil.this)
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                actualizarPerfil();
            }
        });
    }

    public void actualizarPerfil(){
        Context context = getApplicationContext();
        // The user id comes from the stored login, not from the form.
        String id = UsuarioLogeado.getId(context);

        // Verificar que si se envien los datos del usuario
        String nombres = nombresTxt.getText().toString();
        String apellidos = apellidosTxt.getText().toString();
        String celular = celularTxt.getText().toString();
        String fecha = fechaTxt.getText().toString();
        String ciudad = ciudadTxt.getText().toString();

        // Stays empty when neither radio button is checked; whether that is accepted is left to
        // Usuarios.editarPerfil.
        String sexo = "";

        //Verificar sexo
        if(femeninoBtn.isChecked()){
            sexo = "F";
        } else if(masculinoBtn.isChecked()){
            sexo = "M";
        }

        //Verificar pais y departamento
        String departamento = Departamentos.codigoDepartamentoSpinner(departamentoSpinner.getSelectedItemPosition()-1)+"";
        String pais = Paises.codigoPaisSpinner(paisSpinner.getSelectedItemPosition()-1)+"";

        try{
            Usuarios.editarPerfil(id, nombres, apellidos, celular, fecha, sexo, pais, departamento, ciudad, this, context);
        }catch (ErroresValidacion e){
            materialDialog.dismiss();
            materialDialog = new MaterialDialog.Builder(this)
                    .content(e.getMessage())
                    .positiveText(R.string.entendido)
                    .show();
        }
    }

    @Override
    public void actualizar(HashMap resultado) {
        materialDialog.dismiss();

        try{
            // Any exception while storing the result, not just ErroresValidacion, leads to the
            // same error dialog below.
            Usuarios.actualizarUsuario(resultado, getApplicationContext());
            materialDialog = new MaterialDialog.Builder(this)
                    .content(R.string.actualizado)
                    .positiveText(R.string.entendido)
                    .show();

        }catch (Exception e){
            materialDialog = new MaterialDialog.Builder(this)
                    .content(R.string.verifique_usuario_contrasena)
                    .positiveText(R.string.entendido)
                    .show();
        }
    }
}
