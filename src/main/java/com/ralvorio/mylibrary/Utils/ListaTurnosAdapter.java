/*
 * Lists ShiftsDrivers as rows showing name, hours and hourly value, each with a button that
 * activates that shift. A click sends the adapter's Id and the row's shift id to ActivarTurnoAsync
 * with the stored Url. It then closes the TurnosActivity that owns the list.
 */
package com.ralvorio.mylibrary.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ralvorio.mylibrary.Activitys.TurnosActivity;
import com.ralvorio.mylibrary.AsyncTasks.ActivarTurnoAsync;
import com.ralvorio.mylibrary.Entitys.ShiftsDrivers;
import com.ralvorio.mylibrary.R;

import java.util.List;

public class ListaTurnosAdapter extends ArrayAdapter<ShiftsDrivers> {

    private final TurnosActivity context;
    private final List<ShiftsDrivers> values;
    /**
     * Id and Url are fixed at construction and shared by every row's click handler.
     */
    private String Id;
    private String Url;

    public ListaTurnosAdapter(TurnosActivity context, String Id_, String Url_, List<ShiftsDrivers> values) {
        super(context, -1, values);
        this.context = context;
        this.values = values;
        this.Id = Id_;
        this.Url = Url_;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.itemturnos, parent, false);

        TextView TxtName = (TextView) rowView.findViewById(R.id.TxtName);
        TextView TxtNhoras = (TextView) rowView.findViewById(R.id.TxtNhoras);
        TextView TxtValorHora = (TextView) rowView.findViewById(R.id.TxtValorHora);
        Button BtnActivarTurno = (Button) rowView.findViewById(R.id.BtnActivarTurno);

        final ShiftsDrivers item = values.get(position);
        if (item != null) {
            TxtName.setText(item.getName());
            // Concatenating "" makes a String, so setText shows the number instead of treating it
            // as a resource id.
            TxtNhoras.setText(item.getNHours() + "");
            TxtValorHora.setText(item.getValueHours() + "");

            BtnActivarTurno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Acciones click
                    v.setEnabled(false);
                    // The button is disabled first, so a second tap cannot start another request
                    // while the activity is closing.
                    RequestParams mparams = new RequestParams();

                    mparams.put("Id", Id);
                    mparams.put("Idt", item.getId());

                    new ActivarTurnoAsync(context, Url).execute(mparams);
                    // Finishes right after starting the task, without waiting for its result.
                    context.finish();


                }
            });


        }
        return rowView;
    }


}
