/*
 * Settings screen with two actions, each reachable by tapping either its text or its image:
 * closing the session and opening profile editing. Closing shows an indeterminate progress dialog,
 * clears the stored login through UsuarioLogeado, starts the login screen and finishes this
 * screen. The progress dialog sits in a field so that cerrarSesion can dismiss it after the login
 * screen starts.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;

public class ActivityAjustes extends AppCompatActivity {


    TextView cerrarSesionTxt, perfilTxt;
    ImageView cerrarSesionImg, perfilImg;
    /**
     * Set by the close-session click handlers just before they call cerrarSesion, which dismisses
     * it, so cerrarSesion expects a click to have set it first.
     */
    MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajuste);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        asignarObjetos();
    }

    /**
     * Must run after setContentView, because it looks up four views of the ajuste layout. The text
     * and the image of each option get the same action, so either one triggers it.
     */
    public void asignarObjetos(){
        final Context context = this;

        cerrarSesionTxt = (TextView) findViewById(R.id.cerrarSesionTxt);
        cerrarSesionImg = (ImageView) findViewById(R.id.cerrarSesionImg);
        perfilImg = (ImageView) findViewById(R.id.perfilImg);
        perfilTxt = (TextView) findViewById(R.id.perfilTxt);

        cerrarSesionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog = new MaterialDialog.Builder(context)
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                cerrarSesion();
            }
        });
        cerrarSesionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog = new MaterialDialog.Builder(context)
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                cerrarSesion();
            }
        });
        perfilTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarPerfil();
            }
        });
        perfilImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarPerfil();
            }
        });
    }


    /**
     * The stored session is cleared before the login screen starts. The dialog is dismissed before
     * finish so it does not outlive the activity.
     */
    public void cerrarSesion(){
        Context context = getApplicationContext();
        UsuarioLogeado.cerrarSesion(context);
        Intent loginIntent = new Intent(context, ActivityLogIn.class);
        // The login screen starts a new task, so no screen of the closed session stays behind it.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        materialDialog.dismiss();
        finish();
    }
    /**
     * Opens profile editing on top of this screen without finishing it, so back returns here.
     */
    public void editarPerfil(){
        Context context = getApplicationContext();
        Intent perfilIntent = new Intent(context, ActivityPerfil.class);
        startActivity(perfilIntent);
    }
}
