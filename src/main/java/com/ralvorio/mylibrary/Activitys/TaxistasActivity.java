/*
 * Hosts one content fragment in R.id.Contentfragment, under a toolbar. onCreate sets the layout
 * and stores the application object. onStart then puts TaxistasActivityFragment in the container
 * and records a screen view. If either step throws, its catch puts a LoginFragment in the same
 * container, so any failure sends the user to login.
 */
package com.ralvorio.mylibrary.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.Fragments.LoginFragment;
import com.ralvorio.mylibrary.Fragments.TaxistasActivityFragment;
import com.ralvorio.mylibrary.R;

public class TaxistasActivity extends AppCompatActivity {

    private Asotaxis App;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_taxistas);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            App=(Asotaxis) getApplication();
        }catch (Exception e){
            LoginFragment mLoginFragment = LoginFragment.newInstance("");
            getSupportFragmentManager().beginTransaction().replace(R.id.Contentfragment, mLoginFragment).commit();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {

            TaxistasActivityFragment mTaxistasActivityFragment = TaxistasActivityFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.Contentfragment, mTaxistasActivityFragment).commit();

            // If onCreate failed before App was set, App is null and this call throws. The catch
            // then replaces the fragment that was just committed with the login fragment.
            App.trackScreenView("Lectura del Pase");

        }catch (Exception e){
            LoginFragment mLoginFragment = LoginFragment.newInstance("");
            getSupportFragmentManager().beginTransaction().replace(R.id.Contentfragment, mLoginFragment).commit();

        }
    }

}
