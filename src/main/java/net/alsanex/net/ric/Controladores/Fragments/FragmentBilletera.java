package net.alsanex.net.ric.Controladores.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Adapters.PaqueteAdapter;
import net.alsanex.net.ric.Logica.Recargas;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet screen: shows the balance and sends transfers. Both replies come through actualizar and
 * are told apart by which key is present in the map.
 */
public class FragmentBilletera extends Fragment implements ActualizarVista {

    //variables auxiliares
    TextView saldoTxt;
    EditText valorTxt, nombreTxt, tokenTxt;
    Button transferirBtn;
    PaqueteAdapter paqueteAdapter;

    //loading
    MaterialDialog materialDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billetera, container, false);

        //inicializamos

        saldoTxt = (TextView) view.findViewById(R.id.saldoTxt);
        valorTxt = (EditText) view.findViewById(R.id.valorTxt);
        nombreTxt = (EditText) view.findViewById(R.id.nombreTxt);
        transferirBtn = (Button) view.findViewById(R.id.transferirBtn);
        tokenTxt = (EditText) view.findViewById(R.id.token_verifcacion);


        // The fields are sent exactly as typed. Nothing is checked here, and the server's reply
        // code decides the outcome.
        transferirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String usuario = UsuarioLogeado.getId(getContext());
                String valor = valorTxt.getText().toString();
                String nombre = nombreTxt.getText().toString();
                String token = tokenTxt.getText().toString();

                //mostramos el loading
                materialDialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();

                //hacemos la transferencia de datos a la nube
                new Conexion(FragmentBilletera.this, getContext()).transferirSaldo(usuario, nombre, valor, token);

            }
        });
        //cargamos el saldo
        cargarSaldo();


        //retornamos la vista
        return view;
    }

    //ME ENCARGO DE CARGAR EL SALDO DESDE EL WEB SERVER
    public void cargarSaldo() {
        //iniciamos la conexion
        Conexion conexion = new Conexion(this, getContext());
        //consultamos el saldo del usuario actual
        conexion.consultarSaldo(UsuarioLogeado.obtenerUsuario(getContext()));
    }

    //SE ACTUALIZA EL SALDO
    @Override
    public void actualizar(HashMap map) {
        //traemos los operadores
        String operadoresJSON = (String) map.get("operadores");
        //traemos el saldo
        String saldo = (String) map.get("saldo");
        //traemos el el de consulta de transferencia
        String consultaJSON = (String) map.get("transferencia");
        //si el saldo si llego
        if (saldo != null) {
            //le damos el formato de moneda
            // convMoneda2 receives the output of Recargas.darSaldo, not the raw reply, so the two
            // calls must stay in this order.
            saldo = StringUtils.convMoneda2(Recargas.darSaldo(saldo));
            //se actualiza el saldo
            saldoTxt.setText(saldo);
        }

        // The balance and transfer branches are independent, so a map carrying both keys runs
        // both.
        if(consultaJSON != null){

            try {
                JSONObject jsonObject1 = new JSONObject(consultaJSON);

                // Closes the progress dialog opened by the transfer button, after which the field
                // is reused for the result dialog. A transfer reply is therefore expected only
                // after that button has set it.
                materialDialog.dismiss();


                // A missing or non-numeric cod throws JSONException. In that case the catch shows
                // the server error and the fields stay filled. Codes outside 0 to 4 show nothing.
                switch (jsonObject1.getInt("cod")) {
                    case 0:
                        materialDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.saldo_insuficiente)
                                .positiveText(R.string.entendido)
                                .show();
                        //el costo es mayor al saldo
                        break;
                    case 1:
                        //la transferencia de saldo fue exitosa
                        //show dialog
                        materialDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.transferencia_exitosa)
                                .positiveText(R.string.entendido)
                                .show();
                        //empty views
                        valorTxt.setText("");
                        // Only a successful transfer clears the form, token included. Every error
                        // code leaves the typed values so they can be corrected.
                        nombreTxt.setText("");
                        tokenTxt.setText("");
                        // Fetches the balance again. The saldo branch never touches
                        // materialDialog, so the success dialog stays open.
                        cargarSaldo();
                        break;
                    case 2:
                        //hubo un error en la transferencia por datos ingresados erroneamente
                        //show error dialog
                        materialDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.verifique_datos)
                                .positiveText(R.string.entendido)
                                .show();
                        break;
                    case 3:
                        //usuario no existe
                        //show dialog
                        materialDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.usuario_no_existe)
                                .positiveText(R.string.entendido)
                                .show();
                        break;
                    case 4:
                        //token incorrecto
                        //show dialog
                        materialDialog = new MaterialDialog.Builder(getActivity())
                                .content(R.string.token_incorrecto)
                                .positiveText(R.string.entendido)
                                .show();
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON, or has no cod, closes the progress and says the server failed.
                materialDialog.dismiss();
                materialDialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.error_de_servidor)
                        .positiveText(R.string.entendido)
                        .show();
            }
        }


    }

}
