/*
 * Start-up router that sets no layout of its own. It reads the stored username and password from
 * UsuarioLogeado and sends the user to ActivityLogIn when the username is empty; otherwise it logs
 * in again through Usuarios.ingresar with itself as listener. The reply reaches actualizar, which
 * saves it through Usuarios.actualizarUsuario and opens MainActivity. On ErroresValidacion it
 * shows the cambio_contrasena toast and returns to login, and it finishes after starting the next
 * screen so back does not return here.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

import net.alsanex.net.ric.Logica.Usuarios;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;
import net.alsanex.net.ric.Utilidades.auxiliares.ErroresValidacion;

public class SplashActivity extends Activity implements ActualizarVista {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("Usuario logeado es es:" + UsuarioLogeado.getUsuario(getApplicationContext()));
        String usuario = UsuarioLogeado.getUsuario(getApplicationContext());
        String contrasena = UsuarioLogeado.getContrasena(getApplicationContext());

        if (usuario.length() == 0) {
            startActivity(new Intent(this, ActivityLogIn.class));
            finish();
        } else {
            Usuarios.ingresar(usuario, contrasena, this, getApplicationContext());
        }
    }

    @Override
    public void actualizar(HashMap datos) {
        try {
            Usuarios.actualizarUsuario(datos, getApplicationContext());
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } catch (ErroresValidacion erroresValidacion) {
            Toast.makeText(this,getApplicationContext().getString(R.string.cambio_contrasena),Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, ActivityLogIn.class));
            finish();
        }
    }
}
