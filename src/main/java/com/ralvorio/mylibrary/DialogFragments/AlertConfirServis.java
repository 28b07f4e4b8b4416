/*
 * Builds an alert from a custom layout that shows a client and a tip read from the fragment
 * arguments under a title made from the zone name. Each of its four image buttons forwards to an
 * IEventDialogServics listener set through setiEventDialog, always with a null Bundle. A click
 * before a listener is set does nothing beyond its own action. Only the positive button closes the
 * dialog; the alert, message and navigation buttons leave it open.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvorio.mylibrary.R;

public class AlertConfirServis extends DialogFragment {

    final Handler handler = new Handler();
    private IEventDialogServics iEventDialog;

    public void setiEventDialog(IEventDialogServics iEventDialog) {
        this.iEventDialog = iEventDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.alertdialogconfir, null);

        TextView TxtZonaName = (TextView) view.findViewById(R.id.TxtZonaNames);
        TextView TxtClient = (TextView) view.findViewById(R.id.TxtClients);
        TextView TxtTip = (TextView) view.findViewById(R.id.TxtTips);


        ImageButton BtnPositive = (ImageButton) view.findViewById(R.id.BtnPositive);
        ImageButton BtnAlerta = (ImageButton) view.findViewById(R.id.BtnAlerta);
        ImageButton BtnMsg = (ImageButton) view.findViewById(R.id.BtnMsg);
        ImageButton BtnNav = (ImageButton) view.findViewById(R.id.BtnNav);

        // The zone name view is hidden because the zone already appears in the dialog title.
        TxtZonaName.setVisibility(View.GONE);


        BtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the listener is told after the dialog has
                // started closing.
                dismiss();
                if (iEventDialog != null) {
                    iEventDialog.PositiveButton(null);
                }
            }
        });

        BtnAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iEventDialog != null) {
                    iEventDialog.AlerteButton(null);
                }
            }
        });

        BtnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iEventDialog != null) {
                    iEventDialog.MsgButton(null);
                }
            }
        });

        BtnNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iEventDialog != null) {
                    iEventDialog.NavButton(null);
                }
            }
        });


        // A missing Client or Tip key yields null, which TextView shows as empty text; ZonaName
        // has no such slack, since it is trimmed for the title below and so must be present.
        TxtClient.setText(getArguments().getString("Client"));
        TxtTip.setText(getArguments().getString("Tip"));

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
                .setTitle("ZONA " + getArguments().getString("ZonaName").trim())
                .setIcon(R.drawable.ic_taxi);


        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
