/*
 * Draws each OperadorApuestas entry as its logo in the same proveedor_item layout used for the
 * recharge operators. Glide loads the imagen field and falls back to the cargando drawable while
 * loading and on error.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.OperadorApuestas;
import net.alsanex.net.ric.R;

public class OperadorAdapterApuestas extends ArrayAdapter<OperadorApuestas> {



	public int seleccionado=-1;

	public OperadorAdapterApuestas(Context context, int resource) {
		super(context, resource);

	}

	public OperadorAdapterApuestas(Context context, int resource,
			ArrayList<OperadorApuestas> objects) {


		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			convertView = vi.inflate(R.layout.proveedor_item, null);
		}
		OperadorApuestas p = getItem(position);
		if (p != null) {
			ImageView imagenView=(ImageView) convertView.findViewById(R.id.imagen);

			RequestOptions requestOptions=new RequestOptions();
			requestOptions.placeholder(R.drawable.cargando);
			requestOptions.error(R.drawable.cargando);
			// Glide replaces any load started earlier on this ImageView, which keeps recycled rows
			// from showing a stale logo.
			Glide.with(getContext()).load(p.imagen).apply(requestOptions).into(imagenView);

		}


		return convertView;
	}




}
