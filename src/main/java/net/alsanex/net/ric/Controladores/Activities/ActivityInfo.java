/*
 * Shows the info_general layout with its toolbar set as the action bar; unlike the about and
 * settings screens, it does not enable the up arrow.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import net.alsanex.net.ric.R;

public class ActivityInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_general);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
