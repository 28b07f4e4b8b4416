/*
 * Lists BasePublicServices entries as rows of the itemhistoryservics layout. Each row shows a
 * 1-based row number plus name, address, reference, zone and creation date.
 */
package com.ralvorio.mylibrary.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvorio.mylibrary.Entitys.BasePublicServices;
import com.ralvorio.mylibrary.R;

import java.util.List;

public class HistoryServicsAdapter extends ArrayAdapter<BasePublicServices> {
    private final Context context;
    private final List<BasePublicServices> values;

    public HistoryServicsAdapter(Context context, List<BasePublicServices> values) {
        // The resource id -1 is never used, because getView inflates and fills its own layout.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so each call inflates a new row and no recycled view carries old
        // text.
        View rowView = inflater.inflate(R.layout.itemhistoryservics, parent, false);

        TextView TxtN = (TextView) rowView.findViewById(R.id.TxtN);
        TextView TxtNameUser = (TextView) rowView.findViewById(R.id.TxtNameUser);
        TextView TxtAddress = (TextView) rowView.findViewById(R.id.TxtAddress);
        TextView TxtReferen = (TextView) rowView.findViewById(R.id.TxtReferen);
        TextView TxtZona = (TextView) rowView.findViewById(R.id.TxtZona);
        TextView TxtFecha = (TextView) rowView.findViewById(R.id.TxtFecha);

        final BasePublicServices item = values.get(position);
        if (item != null) {
            // Integer addition runs first, then string concatenation: position 2 shows "3". The ""
            // makes it a String, so setText does not read the int as a resource id.
            TxtN.setText(position + 1 + "");
            TxtNameUser.setText(item.getName());
            TxtAddress.setText(item.getAddress());
            TxtReferen.setText(item.getReferen());
            TxtZona.setText(item.getZona());
            TxtFecha.setText(item.getDateCreate());

        }

        return rowView;
    }


}
