/*
 * Login screen that reads a user name and password, shows a progress dialog and hands both to
 * Usuarios.ingresar, passing itself as the ActualizarVista to call back. The reply reaches
 * actualizar, which dismisses the dialog and asks Usuarios.actualizarUsuario to store the result.
 * On success it opens MainActivity and finishes; on ErroresValidacion it shows an error dialog.
 * Two other buttons open registration and the password recovery mail screen.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.Logica.Usuarios;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.AsignarObjetos;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

public class ActivityLogIn extends AppCompatActivity implements AsignarObjetos, ActualizarVista {

    EditText usuarioTxt, contrasenaTxt;
    Button ingresarBtn, registrarseBtn, recuperarClaveBtn;
    /**
     * Shared between the login click and actualizar: the click shows it and the callback dismisses
     * it, so actualizar relies on a login having been started first.
     */
    MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        asignarObjetos();

    }


    @Override
    public void asignarObjetos(){
        // In the login layout the user name field has the id nombreTxt.
        usuarioTxt = (EditText) findViewById(R.id.nombreTxt);
        contrasenaTxt = (EditText) findViewById(R.id.contrasenaTxt);
        ingresarBtn = (Button) findViewById(R.id.ingresarBtn);

        registrarseBtn = (Button) findViewById(R.id.registrarseBtn);
        recuperarClaveBtn = (Button) findViewById(R.id.recuperarClaveBtn);


        final Context context = this;


        ingresarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String usuario = usuarioTxt.getText().toString();
                String contrasena = contrasenaTxt.getText().toString();
                materialDialog = new MaterialDialog.Builder(context)
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                // The activity is passed as the ActualizarVista that receives the result in
                // actualizar, and the application context is passed separately.
                Usuarios.ingresar(usuario, contrasena, ActivityLogIn.this, getApplicationContext());
            }
        });

        registrarseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registroIntent = new Intent(getApplicationContext(), ActivityRegistro.class);
                startActivity(registroIntent);
            }
        });
        recuperarClaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mail = new Intent(getApplicationContext(),ActivityMail.class);
                startActivity(mail);
            }
        });

    }

    @Override
    public void actualizar(HashMap resultado) {
        // Closed first so the progress dialog is gone on both the success path and the error path.
        materialDialog.dismiss();
        try{
           Usuarios.actualizarUsuario(resultado, getApplicationContext());
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
            // Finishing removes the login screen, so back from MainActivity does not return to it.
            finish();
        } catch (ErroresValidacion e) {
            materialDialog = new MaterialDialog.Builder(this)
                    .content(R.string.verifique_usuario_contrasena)
                    .positiveText(R.string.entendido)
                    .show();
        }
    }
}
