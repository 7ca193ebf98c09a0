/*
 * Drives the password-recovery screen against a local GreenMail SMTPS server and checks what, if
 * anything, gets mailed. Before each test a server is started and ActivityMail's static SMTP
 * settings are pointed at it. After each test the server is stopped. pedirClave goes from the
 * login screen to ActivityMail, fills the email and phone fields and taps send. The tests then
 * wait for either a received message or a toast.
 */
package net.alsanex.net.ric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import net.alsanex.net.ric.Controladores.Activities.ActivityLogIn;
import net.alsanex.net.ric.Controladores.Activities.ActivityMail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Trabajo 4: recuperar la clave por correo, con un servidor SMTPS en este equipo. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CorreoClaveTest extends PruebaBase {

    private GreenMail correo;

    @Before
    public void iniciarCorreo() {
        // Port 0 lets the system pick a free port, so the real port is read back from getSmtps()
        // below. Authentication is disabled so the app can send without an account on the server.
        correo = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        correo.start();
        // These are static fields, so every ActivityMail created afterwards in the test sends to
        // this server.
        ActivityMail.SMTP_SERVIDOR = "127.0.0.1";
        ActivityMail.SMTP_PUERTO = "" + correo.getSmtps().getPort();
        ActivityMail.SMTP_FABRICA_SSL = DummySSLSocketFactory.class.getName();
    }

    @After
    public void detenerCorreo() {
        correo.stop();
    }

    private ActivityMail pedirClave(String mail, String celular) {
        ActivityLogIn ingreso = Robolectric.buildActivity(ActivityLogIn.class).setup().get();
        ingreso.findViewById(R.id.recuperarClaveBtn).performClick();
        ActivityMail pantalla = siguiente(ingreso, ActivityMail.class);
        ((EditText) pantalla.findViewById(R.id.email)).setText(mail);
        ((EditText) pantalla.findViewById(R.id.celular)).setText(celular);
        pantalla.findViewById(R.id.enviarBtn).performClick();
        return pantalla;
    }

    @Test
    public void elPrimerToqueEnviaLosDatosAlCorreoDelUsuario() throws Exception {
        pedirClave("ana@correo.example", "3001112233");
        // The test waits for exactly one received message instead of reading at once, since the
        // send is not assumed to finish inside performClick.
        esperar(() -> correo.getReceivedMessages().length == 1);
        MimeMessage mensaje = correo.getReceivedMessages()[0];
        assertEquals("ana@correo.example", mensaje.getRecipients(Message.RecipientType.TO)[0].toString());
        String cuerpo = (String) mensaje.getContent();
        // The body must contain both the username line and the password anaclave01. The body is
        // also the assertion message, so a failure shows it.
        assertTrue(cuerpo, cuerpo.contains("usuario ana") && cuerpo.contains("anaclave01"));
        assertEquals("Se enviaron los datos al correo registrado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datosQueNoCoincidenNoEnvianCorreo() {
        // The phone differs from the 3001112233 that succeeds in the first test, so the expected
        // outcome is the mismatch toast and no mail.
        pedirClave("ana@correo.example", "3009999999");
        esperar(() -> "Datos incorrectos o no coincide".equals(ShadowToast.getTextOfLatestToast()));
        // Checked only after the toast has appeared, so a mail sent before the toast would still
        // be counted.
        assertEquals(0, correo.getReceivedMessages().length);
    }
}
