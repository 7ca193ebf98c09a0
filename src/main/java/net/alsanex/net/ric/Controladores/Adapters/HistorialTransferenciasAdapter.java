/*
 * Fills the transfer history list: each historial_transferencia_fila row shows a Transferencia's
 * nombre, its valor formatted by StringUtils.convMoneda, and its fecha. A recycled view is reused
 * when the list offers one, and all three fields are rewritten for each non-null item.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Transferencia;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.StringUtils;

public class HistorialTransferenciasAdapter extends ArrayAdapter<Transferencia> {



	public int seleccionado=-1;

	public HistorialTransferenciasAdapter(Context context, int resource) {
		super(context, resource);

	}

	public HistorialTransferenciasAdapter(Context context, int resource,
			ArrayList<Transferencia> objects) {


		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			convertView = vi.inflate(R.layout.historial_transferencia_fila, null);
		}
		Transferencia p = getItem(position);
		// A null item returns the view as it is, so a reused row would still show the last
		// transfer bound to it.
		if (p != null) {

			TextView txtUsuario = (TextView) convertView.findViewById(R.id.txtUsuario);
			TextView txtNombre = (TextView) convertView.findViewById(R.id.txtNombre);
			TextView txtFecha = (TextView) convertView.findViewById(R.id.txtFecha);

			txtNombre.setText(p.nombre);
			txtUsuario.setText(StringUtils.convMoneda(p.valor));
			txtFecha.setText(p.fecha);

		}


		return convertView;
	}




}
