/*
 * Shows a driver's name, phone and plate from the fragment arguments in an alert built from a
 * custom layout, lets the user call that phone number, and relays three action buttons to an
 * IEventInfoDriver listener with a null Bundle. startTimer arms a Timer that closes the dialog
 * after ten seconds; its task posts to a Handler so the dismissal runs on the fragment's thread.
 * The view, cancel and board buttons and onStop all stop that timer, so a pending auto-close does
 * not fire after the user acts or the dialog leaves the screen.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvorio.mylibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogInfoDriver extends DialogFragment {

    /**
     * The default constructor binds the handler to the looper of the thread that creates the
     * fragment, where the timer's dismissal is then run.
     */
    final Handler handler = new Handler();
    private IEventInfoDriver iEventDialog;
    private Timer timer;
    private TimerTask timerTask;

    public void setiEventDialog(IEventInfoDriver iEventDialog) {
        this.iEventDialog = iEventDialog;
    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.dialoginfodriver, null);

        TextView TxtDName = (TextView) view.findViewById(R.id.TxtDName);
        TextView TxtDPhone = (TextView) view.findViewById(R.id.TxtDPhone);
        TextView TxtPlaca = (TextView) view.findViewById(R.id.TxtPlaca);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.RatingBar);

        TxtDName.setText(getArguments().getString("Name"));
        // The prefix is added only to the displayed text; the call intent below reads the bare
        // Phone argument again.
        TxtDPhone.setText("» " + getArguments().getString("Phone"));
        TxtPlaca.setText("» " + getArguments().getString("Placa"));

        Button BtnCancelar = (Button) view.findViewById(R.id.BtnCancelar);
        Button BtnVer = (Button) view.findViewById(R.id.BtnVer);
        Button BtnAborde = (Button) view.findViewById(R.id.BtnAborde);

        ImageButton BtnCallDriver = (ImageButton) view.findViewById(R.id.BtnDCallDriver);

        BtnCallDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                // without it startActivity throws a SecurityException.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getArguments().getString("Phone")));
                startActivity(callIntent);
            }
        });

        // The three action buttons are wired only when the layout contains all of them; otherwise
        // only the call button responds.
        if (BtnCancelar != null && BtnVer != null && BtnAborde != null) {

            BtnVer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    stoptimertask();
                    if (iEventDialog != null) {
                        iEventDialog.VerButton(null);
                    }
                }
            });

            BtnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops the auto-close but leaves the dialog open, so closing it is up
                    // to the listener.
                    stoptimertask();
                    if (iEventDialog != null) {
                        iEventDialog.CancelarButton(null);
                    }
                }
            });

            BtnAborde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    stoptimertask();
                    if (iEventDialog != null) {
                        iEventDialog.AbordeButton(null);
                    }
                }
            });
        }

        builder.setView(view);
        builder.setIcon(R.drawable.ic_taxi_y);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stoptimertask();
    }


    /**
     * A new Timer and TimerTask are made on each call because a cancelled Timer and an already
     * scheduled TimerTask cannot be reused; the fields are overwritten, so stoptimertask reaches
     * only the latest timer.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask(this);

        //schedule the timer, after the first 10000ms the TimerTask will run every 10000ms
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * Does nothing when no timer is held, which lets onStop and the button handlers all call it;
     * cancelling the Timer also discards its scheduled task.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The task body runs on the Timer's own thread, so it only posts to handler; stopping and
     * dismissing then happen on the handler's thread, and d is the dialog to close.
     */
    public void initializeTimerTask(final DialogInfoDriver d) {
        try {
            timerTask = new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            stoptimertask();
                            d.dismiss();
                        }
                    });
                }
            };
        } catch (Exception ex) {
        }
    }


}
