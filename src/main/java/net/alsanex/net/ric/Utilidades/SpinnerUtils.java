/*
 * Fills a Spinner with a hint entry followed by one text per list item, read by reflection from a
 * named public field of each item. The adapter shows the hint in grey and disables it so it cannot
 * be picked.
 */
package net.alsanex.net.ric.Utilidades;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SpinnerUtils
{
    public static void llenarSpinner(Context context, Spinner spn, Class clase, ArrayList lista, String nombreMetodo, String hint)
    {
        // One extra slot holds the hint at index 0. A list of 3 items gives an array of 4, with
        // the items at indexes 1 to 3.
        String[] arregloDatos = new String[lista.size()+1];
        try {
            // getField finds public fields only. If the field is missing, the hint is never
            // written, every entry stays null, and the spinner is still set.
            Field metodo = clase.getField(nombreMetodo);
            int indice = 0;
            arregloDatos[indice] = hint;
            for(Object obj:lista)
            {
                indice++;
                // A null field value throws NullPointerException, which neither catch handles.
                arregloDatos[indice] = metodo.get(obj).toString();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = new AdaptadorSpinner(context, android.R.layout.simple_spinner_item, arregloDatos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);
    }

    private static class AdaptadorSpinner extends ArrayAdapter<String> {

        public AdaptadorSpinner(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public boolean isEnabled(int position) {
            // Position 0 holds the hint, so it cannot be selected.
            return position != 0;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) view;
            if(position == 0){
                tv.setTextColor(Color.GRAY);
            }
            else {
                tv.setTextColor(Color.BLACK);
            }
            return view;
        }
    }
}
