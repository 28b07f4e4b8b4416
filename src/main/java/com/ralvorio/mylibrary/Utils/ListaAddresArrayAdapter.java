/*
 * Shows each ItemAddress as a row of the itemaddress layout with its address and reference text;
 * the item's name is not displayed.
 */
package com.ralvorio.mylibrary.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvorio.mylibrary.Entitys.ItemAddress;
import com.ralvorio.mylibrary.R;

import java.util.List;

public class ListaAddresArrayAdapter extends ArrayAdapter<ItemAddress> {
    private final Context context;
    private final List<ItemAddress> values;

    public ListaAddresArrayAdapter(Context context, List<ItemAddress> values) {
        // Resource id -1 is unused, since getView supplies its own layout.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, since convertView is not reused.
        View rowView = inflater.inflate(R.layout.itemaddress, parent, false);

        TextView TxtAddress = (TextView) rowView.findViewById(R.id.TxtAddress);
        TextView TxtReferencia = (TextView) rowView.findViewById(R.id.TxtReferencia);

        final ItemAddress item = values.get(position);
        // A null entry leaves the row's two text views with whatever the layout defines.
        if (item != null) {
            TxtAddress.setText(item.getAddress());
            TxtReferencia.setText(item.getReferen());



        }

        return rowView;
    }


}
