/*
 * Shows the signed-in user's top-up history for a chosen date range, with a total count and a
 * total sum. Tapping either date field opens a picker that writes dd/MM/yyyy text. The search
 * button stores both texts in fechaIni and fechaFin, shows a progress dialog and starts a
 * three-step request chain on one shared Conexion. Each reply reaches actualizar: the operators
 * reply fills Recargas and asks for packages, the packages reply fills them and asks for the
 * history, and the history reply builds the list and the totals. The swipe spinner is enabled only
 * while the list sits at its top.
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
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Adapters.HistorialRecargasAdapter;
import net.alsanex.net.ric.Logica.Recargas;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network reply comes in through actualizar, so that one method has to tell the three kinds
 * of reply apart by their keys.
 */
public class FragmentHistorialRecarga extends Fragment implements ActualizarVista{
    EditText initialDateTxt;
    EditText finalDateTxt;
    TextView txtNoTiene;
    TextView txtTotalCount;
    TextView txtTotalSum;
    Button buscarBtn;
    MaterialDialog materialDialog;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Range of the last search, kept so a pull-to-refresh reloads the same dates; it stays null
     * until the first search.
     */
    String fechaIni;
    String fechaFin;
    ListView compensaciones;
    /**
     * Kept in a field because actualizar sends the packages and history requests on the same
     * instance that served the step before.
     */
    Conexion conexion;
    public FragmentHistorialRecarga() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.historial_recargas, container, false);
        buscarBtn = (Button) rootView.findViewById(R.id.button);
        initialDateTxt = (EditText) rootView.findViewById(R.id.initial_date);
        finalDateTxt = (EditText) rootView.findViewById(R.id.final_date);
        swipeRefresh=(SwipeRefreshLayout)rootView.findViewById(R.id.swiperefresh);
        compensaciones = (ListView)rootView.findViewById(R.id.lista);
        txtNoTiene = (TextView)rootView.findViewById(R.id.txtNoTiene);
        txtTotalCount = (TextView)rootView.findViewById(R.id.txtRecargaCount);
        txtTotalSum = (TextView)rootView.findViewById(R.id.txtRecargaSum);

        initialDateTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePickerDialog(initialDateTxt);
            }
        });

        finalDateTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePickerDialog(finalDateTxt);
            }
        });

        buscarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only actualizar dismisses this dialog, either after the history reply or after a
                // JSON error.
                materialDialog = new MaterialDialog.Builder(getActivity())
                        .content(R.string.procesando)
                        .progress(true, 100)
                        .show();
                // The field text is sent as it is, so a field that was never picked sends an empty
                // string.
                fechaIni = initialDateTxt.getText().toString();
                fechaFin = finalDateTxt.getText().toString();
                System.out.println(fechaIni);
                System.out.println(fechaFin);
                cargarDatos();
            }
        });
        // A pull repeats the last search; before the first one there is no range to reload.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if (fechaIni == null) { swipeRefresh.setRefreshing(false); return; }
                cargarDatos();
            }
        });
        compensaciones.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows yet there is no first child to measure, so the spinner keeps
                // whatever enabled state it had.
                if(compensaciones.getChildAt(0) == null) {
                    return;
                }
                // Pull-to-refresh is allowed only while row 0 is visible and its top edge is flush
                // with the list; once the list is scrolled down, the drag gesture scrolls the list
                // instead.
                swipeRefresh.setEnabled(compensaciones.getFirstVisiblePosition() == 0 && compensaciones.getChildAt(0).getTop() == 0);

            }

        });
        return rootView;
    }
    /**
     * The chain starts at operators, and the history request is only sent once operators and
     * packages have been stored.
     */
    private void cargarDatos(){
        conexion = new Conexion(this,getContext());
        conexion.listarOperadores();
    }
    private void showDatePickerDialog(final EditText editText) {
        //Obtener el manager
        FragmentManager fm = getActivity().getFragmentManager();

        //Instanciar una nueva instancia de nuesto dialogo seteandole
        //en el constructor el listener que sera llamado cuando se setee la fecha
        DatePickerFragment datePickerFragment =
                DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        //Mostrar la fecha en el EditText
                        editText.setText(twoDigits(day) + "/"
                                + (twoDigits(month + 1)) + "/" + year);
                    }
                });

        //Mostrar el dialogo
        datePickerFragment.show(fm, "datePicker");
    }

    /**
     * Pads single digits with a zero: 7 gives "07", while 12 stays "12".
     */
    private String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    @Override
    public void actualizar(HashMap response) {
        try{
            // The kind of reply is found by which key it holds, tested in chain order, so a
            // history reply must carry neither operadores nor paquetes.
            String op = (String)response.get("operadores");
            if(op!=null){
                Recargas.llenarOperadores(op);
                conexion.listarPaquetes();
                return;
            }
            String paqs = (String)response.get("paquetes");
            if(paqs!=null){
                Recargas.llenarPaquetes(paqs);
                // The history is looked up by the stored email and by the range saved at the last
                // search.
                conexion.historialRecargas(UsuarioLogeado.getCorreo(getContext()),fechaIni,fechaFin);
                return;
            }
            // The reply must hold a usuarios array of rows and a Datos summary array; if either is
            // missing, getJSONArray throws and the catch shows the empty message.
            String json = response.get("recargas").toString();
            JSONObject jsonObject= new JSONObject(json);
            ArrayList<net.alsanex.net.ric.Modelos.Recargas> datos = new ArrayList<net.alsanex.net.ric.Modelos.Recargas>();
            JSONArray usuarios = jsonObject.getJSONArray("usuarios");
            JSONArray datosJson = jsonObject.getJSONArray("Datos");
            double suma = 0;
            int conteo = 0;
            for(int i=0; i<usuarios.length(); i++){
                JSONObject compensacion = usuarios.getJSONObject(i);
                net.alsanex.net.ric.Modelos.Recargas recarga = new net.alsanex.net.ric.Modelos.Recargas();
                recarga.operador = compensacion.get("Id_Operador").toString();
                recarga.numero_celular = compensacion.get("Numero_Celular").toString();
                // Valor must be whole-number text, because it goes through Integer.parseInt.
                recarga.valor = Integer.parseInt(compensacion.get("Valor").toString());
                recarga.paquete = compensacion.get("Id_Paquete").toString();
                recarga.fecha = compensacion.get("fecha").toString();
                // An operation code of 00 marks the top-up as successful, and any other value
                // marks it rejected.
                if(compensacion.get("codop").toString().equals("00")){
                    recarga.estado="Exitosa";
                }else{
                    recarga.estado="Rechazada";
                }
                datos.add(recarga);
            }
            for(int i=0; i<datosJson.length(); i++){
                JSONObject compensacion = datosJson.getJSONObject(i);
                // Each Datos entry overwrites the totals, so the last entry wins; with an empty
                // Datos array both totals stay at zero and show as 0.0 and 0.
                suma = Double.parseDouble(compensacion.getString("Suma"));
                conteo = Integer.parseInt(compensacion.getString("Conteo"));
            }

            // The empty message is hidden only when at least one row was parsed; the adapter is
            // replaced either way, so an empty result also clears the old rows.
            if(datos.size()>0){
                txtNoTiene.setVisibility(View.INVISIBLE);
            } else {
                txtNoTiene.setVisibility(View.VISIBLE);
            }
            txtTotalCount.setText(conteo+"");
            txtTotalSum.setText(suma+"");
            HistorialRecargasAdapter adapter = new HistorialRecargasAdapter(getContext(),R.layout.historial_recarga_fila,datos);
            compensaciones.setAdapter(adapter);
            materialDialog.dismiss();
            swipeRefresh.setRefreshing(false);

        }catch (JSONException e){
            materialDialog.dismiss();
            swipeRefresh.setRefreshing(false);
            txtNoTiene.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }
}
