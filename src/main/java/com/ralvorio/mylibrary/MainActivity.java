package com.ralvorio.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralvorio.mylibrary.Servics.MyService;

/**
 * Launcher: shows the role and the city, and starts MyService with the Connected action.
 */
public class MainActivity extends AppCompatActivity {

    private Asotaxis App;
    TextView TxtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App = (Asotaxis) getApplication();

        TxtInfo = (TextView) findViewById(R.id.TxtInfo);
        TxtInfo.setText((App.d.IsTaxista() ? "TAXISTA" : "PASAJERO") + "\n" + App.d.CityName());

        startService(new Intent(this, MyService.class).setAction(MyService.Connected));
    }
}
