package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.ActivityPerfil;
import net.alsanex.net.ric.Controladores.Activities.ActivityRegistro;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Respuestas de rechazo del servicio: registro y edicion del perfil. */
public class RechazosTest extends PruebaBase {

    private static void escribir(ActivityRegistro pantalla, int id, String valor) {
        ((EditText) pantalla.findViewById(id)).setText(valor);
    }

    private static void registrar(ActivityRegistro pantalla, String usuario, String referido) {
        escribir(pantalla, R.id.usuarioTxt, usuario);
        escribir(pantalla, R.id.nombreTxt, "Nora");
        escribir(pantalla, R.id.apellidosTxt, "Suárez");
        escribir(pantalla, R.id.cedulaTxt, "1122334455");
        escribir(pantalla, R.id.correoTxt, "nora@correo.example");
        escribir(pantalla, R.id.celularTxt, "3019998877");
        escribir(pantalla, R.id.contrasenaTxt, "noraclave1");
        escribir(pantalla, R.id.confirmarTxt, "noraclave1");
        escribir(pantalla, R.id.ciudadTxt, "Ibagué");
        escribir(pantalla, R.id.referidoTxt, referido);
        ((Spinner) pantalla.findViewById(R.id.paisesSpinner)).setSelection(1);
        ((Spinner) pantalla.findViewById(R.id.departamentosSpinner)).setSelection(30);
        pantalla.findViewById(R.id.finalizarBtn).performClick();
    }

    @Test
    public void unRegistroRechazadoMuestraElMensajeYSigueEnElFormulario() {
        ActivityLogIn ingreso = Robolectric.buildActivity(ActivityLogIn.class).setup().get();
        ingreso.findViewById(R.id.registrarseBtn).performClick();
        ActivityRegistro registro = siguiente(ingreso, ActivityRegistro.class);

        registrar(registro, "nora", "nadie");
        esperarDialogo("El código de referido no existe");
        registrar(registro, "beto", "ana");
        esperarDialogo("El usuario ya existe");

        assertNull(shadowOf(registro).getNextStartedActivity());
        assertFalse(registro.isFinishing());
        assertEquals("", UsuarioLogeado.getUsuario(contexto()));
    }

    @Test
    public void unaEdicionRechazadaMuestraSuDialogo() {
        // un usuario guardado que el servicio ya no tiene
        UsuarioLogeado.setUsuarioContrasena(contexto(), "zoe", "zoeclave01", "zoe@correo.example", "99", "ana",
                "Zoe", "Luna", "", "", "F", "69", "342", "Ibagué");
        ActivityPerfil perfil = Robolectric.buildActivity(ActivityPerfil.class).setup().get();
        perfil.findViewById(R.id.actualizarBtn).performClick();
        esperarDialogo(texto(R.string.verifique_usuario_contrasena));
        assertEquals("Zoe", UsuarioLogeado.obtenerUsuario(contexto()).nombres);
    }
}
