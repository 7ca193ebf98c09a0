/*
 * Password recovery screen. It posts the typed e-mail and phone number through Volley to
 * password.php on the Conexion server. If the reply is neither null nor the text Error, it mails
 * that reply as HTML to the typed address over SMTP with SSL. The Volley success listener stores
 * the body in mensaje and calls enviarCorreo, so the request fills the shared fields mensaje and
 * correo before the mail step reads them. A failed request only shows a toast.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.R;

public class ActivityMail extends AppCompatActivity {
    Session session;

    String user = "service@mail.example";
    String passwd = "PASSWORD_PLACEHOLDER";

    /**
     * Filled in getParams when Volley builds the request body, and read later as the mail
     * recipient.
     */
    String correo;
    String celular;
    /**
     * Body of the password.php reply. The exact text Error is treated as a failed lookup.
     */
    String mensaje;

    /**
     * POST parameter names sent to password.php.
     */
    private String KEY_CORREO = "correo";
    private String KEY_CELULAR = "celular";

    private String URL = Conexion.URL + "password.php";

    /**
     * Servidor SMTP del correo de recuperacion. Public and mutable like Conexion.URL, so a run can
     * point it at this machine; it is read when the reply is mailed.
     */
    public static String SMTP_SERVIDOR = "smtp.gmail.com";
    /**
     * Used for both the plain port property and the socket-factory port property, so changing it
     * moves both.
     */
    public static String SMTP_PUERTO = "465";
    public static String SMTP_FABRICA_SSL = "javax.net.ssl.SSLSocketFactory";

    EditText correoTxt, celularTxt;
    Button enviarBtn;

    MaterialDialog materialDialog;

        @Override
        public void onCreate(Bundle bundle) {

            super.onCreate(bundle);
            setContentView(R.layout.recuperar_clave);

            enviarBtn=(Button)findViewById(R.id.enviarBtn);

            enviarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up on each click before consultaDatos, because getParams reads these
                    // fields when the request body is built.
                    correoTxt = (EditText) findViewById(R.id.email);
                    celularTxt = (EditText) findViewById(R.id.celular);
                    consultaDatos();
                }
            });
        }

    // Mails the reply of password.php once it has arrived.
    private void enviarCorreo() {
                    // Relaxes the thread policy on the calling thread so that Transport.send,
                    // which does network I/O, is not blocked by StrictMode there.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    Properties properties = new Properties();

                    properties.put("mail.smtp.host", SMTP_SERVIDOR);
                    properties.put("mail.smtp.socketFactory.port", SMTP_PUERTO);
                    properties.put("mail.smtp.socketFactory.class",SMTP_FABRICA_SSL);
                    properties.put("mail.smtp.auth", "true");
                    properties.put("mail.smtp.port", SMTP_PUERTO);
                    // A null mensaje or the exact text Error skips the mail and shows the mismatch
                    // toast.
                    if(!"Error".equals(mensaje) && mensaje != null) {
                        try {
                            // Because mail.smtp.auth is true, the server asks for a login, and the
                            // authenticator answers with the user and passwd fields.
                            session = Session.getInstance(properties, new Authenticator() {
                                @Override
                                protected PasswordAuthentication getPasswordAuthentication() {

                                    return new PasswordAuthentication(user, passwd);
                                }
                            });
                            if (session != null) {
                                final Message message = new MimeMessage(session);
                                message.setFrom(new InternetAddress(user));

                                message.setSubject("Reenvio contraseña RicApp");
                                // InternetAddress.parse accepts a comma-separated list, so the
                                // typed text may name several recipients. A malformed address
                                // throws and ends in the catch below.
                                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(correo));
                                message.setContent(mensaje, "text/html; charset=utf-8");

                                Transport.send(message);
                                Toast.makeText(ActivityMail.this, "Se enviaron los datos al correo registrado", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            e.toString();
                            // Any failure while building or sending the message ends in the
                            // generic error toast.
                            Toast.makeText(ActivityMail.this, R.string.error_general, Toast.LENGTH_LONG).show();
                        }
                    }
                    else{
                        Toast.makeText(ActivityMail.this, "Datos incorrectos o no coincide", Toast.LENGTH_LONG).show();
                    }
    }

    private void consultaDatos() {

        // A POST whose body Volley builds by calling getParams below. The response listener chains
        // straight into the mail step.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL , new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                         mensaje = result;
                         enviarCorreo();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(ActivityMail.this, getApplicationContext().getString(R.string.imagen_incorrecta), Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                correo = correoTxt.getText().toString();
                // Only the phone number is trimmed; the e-mail is sent exactly as typed.
                celular = celularTxt.getText().toString().trim();

                Map<String, String> params = new Hashtable<String, String>();
                params.put(KEY_CORREO, correo);
                params.put(KEY_CELULAR, celular);
                return params;
            }
        };

        // Queued on the queue returned by Conexion.cola; nothing else happens until a listener
        // fires.
        Conexion.cola(this).add(stringRequest);
    }




}
