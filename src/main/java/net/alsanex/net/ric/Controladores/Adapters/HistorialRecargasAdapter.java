/*
 * Fills the recharge history list, one historial_recarga_fila row per Recargas model record.
 * Operator and package ids arrive as strings, are parsed to int and turned into names by the
 * static lookups of the logic class with the same simple name. That is why the logic class is
 * written with its full package. The amount goes through StringUtils.convMoneda; number, date and
 * state are shown as stored.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Recargas;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;

public class HistorialRecargasAdapter extends ArrayAdapter<Recargas> {


	public int seleccionado=-1;


	public HistorialRecargasAdapter(Context context, int resource) {
		super(context, resource);

	}

	public HistorialRecargasAdapter(Context context, int resource,
			ArrayList<Recargas> objects) {


		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			convertView = vi.inflate(R.layout.historial_recarga_fila, null);
		}
		Recargas p = getItem(position);
		if (p != null) {

			TextView txtnumero = (TextView) convertView.findViewById(R.id.txtnumero);
			TextView txtOperador = (TextView) convertView.findViewById(R.id.txtOperador);
			TextView txtPaquete = (TextView) convertView.findViewById(R.id.txtPaquete);
			TextView txtUsuario = (TextView) convertView.findViewById(R.id.txtUsuario);
			TextView txtFecha = (TextView) convertView.findViewById(R.id.txtFecha);
			TextView txtEstado = (TextView) convertView.findViewById(R.id.txtEstado);
			// Integer.parseInt throws NumberFormatException out of getView when operador or
			// paquete is not a decimal int, e.g. "12a".
			txtOperador.setText(net.alsanex.net.ric.Logica.Recargas.nombreOperador(Integer.parseInt(p.operador)));
			txtnumero.setText(p.numero_celular);
			txtUsuario.setText(StringUtils.convMoneda(p.valor));
			txtPaquete.setText(net.alsanex.net.ric.Logica.Recargas.nombrePaquete(Integer.parseInt(p.paquete)));
			txtFecha.setText(p.fecha);
			txtEstado.setText(p.estado);

		}


		return convertView;
	}




}
