/*
 * Shows the content_crearprefil layout under a toolbar with the up arrow enabled, and holds no
 * other logic.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import net.alsanex.net.ric.R;

public class CrearPerfilActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_crearprefil);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Relies on the toolbar set just above; called before that, getSupportActionBar() could
        // return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
