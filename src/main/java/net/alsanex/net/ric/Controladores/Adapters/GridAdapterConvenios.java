/*
 * Binds each grid_item_convenio cell to a Convenio: the thumbnail Ion loads from idThumbnail, plus
 * nombre and descripcion. It reuses the cell the grid passes back and rebinds the image and both
 * texts on each call, so no old value carries over.
 */
package net.alsanex.net.ric.Controladores.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import net.alsanex.net.ric.Modelos.Convenio;
import net.alsanex.net.ric.R;

public class GridAdapterConvenios extends ArrayAdapter<Convenio> {

	public GridAdapterConvenios(Context context, int resource, ArrayList<Convenio> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null)
		{
			LayoutInflater vi=LayoutInflater.from(getContext());

			convertView=vi.inflate(R.layout.grid_item_convenio, parent, false);
		}


		Convenio item=getItem(position);

		ImageView imagenView=(ImageView) convertView.findViewById(R.id.imagen);

		// The cargando drawable shows while the thumbnail loads and stays if the load fails.
		Ion.with(imagenView).placeholder(R.drawable.cargando).error(R.drawable.cargando).load(item.idThumbnail);

		TextView nombreTxt=(TextView)convertView.findViewById(R.id.nombre);
		TextView descripcionTxt=(TextView)convertView.findViewById(R.id.descripcion);


		nombreTxt.setText(item.getNombre());

		descripcionTxt.setText(item.getDescripcion());


		return convertView;
	}

	/**
	 * Returns 0 for every position; rows are told apart by position only.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
}
