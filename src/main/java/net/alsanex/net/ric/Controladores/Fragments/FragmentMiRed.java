/*
 * Shows the stored user name as the user's code. The share button sends an invitation text through
 * whatever app handles plain-text sends.
 */
package net.alsanex.net.ric.Controladores.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;

/**
 * Muestra el codigo del usuario y comparte la invitacion, como la opcion 2 del menu de FragmentMain.
 */
public class FragmentMiRed extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mi_red, container, false);
        TextView codigoTxt = (TextView) rootView.findViewById(R.id.codigoTxt);
        codigoTxt.setText(UsuarioLogeado.getUsuario(getContext()));
        Button compartirBtn = (Button) rootView.findViewById(R.id.compartirBtn);
        compartirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // The text is the compartir string, then the user name, a space and the link
                // string. No space is added between the compartir string and the name.
                i.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.compartir) + UsuarioLogeado.getUsuario(getContext()) + " " + getContext().getString(R.string.link));
                i.setType("text/plain");
                // The intent goes straight to startActivity, without a chooser, so the system
                // either uses a default receiver or asks for one.
                startActivity(i);
            }
        });
        return rootView;
    }
}
