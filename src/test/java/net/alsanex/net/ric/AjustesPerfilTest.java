/*
 * Robolectric tests for the settings and profile screens, reached the way a user would reach them.
 * A session is stored, MainActivity opens, the drawer item nav_ajustes starts ActivityAjustes, and
 * its perfilTxt entry starts ActivityPerfil. The tests check that logging out empties the stored
 * session, that the profile form shows and saves the stored user, and that a validation error or a
 * service rejection leaves the stored data as it was.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import net.alsanex.net.ric.Controladores.Activities.ActivityAjustes;
import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.ActivityPerfil;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Trabajos 18 (ajustes, cerrar sesion) y 19 (editar perfil). */
public class AjustesPerfilTest extends PruebaBase {

    @Test
    public void cerrarSesionBorraLaSesionYAbreElIngreso() {
        ActivityAjustes ajustes = ajustes();
        ajustes.findViewById(R.id.cerrarSesionTxt).performClick();
        // el ingreso abre una tarea nueva: ninguna pantalla de la sesion cerrada queda detras
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(ajustes).peekNextStartedActivity().getFlags());
        // The flags are read with peek, which leaves the started intent in place for siguiente to
        // check that it opens ActivityLogIn.
        siguiente(ajustes, ActivityLogIn.class);
        assertTrue(ajustes.isFinishing());
        // Every stored session field is empty after logout, not only the password.
        assertEquals("", UsuarioLogeado.getUsuario(contexto()));
        assertEquals("", UsuarioLogeado.getContrasena(contexto()));
        assertEquals("", UsuarioLogeado.getId(contexto()));
    }

    @Test
    public void perfilMuestraLoGuardadoYActualizaElCambio() {
        ActivityPerfil perfil = perfil();
        assertEquals("Ana María", campo(perfil, R.id.nombresTxt).getText().toString());
        assertEquals("Rojas", campo(perfil, R.id.apellidosTxt).getText().toString());
        assertEquals("1990-04-12", campo(perfil, R.id.fechaTxt).getText().toString());
        assertEquals("Ibagué", campo(perfil, R.id.ciudadTxt).getText().toString());
        assertTrue(((RadioButton) perfil.findViewById(R.id.femeninoBtn)).isChecked());
        // The stored country and department come preselected in their spinners.
        assertEquals("Colombia", ((Spinner) perfil.findViewById(R.id.paisSpinner)).getSelectedItem());
        assertEquals("Tolima", ((Spinner) perfil.findViewById(R.id.departamentoSpinner)).getSelectedItem());

        campo(perfil, R.id.nombresTxt).setText("Ana Lucía");
        campo(perfil, R.id.ciudadTxt).setText("Espinal");
        perfil.findViewById(R.id.actualizarBtn).performClick();
        esperarDialogo(texto(R.string.actualizado));
        Usuario guardado = UsuarioLogeado.obtenerUsuario(contexto());
        assertEquals("Ana Lucía", guardado.nombres);
        assertEquals("Espinal", guardado.ciudad);
        // The department spinner, left untouched and showing Tolima, is saved as id 342.
        assertEquals(342, guardado.departamentoId);
        // The login name is not part of the form and must survive the update.
        assertEquals("ana", UsuarioLogeado.getUsuario(contexto()));
    }

    @Test
    public void nombreCortoMuestraElErrorSinActualizar() {
        ActivityPerfil perfil = perfil();
        campo(perfil, R.id.nombresTxt).setText("Al");
        perfil.findViewById(R.id.actualizarBtn).performClick();
        // The dialog text starts with a newline before the name-length message, so the expected
        // string includes it.
        esperarDialogo("\n" + texto(R.string.tamano_nombres));
        // A form that fails validation never reaches the store, so the saved name is still the
        // original.
        assertEquals("Ana María", UsuarioLogeado.obtenerUsuario(contexto()).nombres);
    }

    @Test
    public void edicionRechazadaMuestraSuDialogo() {
        ActivityPerfil perfil = perfil();
        // el servicio ya no tiene al usuario guardado
        UsuarioLogeado.setUsuarioContrasena(contexto(), "ana", "anaclave01", "ana@correo.example", "99", "",
                "Ana María", "Rojas", "", "", "F", "69", "342", "Ibagué");
        // The name just stored is Ana María, so the final check shows that the rejection changed
        // nothing.
        campo(perfil, R.id.nombresTxt).setText("Ana Lucía");
        perfil.findViewById(R.id.actualizarBtn).performClick();
        esperarDialogo(texto(R.string.verifique_usuario_contrasena));
        assertEquals("Ana María", UsuarioLogeado.obtenerUsuario(contexto()).nombres);
    }

    /**
     * Stores ana's session, opens MainActivity and picks the settings item from the drawer menu,
     * returning the settings activity that this starts.
     */
    private static ActivityAjustes ajustes() {
        sesion("ana", "anaclave01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ajustes, 0);
        return siguiente(main, ActivityAjustes.class);
    }

    /**
     * The profile screen is reached only through settings, so this reuses ajustes and taps its
     * perfilTxt entry.
     */
    private static ActivityPerfil perfil() {
        ActivityAjustes ajustes = ajustes();
        ajustes.findViewById(R.id.perfilTxt).performClick();
        return siguiente(ajustes, ActivityPerfil.class);
    }

    /**
     * The generic findViewById infers EditText from the return type, so no cast is written.
     */
    private static EditText campo(ActivityPerfil perfil, int id) {
        return perfil.findViewById(id);
    }
}
