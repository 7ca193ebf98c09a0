/*
 * Shows the referido layout with an up arrow in the toolbar and a skip button that moves on to the
 * registration form in ActivityRegistro.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import net.alsanex.net.ric.R;

public class ActivityReferido extends AppCompatActivity{

    Button btnOmitir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referido);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        asignarObjetos();
    }

    private void asignarObjetos() {

        btnOmitir = (Button)findViewById(R.id.btnOmitirReferido);

        btnOmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts registration without finishing this screen, so Back from ActivityRegistro
                // returns here.
                Intent i = new Intent(getApplicationContext(), ActivityRegistro.class);
                startActivity(i);
            }
        });

    }

}
