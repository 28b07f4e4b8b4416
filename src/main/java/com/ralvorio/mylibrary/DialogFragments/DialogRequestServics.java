/*
 * Collects an address, nearby reference, user name and email in an alert whose fields are
 * prefilled from the fragment arguments, and returns them through an IEventDialog listener. The
 * widgets are bound to fields in onCreateDialog so the click handlers can read them later. Submit
 * checks the four fields in a fixed order and marks the first empty one; only when all are filled
 * does it dismiss and pass a Bundle with Address, Email, Name, Referen and the ChkFavorite state
 * as IsSave. Cancel dismisses and passes an empty Bundle.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvorio.mylibrary.R;

public class DialogRequestServics extends DialogFragment {

    private IEventDialog iEventDialog;
    EditText TxtAddress, TxtUserName, TxtReferen, TxtUserEmail;
    CheckBox ChkFavorite;
    Button BtnSolicitar, BntCancelar;

    public void setiEventDialog(IEventDialog iEventDialog) {
        this.iEventDialog = iEventDialog;
    }

    public String address;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialogrequestservics, null);

        TxtAddress = (EditText) view.findViewById(R.id.TxtAddress);
        TxtUserEmail = (EditText) view.findViewById(R.id.TxtUserEmail);
        TxtUserName = (EditText) view.findViewById(R.id.TxtUserName);
        TxtReferen = (EditText) view.findViewById(R.id.TxtReferen);
        BtnSolicitar = (Button) view.findViewById(R.id.BtnSolicitar);
        BntCancelar = (Button) view.findViewById(R.id.BntCancelar);
        ChkFavorite= (CheckBox)view.findViewById(R.id.ChkFavorite);

        TxtAddress.setText(getArguments().getString("Address"));
        TxtUserEmail.setText(getArguments().getString("Email"));
        // Referen is optional; without it the field keeps whatever text the layout gives it.
        if (!(getArguments().getString("Referen") == null)) {
            TxtReferen.setText(getArguments().getString("Referen"));
        }
        // If a user name is known, the name field and a filled email field are hidden but keep
        // their prefilled text, which is still checked and sent on submit.
        if (!(getArguments().getString("UserName") == null)) {
            TxtUserName.setText(getArguments().getString("UserName"));
            TxtUserName.setVisibility(View.GONE);
            TxtUserEmail.setVisibility(TxtUserEmail.getText().toString().isEmpty() ? View.VISIBLE : View.GONE);
        }
        else
        {
            // Without a UserName argument the name must be typed, since submit rejects an empty
            // name.
            TxtUserName.setVisibility(View.VISIBLE);
        }

        BtnSolicitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first empty field: with both address and reference empty,
                // only the address gets the error and focus, and the reference is flagged on the
                // next press.
                if (TxtAddress.getText().toString().isEmpty()) {
                    TxtAddress.setError("Digite una Direccion");
                    TxtAddress.requestFocus();
                } else if (TxtReferen.getText().toString().isEmpty()) {
                    TxtReferen.setError("Digite una referencia Cercana");
                    TxtReferen.requestFocus();
                } else if (TxtUserName.getText().toString().isEmpty()) {
                    TxtUserName.setError("Digite su Nombre");
                    TxtUserName.requestFocus();
                } else if (TxtUserEmail.getText().toString().isEmpty()) {
                    TxtUserEmail.setError("Digite un Email");
                    TxtUserEmail.requestFocus();
                } else {


                    // The views stay referenced by the fields, so their text is still read after
                    // dismiss; with no listener set the entries are simply dropped.
                    dismiss();
                    if (iEventDialog != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Address", TxtAddress.getText().toString());
                        bundle.putString("Email", TxtUserEmail.getText().toString());
                        bundle.putString("Name", TxtUserName.getText().toString());
                        bundle.putString("Referen", TxtReferen.getText().toString());
                        bundle.putBoolean("IsSave",ChkFavorite.isChecked());
                        iEventDialog.PositiveButton(bundle);
                    }
                }
            }
        });
        BntCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (iEventDialog != null) {
                    Bundle bundle = new Bundle();
                    // Cancel hands over an empty Bundle rather than null, so the listener can read
                    // from it without a null check.
                    iEventDialog.NegativeButton(bundle);
                }
            }
        });

        builder.setView(view)
                .setTitle("SOLICITAR UN SERVICIO")
                .setIcon(R.drawable.ic_taxi);
        return builder.create();
    }


}
