/*
 * Screen with country, department and city spinners, filled through SpinnerUtils.llenarSpinner
 * from the lists of Paises, Departamentos and Ciudades, and a next button that opens the referral
 * screen.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import net.alsanex.net.ric.Logica.Ciudades;
import net.alsanex.net.ric.Logica.Departamentos;
import net.alsanex.net.ric.Logica.Paises;
import net.alsanex.net.ric.Modelos.Ciudad;
import net.alsanex.net.ric.Modelos.Departamento;
import net.alsanex.net.ric.Modelos.Pais;
import net.alsanex.net.ric.R;
import net.alsanex.net.ric.Utilidades.SpinnerUtils;

public class ActivityNumeroTelefono extends AppCompatActivity {
    Spinner depSpinner, paisesSpinner, ciudSpinner;
    Button btnSiguiente;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_numero_telefono);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        asignarObjetos();
    }

    /**
     * Must run after setContentView. Each llenarSpinner call gets the model class, its list, the
     * field name shown for each item and a label. The profile screen uses the same field names,
     * name_country and name_depto.
     */
    private void asignarObjetos(){
        btnSiguiente = (Button) findViewById(R.id.btnSiguiente);
        // Next always moves to ActivityReferido, whatever is selected in the spinners.
        btnSiguiente.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                Intent activityReferido = new Intent(context, ActivityReferido.class);
                startActivity(activityReferido);
            }
        });

        depSpinner = (Spinner) findViewById(R.id.depSpinner);
        SpinnerUtils.llenarSpinner(this, depSpinner, Departamento.class, Departamentos.DEPARTAMENTOS(), "name_depto", "Departamento");
        paisesSpinner = (Spinner) findViewById(R.id.paisesSpinner);
        SpinnerUtils.llenarSpinner(this, paisesSpinner, Pais.class, Paises.PAISES(), "name_country", "Pais");
        ciudSpinner = (Spinner) findViewById(R.id.ciudadSpinner);
        SpinnerUtils.llenarSpinner(this, ciudSpinner, Ciudad.class, Ciudades.CIUDADES(), "name", "Ciudad");
    }

}
