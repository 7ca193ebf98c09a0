/*
 * Loads the top-up operators and then their packages in two chained requests before showing the
 * operators in a grid. onCreateView opens a progress dialog and requests the operators. The first
 * actualizar fills Recargas.OPERADORES and asks for the packages through the same Conexion. The
 * second fills the packages, binds the grid and closes the dialog. A tap stores the chosen
 * operator in Variables.operadorActual before opening RecargasActivity.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import net.alsanex.net.ric.ConexionWeb.Conexion;
import net.alsanex.net.ric.Controladores.Activities.RecargasActivity;
import net.alsanex.net.ric.Controladores.Adapters.OperadorAdapter;
import net.alsanex.net.ric.Logica.Recargas;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.Variables;
import net.alsanex.net.ric.Utilidades.auxiliares.ActualizarVista;

/**
 * Operadores de recarga. Carga los operadores y luego los paquetes que lee RecargasActivity;
 * tocar un operador abre la recarga.
 */
public class FragmetRecargasPaquetes extends Fragment implements ActualizarVista {

    GridView operadoresGrid;
    MaterialDialog materialDialog;
    /**
     * Kept as a field so actualizar can send the package request through the same Conexion and
     * callback.
     */
    Conexion conexion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        operadoresGrid = (GridView) rootView.findViewById(R.id.gridview);
        operadoresGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Variables.operadorActual = Recargas.OPERADORES.get(position);
                startActivity(new Intent(getActivity(), RecargasActivity.class));
            }
        });
        materialDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.procesando)
                .progress(true, 100)
                .show();
        conexion = new Conexion(this, getContext());
        conexion.listarOperadores();
        return rootView;
    }

    @Override
    public void actualizar(HashMap datos) {
        String operadores = (String) datos.get("operadores");
        if (operadores != null) {
            Recargas.llenarOperadores(operadores);
            conexion.listarPaquetes();
            // Returns without closing the dialog, which stays up until the package reply arrives.
            return;
        }
        String paquetes = (String) datos.get("paquetes");
        if (paquetes != null) {
            Recargas.llenarPaquetes(paquetes);
            // The grid is bound only after both lists are filled, so no operator can be tapped
            // before its packages are loaded.
            operadoresGrid.setAdapter(new OperadorAdapter(getContext(), R.layout.proveedor_item, Recargas.OPERADORES));
        }
        // Also reached when a reply carries neither key, so the dialog closes and the grid stays
        // empty.
        materialDialog.dismiss();
    }
}
