/*
 * Shows the user's saved addresses as a list and hands the chosen one back to the activity that
 * opened this screen. onStart reloads the list from App.d each time the screen becomes visible.
 * The click listener set in onCreate reads from that same ListItemAddress field, so a tap always
 * picks from the list loaded most recently. A tap returns RESULT_OK with "Address" and "Referen"
 * extras, and the back button sets RESULT_CANCELED.
 */
package com.ralvorio.mylibrary.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.Entitys.ItemAddress;
import com.ralvorio.mylibrary.R;
import com.ralvorio.mylibrary.Utils.ListaAddresArrayAdapter;

import java.util.ArrayList;

public class AddressActivity extends AppCompatActivity {

    private Asotaxis App;

    ListView ListViewAddress;
    ArrayList<ItemAddress> ListItemAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        App=(Asotaxis) getApplication();

        ListViewAddress=(ListView) findViewById(R.id.ListViewAddress);
        ListViewAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent returnIntent = new Intent();
                // position can index ListItemAddress directly because LoadAddress builds the
                // adapter from that same list, so rows and entries line up one to one.
                returnIntent.putExtra("Address",ListItemAddress.get(position).getAddress());
                returnIntent.putExtra("Referen",ListItemAddress.get(position).getReferen());
                setResult(Activity.RESULT_OK,returnIntent);
                finish();

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoadAddress();
    }

    public void LoadAddress(){
        // This runs from onStart rather than onCreate, so the list is refreshed on every return to
        // this screen.
        ListItemAddress=(ArrayList) App.d.getAddressUser();
        ListViewAddress.setAdapter(new ListaAddresArrayAdapter(getBaseContext(),ListItemAddress));
    }
}
