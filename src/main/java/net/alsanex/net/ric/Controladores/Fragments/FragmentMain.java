/*
 * Home screen that shows the signed-in user's name, code, referral count and balance, with a
 * circular menu that opens the other sections. Creating the view shows a progress dialog and calls
 * cargarDatos, which fills the name and code from local storage and sends two Conexion requests,
 * one for referrals and one for the balance. Both replies come back through actualizar, which
 * tells them apart by key. Only the balance reply, or a reply with neither key, stops the spinner
 * and dismisses the dialog. Pull-to-refresh runs cargarDatos again.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hitomi.cmlibrary.CircleMenu;
import com.hitomi.cmlibrary.OnMenuSelectedListener;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.MainActivity;
import net.alsanex.net.ric.Logica.Recargas;
import net.alsanex.net.ric.Logica.Usuarios;
import net.alsanex.net.ric.Modelos.Usuario;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMain extends Fragment implements ActualizarVista{
    TextView coinTxt;
    TextView referidosTxt;
    TextView codigoTxt;
    TextView nombreTxt;
    TextView comisionesTxt;
    CircleMenu circleMenu;
    /**
     * Cast from the host activity in onCreateView, so this fragment works only inside
     * MainActivity; the menu calls its loaders and sets its atras flag.
     */
    MainActivity activity;
    SwipeRefreshLayout swipeRefresh;
    MaterialDialog materialDialog;

    public FragmentMain() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_main, container, false);
        // Shown before the requests start and dismissed in actualizar when the balance reply
        // arrives; a refresh reuses this same dialog rather than creating a new one.
        materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.procesando)
                .progress(true, 100)
                .show();
        coinTxt = (TextView) rootView.findViewById(R.id.coinTxt);
        referidosTxt = (TextView) rootView.findViewById(R.id.referidosTxt);
        codigoTxt = (TextView) rootView.findViewById(R.id.codigoTxt);
        nombreTxt = (TextView) rootView.findViewById(R.id.nombreTxt);
        comisionesTxt = (TextView) rootView.findViewById(R.id.comisionesTxt);
        circleMenu = (CircleMenu)rootView.findViewById(R.id.circle_menu);
        // Raised so the expanded menu is drawn over its sibling views.
        circleMenu.bringToFront();
        swipeRefresh=(SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh);
        activity= (MainActivity)getActivity();
        // Seven sub-menus are added here, and their order fixes positions 0 to 6, which the switch
        // below maps to sections.
        circleMenu.setMainMenu(Color.parseColor("#FF8A50"), R.drawable.galeria_opcion, R.drawable.icono_cerrar_sesion)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.regalo_opcion)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.arbol_opcion)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.anadir_opcion)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.recargas)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.listado_opcion)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.dinero_opcion)
                .addSubMenu(Color.parseColor("#005662"), R.drawable.icono_acerca_de)
                .setOnMenuSelectedListener(new OnMenuSelectedListener() {

                    @Override
                    public void onMenuSelected(final int menuPosition) {
                        // atras stays false during the 500 ms between the selection and the
                        // navigation, and is set back to true just before the chosen section
                        // loads.
                        activity.atras=false;
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                activity.atras=true;
                                // Position 2 shares a message here; each of the other positions
                                // from 0 to 6 calls one MainActivity loader, and any other value
                                // does nothing.
                                switch (menuPosition){
                                    case 0: activity.cargarCompensaciones();
                                        break;
                                    case 1: activity.cargarRed();
                                        break;
                                    case 2: {
                                        Intent i = new Intent();
                                        i.setAction(Intent.ACTION_SEND);
                                        // The shared text is the compartir string, then the user's
                                        // code and a space, then the link string, sent as plain
                                        // text.
                                        i.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.compartir)+ UsuarioLogeado.getUsuario(getContext())+" "+getContext().getString(R.string.link));
                                        i.setType("text/plain");
                                        startActivity(i);
                                    }break;
                                    case 3: activity.cargarRecargas();
                                        break;
                                    case 4: activity.cargarHistorialRecargas();
                                        break;
                                    case 5: activity.cargarBilletera();
                                        break;
                                    case 6: activity.cargarInfo();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 500);
                    }
                });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // A pull fetches both values again, and only the balance reply stops the spinner.
               cargarDatos();


            }
        });
        cargarDatos();
        return rootView;
    }

   /**
    * The name and code come from local storage straight away, while the referral count and the
    * balance need the network.
    */
   private void cargarDatos(){
       Usuario usuario = Usuarios.usuarioLogeado(getContext());
       nombreTxt.setText(usuario.nombres);
       codigoTxt.setText(UsuarioLogeado.getUsuario(getContext()));
       Conexion con = new Conexion(this,getContext());
       // Referrals are requested by the stored id, and the balance by the whole stored user
       // object.
       con.cantidadReferidos(UsuarioLogeado.getId(getContext()));
       con.consultarSaldo(UsuarioLogeado.obtenerUsuario(getContext()));
    }

    @Override
    public void actualizar(HashMap response) {
        try {
            String refs = (String)response.get("referidos");
            // A referrals reply returns early and leaves stopping the spinner and the dialog to
            // the balance reply.
            if (refs!=null){
                JSONObject json = new JSONObject(refs);
                int cantidad = json.getInt("cantidad_ref");
                referidosTxt.setText(""+cantidad);
                return;
            }
            String saldo = (String)response.get("saldo");
            if(saldo != null){
                // Recargas.darSaldo reduces the raw reply to a balance, and
                // StringUtils.convMoneda2 formats it for display.
                String s= StringUtils.convMoneda2(Recargas.darSaldo(saldo));
                coinTxt.setText(s);

            }
            // Reached for a balance reply and for any reply that has neither key.
            swipeRefresh.setRefreshing(false);
            materialDialog.dismiss();
        }catch (JSONException e){
            // A malformed referrals reply ends here, with the views unchanged and the message read
            // and dropped.
            e.getMessage();
        }
    }




}
