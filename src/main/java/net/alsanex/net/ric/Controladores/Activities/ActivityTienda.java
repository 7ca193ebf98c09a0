/*
 * Shows the store as a two-page swiper with tabs: the first page is a GridFragment and the second
 * a GridFragmentConvenios, each built with the number passed to its newInstance.
 */
package net.alsanex.net.ric.Controladores.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import net.alsanex.net.ric.Controladores.Fragments.GridFragment;
import net.alsanex.net.ric.Controladores.Fragments.GridFragmentConvenios;
import net.alsanex.net.ric.R;

/**
 * Tienda con dos pestañas: todos los productos y los convenios.
 */
public class ActivityTienda extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tienda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Tienda");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that page yet, so the factories below are not rerun on every swipe.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return GridFragment.newInstance(1);
                }
                return GridFragmentConvenios.newInstance(2);
            }

            @Override
            public int getCount() {
                // Must stay equal to the number of cases that getItem and getPageTitle tell apart;
                // any position other than 0 falls to the second page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Productos" : "Convenios";
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // Runs after setAdapter, so the tabs are created from getPageTitle and stay in step with
        // swipes.
        tabs.setupWithViewPager(viewPager);
    }
}
