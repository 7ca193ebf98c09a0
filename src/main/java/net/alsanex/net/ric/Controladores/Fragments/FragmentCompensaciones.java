/*
 * Lists the logged-in user's commissions between two dates picked by the user, together with their
 * total count and sum. Tapping either date box opens a picker that writes the chosen day as
 * dd/MM/yyyy; the search button shows a progress dialog, stores both dates and calls cargarDatos,
 * which asks Conexion for the commission history. The reply arrives in actualizar under the key
 * comisiones: its usuarios array becomes the list rows and its Datos array supplies the totals.
 * Pull-to-refresh repeats the last stored search and is enabled only when the list is scrolled to
 * the top.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Adapters.ComisionAdapter;
import net.alsanex.net.ric.Modelos.Comision;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCompensaciones extends Fragment implements ActualizarVista{

    /**
     * The range of the last search, sent by cargarDatos; only the search button sets them, the
     * pickers write only into the boxes.
     */
    String fechaIni,fechaFin;
    EditText initialDateTxt,finalDateTxt;
    ListView compensaciones;
    LinearLayout contenedorLay;
    Button buscarBtn;
    TextView txtNoTiene,txtTotalSum,txtTotalCount;
    MaterialDialog materialDialog;

    //declaramos el swipeRefresh
    SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compensacion, container, false);

        buscarBtn = (Button) view.findViewById(R.id.button);
        initialDateTxt = (EditText) view.findViewById(R.id.initial_date);
        finalDateTxt = (EditText) view.findViewById(R.id.final_date);
        compensaciones = (ListView) view.findViewById(R.id.lista);
        txtNoTiene = (TextView) view.findViewById(R.id.txtNoTieneComision);
        txtTotalCount = (TextView) view.findViewById(R.id.txtComisionCount);
        txtTotalSum = (TextView) view.findViewById(R.id.txtComisionSum);
        //inicializamos el swipeRefresh
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        txtNoTiene.setText("No tiene comisiones para estas fechas");
        initialDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(initialDateTxt);
            }
        });

        finalDateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(finalDateTxt);
            }
        });


        buscarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //inicializamos el loading
                materialDialog =  new MaterialDialog.Builder(getActivity())
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                // The range is read only on search and kept in fields, so a pull-to-refresh
                // repeats the last searched range even if the boxes were edited since. Both are
                // null until the first search, and a pull before it loads nothing.
                fechaIni = initialDateTxt.getText().toString();
                fechaFin = finalDateTxt.getText().toString();
                System.out.println(fechaIni);
                System.out.println(fechaFin);
                cargarDatos();
            }
        });

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (fechaIni == null) { swipeRefresh.setRefreshing(false); return; }
                        cargarDatos();
                    }
                }
        );

        // Pull-to-refresh is enabled only while the first row is flush with the top, so a downward
        // drag inside a scrolled list scrolls it; with no rows the enabled state is left as it
        // was.
        compensaciones.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(compensaciones.getChildAt(0) != null){
                    swipeRefresh.setEnabled(compensaciones.getFirstVisiblePosition() == 0 &&
                            compensaciones.getChildAt(0).getTop() == 0);
                }
            }
        });

        return view;
    }

    //ME ENCARGO DE CARGAR DATOS DESDE EL WEB SERVER
    private void cargarDatos() {
        // The user id comes from UsuarioLogeado and the dates are sent as the text the boxes held
        // at search time, normally in the picker's dd/MM/yyyy form.
        Conexion conexion = new Conexion(this, getContext());
        conexion.historialComisiones(UsuarioLogeado.getId(getContext()),fechaIni,fechaFin);
    }

    //MANEJO DE FECHAS
    private void showDatePickerDialog(final EditText editText) {
        //inicializamos el frangment manager
        FragmentManager fm = getActivity().getFragmentManager();
        //seteamos la fecha en el datetext
        DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // The picker's monthOfYear counts from 0, hence the +1; day and month are
                // zero-padded, so day 7 with month index 2 gives 07/03/ followed by the year.
                String date = twoDigits(dayOfMonth) + "/"
                        + twoDigits(monthOfYear + 1) + "/" + year;
                editText.setText(date);
            }
        }).show(fm, "datePicker");
    }
    /**
     * Pads values up to 9 with a leading zero: 7 gives 07, while 12 stays 12.
     */
    private static String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }

    //ACTUALIZAMOS
    @Override
    public void actualizar(HashMap map) {
        //quitamos el swipe refresh si aplica
        swipeRefresh.setRefreshing(false);
        // Everything below depends on the reply parsing; a malformed reply or a missing usuarios
        // or Datos array jumps to the catch, which shows the no-commissions message instead of
        // updating the list.
        try {
            //rescatamos el resultado


            String compens = map.get("comisiones").toString();
            JSONObject jsonObject1 = new JSONObject(compens);

            ArrayList<Comision> comisiones = new ArrayList<>();

            JSONArray usuarios = jsonObject1.getJSONArray("usuarios");
            JSONArray datos = jsonObject1.getJSONArray("Datos");
            double suma = 0;
            int count = 0;
            JSONObject jsonObject2 = new JSONObject();
            // Each row needs fecha, nivel, Total Comision and Nombre de referido; nivel and Total
            // Comision are parsed from their text, so nivel "2" and Total Comision "1500.5" become
            // the integer 2 and the double 1500.5.
            for (int i = 0; i < usuarios.length(); i++) {
                jsonObject2 = usuarios.getJSONObject(i);
                Comision comision = new Comision();
                comision.fecha = jsonObject2.get("fecha").toString();
                comision.nivel = Integer.parseInt(jsonObject2.get("nivel").toString());
                comision.valor = Double.parseDouble(jsonObject2.get("Total Comision").toString());
                comision.referido = jsonObject2.get("Nombre de referido").toString();
                //agregamos a la lista
                comisiones.add(comision);
            }

            // Each Datos entry overwrites the totals, so only the last entry counts; with an empty
            // Datos array both stay 0 and show as 0 and 0.0Ricoins.
            for (int i = 0; i < datos.length(); i++) {
                JSONObject jsonObject = datos.getJSONObject(i);
                suma = Double.parseDouble(jsonObject.getString("Suma"));
                count = Integer.parseInt(jsonObject.getString("Conteo"));
            }


            // The empty message follows the row count, but the totals and a new adapter are set
            // either way, so an empty result also replaces the previous list with an empty one.
            if(comisiones.size()>0){
                txtNoTiene.setVisibility(View.INVISIBLE);
            }else{
                txtNoTiene.setVisibility(View.VISIBLE);
            }
            txtTotalCount.setText(count+"");
            // The unit is appended with no space and suma prints as a Java double, e.g. 1500.0
            // becomes 1500.0Ricoins.
            txtTotalSum.setText(suma+"Ricoins");
            ComisionAdapter adapter = new ComisionAdapter(getContext(), R.layout.compensacion_item, comisiones);
            compensaciones.setAdapter(adapter);

            //dismiss load
            materialDialog.dismiss();




        } catch (JSONException e) {
            //no tiene comisiones para las fechas

            txtNoTiene.setVisibility(View.VISIBLE);
            // On a parse failure the previous list and totals stay on screen; only the empty
            // message appears and the loading closes.
            materialDialog.dismiss();

            e.printStackTrace();

        }
    }
}
