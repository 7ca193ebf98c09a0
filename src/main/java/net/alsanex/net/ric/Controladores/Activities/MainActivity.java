/*
 * Hosts a navigation drawer that switches between the app's screens. Drawer picks go through
 * onNavigationItemSelected: some replace the fragment in content_frame and record its name in
 * fragmentoActual, so that picking the screen already shown does nothing, while others start a
 * separate activity. Every fragment swap is added to the back stack. onBackPressed first closes an
 * open drawer and passes the press on only when atras is true. The options menu's logout clears
 * the session and returns to the login screen.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import net.alsanex.net.ric.Controladores.Fragments.FragmentAfiliados;
import net.alsanex.net.ric.Controladores.Fragments.FragmentBilletera;
import net.alsanex.net.ric.Controladores.Fragments.FragmentCompensaciones;
import net.alsanex.net.ric.Controladores.Fragments.FragmentHistorialRecarga;
import net.alsanex.net.ric.Controladores.Fragments.FragmentHistorialTransferencias;
import net.alsanex.net.ric.Controladores.Fragments.FragmentMain;
import net.alsanex.net.ric.Controladores.Fragments.FragmentMiRed;
import net.alsanex.net.ric.Controladores.Fragments.FragmetApuestas;
import net.alsanex.net.ric.Controladores.Fragments.FragmetRecargasPaquetes;
import net.alsanex.net.ric.Persistencia.UsuarioLogeado;
import net.alsanex.net.ric.R;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{


    /**
     * These two names are private, the others public; each value is stored in fragmentoActual when
     * its screen loads.
     */
    private static final String COMPENSACIONES = "COMPENSACIONES";
    private static final String BILLETERA = "BILLETERA";
    /**
     * The fragment instance most recently placed in content_frame by one of the loaders below.
     */
    private Fragment fragmentActual;
    /**
     * Name of the screen last loaded with one of these constants, null until the first fragment
     * load; onNavigationItemSelected compares it to avoid reloading the screen already shown.
     */
    public String fragmentoActual;
    /**
     * Starts false, so the back key does nothing beyond closing the drawer until something sets
     * this to true.
     */
    public boolean atras;

    public  static final String MAIN="MAIN";
    public  static final String MI_RED="MI RED";
    public  static final String INVITAR_AMIGOS="INVITAR AMIGOS";
    public  static final String APUESTAS="APUESTAS";
    public  static final String RECARGAS="RECARGAS";
    public  static final String HISTORIAL="HISTORIAL RECARGAS";
    public  static final String HISTORIAL_TRANSFERENCIAS="HISTORIAL TRANSFERENCIAS";
    public  static final String TIENDA="TIENDA";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Only a fresh start loads the main screen; after a recreation savedInstanceState is
        // non-null and the FragmentManager restores the previous fragments itself, so loading
        // again would add a second copy.
        if(fragmentoActual==null&&savedInstanceState==null){
        cargarVistaPrincipal();}
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press even when atras is true.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(atras) {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu resource here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.cerrar_sesion) {
            // Clears the stored session, opens the login screen and finishes this activity so back
            // from login does not return here.
            UsuarioLogeado.cerrarSesion(getApplicationContext());
            startActivity(new Intent(getApplicationContext(),ActivityLogIn.class));
            finish();
        }



        // Every item, logout included, still reaches the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each guarded screen reloads only when its constant differs from fragmentoActual; for
        // example, tapping recargas while fragmentoActual is "RECARGAS" leaves the screen
        // untouched. Invitar amigos, billetera, the transfer history and every activity-launching
        // item run on each tap.
        if (id == R.id.nav_home) {
            if(!MAIN.equals(fragmentoActual))
                cargarVistaPrincipal();
        } else if (id == R.id.nav_compensacion) {
            if(!COMPENSACIONES.equals(fragmentoActual))
            cargarCompensaciones();
        } else if (id == R.id.nav_mi_red) {
            if(!MI_RED.equals(fragmentoActual))
                cargarRed();
        } else if (id == R.id.nav_invitar_amigos) {
            cargarInvitarAmigos();
        }
        else if (id == R.id.nav_recargas) {
            if(!RECARGAS.equals(fragmentoActual))
            cargarRecargas();
        } else if (id == R.id.nav_apuestas) {
            if(!APUESTAS.equals(fragmentoActual))
            cargarApuestas();
        } else if (id == R.id.nav_historial) {
            if(!HISTORIAL.equals(fragmentoActual))
            cargarHistorialRecargas();
        } else if (id == R.id.nav_reg_deposito) {
            cargarFoto();
        } else if (id == R.id.nav_ajustes) {
            cargarAjustes();
        } else  if (id == R.id.qr_reader) {
            cargarQrReader();
        } else if (id == R.id.nav_info_general) {
            cargarInfo();
        } else if (id == R.id.nav_plan_compensacion) {
            cargarPlan();
        } else if (id == R.id.nav_acerca_de) {
            cargarAcercaDe();
        } else if (id == R.id.nav_billetera) {
            cargarBilletera();
        } else if (id == R.id.nav_trans) {
            cargarHistorialTransferencias();
        } else if(id == R.id.tienda){
            cargarTienda();
        }

        // The drawer closes after any item, unmatched ids included, and returning true marks the
        // tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Same steps as every fragment loader here: set fragmentActual and fragmentoActual, retitle
     * the toolbar, then replace content_frame in a back-stacked transaction.
     */
    private void cargarHistorialTransferencias() {
        fragmentActual = new FragmentHistorialTransferencias();
        fragmentoActual=HISTORIAL_TRANSFERENCIAS;
        getSupportActionBar().setTitle("Historial Transferencias");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }

    public void cargarMenu() {
        FloatingActionButton v=new FloatingActionButton(this);
        // getDrawable(int, Theme) exists from Lollipop (API 21) on; older versions fall back to
        // the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            v.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_foreground,this.getTheme()));
        } else {
            v.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_foreground));
        }
        SubActionButton.Builder subBuilder=new SubActionButton.Builder(this);
        ImageView altu=new ImageView(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            altu.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_foreground,this.getTheme()));
        } else {
            altu.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_foreground));
        }
        // Each build() call creates a separate SubActionButton from the builder's current content
        // view.
        subBuilder.setContentView(altu).build();
        ImageView altu1=new ImageView(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            altu1.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_foreground,this.getTheme()));
        } else {
            altu1.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_launcher_foreground));
        }
        subBuilder.setContentView(altu1).build();
    }

    /**
     * Called from onCreate on a fresh start and from the home drawer item; since it also calls
     * addToBackStack, even this first screen becomes a back-stack entry.
     */
    public void cargarVistaPrincipal() {
        fragmentActual = new FragmentMain();
        fragmentoActual=MAIN;
        getSupportActionBar().setTitle(R.string.app_name);
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        // replace removes whatever fragment content_frame holds, and every loader uses the tag
        // "Main", so the tag does not tell screens apart. addToBackStack(null) lets back undo the
        // swap: home, then recargas, then back shows home again, once atras allows the press
        // through.
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();

    }

    public void cargarBilletera() {
        fragmentActual = new FragmentBilletera();
        // BILLETERA is never compared in onNavigationItemSelected, so the wallet screen reloads on
        // every tap.
        fragmentoActual=BILLETERA;
        getSupportActionBar().setTitle("Billetera");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }
    public void cargarRecargas() {
        // RECARGAS is compared before this runs, so a second tap while the screen is shown does
        // not rebuild FragmetRecargasPaquetes.
        fragmentActual = new FragmetRecargasPaquetes();
        fragmentoActual=RECARGAS;
        getSupportActionBar().setTitle("Recargas");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }
    public void cargarApuestas() {
        // Guarded by APUESTAS in onNavigationItemSelected, like the recargas screen.
        fragmentActual = new FragmetApuestas();
        fragmentoActual=APUESTAS;
        getSupportActionBar().setTitle("Apuestas Deportivas");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }
    public void cargarHistorialRecargas() {
        fragmentActual = new FragmentHistorialRecarga();
        fragmentoActual=HISTORIAL;
        getSupportActionBar().setTitle("Historial Recargas");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }
    public void cargarRed() {
        // cargarRed shows FragmentAfiliados under MI_RED.
        fragmentActual = new FragmentAfiliados();
        fragmentoActual=MI_RED;
        getSupportActionBar().setTitle("Mi red");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }
    public void cargarInvitarAmigos() {
        // Shows FragmentMiRed under INVITAR_AMIGOS with the same "Mi red" title as cargarRed; no
        // check guards it, so each tap rebuilds it.
        fragmentActual = new FragmentMiRed();
        fragmentoActual=INVITAR_AMIGOS;
        getSupportActionBar().setTitle("Mi red");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }

    /**
     * The activity-launching methods start from the application context and leave fragmentActual,
     * fragmentoActual and the back stack unchanged.
     */
    public void cargarAcercaDe() {
        startActivity(new Intent(getApplicationContext(),ActivityAcercaDe.class));
    }
    public void cargarQrReader(){
        startActivity(new Intent(getApplicationContext(),ActivityQRReader.class));
    }
    public void cargarTienda(){
        startActivity(new Intent(getApplicationContext(),ActivityTienda.class));
    }

    public void cargarInfo () {
        startActivity(new Intent(getApplicationContext(),ActivityInfo.class));
    }

    public void cargarPlan() {
        startActivity(new Intent(getApplicationContext(),ActivityPlan.class));
    }

    public void cargarFoto() { startActivity(new Intent(getApplicationContext(),ActivityFoto.class)); }

    public void cargarAjustes() {
        startActivity(new Intent(getApplicationContext(),ActivityAjustes.class));
    }

    /**
     * Sets the title "Comisiones" for the COMPENSACIONES screen; the check in
     * onNavigationItemSelected keeps it from reloading while it is shown.
     */
    public void cargarCompensaciones() {
        fragmentActual=new FragmentCompensaciones();
        fragmentoActual=COMPENSACIONES;
        getSupportActionBar().setTitle("Comisiones");
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction=fm.beginTransaction();
        transaction.replace(R.id.content_frame,fragmentActual,"Main").addToBackStack(null);
        transaction.commit();
    }

}
