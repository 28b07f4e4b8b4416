/*
 * Shows a state-change alert with play and pause buttons and five numbered image buttons, each
 * forwarding to an IEventDialogoSendFlag listener with a null Bundle. The dialog closes itself if
 * no button is pressed for ten seconds: onStart starts a Timer whose task posts to a Handler so
 * dismiss runs on the fragment's thread, and onStop and every button click cancel it. No button
 * dismisses the dialog, so after a click it stays open until the listener or the user closes it.
 * Each time the fragment starts again, the countdown starts fresh.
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

import com.ralvorio.mylibrary.R;

import java.util.Timer;
import java.util.TimerTask;

public class StateDialog extends DialogFragment {

    private IEventDialogoSendFlag iEventDialog;
    /**
     * Built by the default constructor, so it runs posted work on the looper of the thread that
     * creates the fragment.
     */
    final Handler handler = new Handler();
    private Timer timer;
    private TimerTask timerTask;


    public void setiEventDialog(IEventDialogoSendFlag iEventDialog) {
        this.iEventDialog = iEventDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = inflater.inflate(R.layout.statedialogview, null);

        ImageButton BtnPlay = (ImageButton) view.findViewById(R.id.BtnPlays);
        ImageButton BtnPause = (ImageButton) view.findViewById(R.id.BtnPauses);

        ImageButton imageButton1 = (ImageButton) view.findViewById(R.id.imageButton1);
        ImageButton imageButton2 = (ImageButton) view.findViewById(R.id.imageButton2);
        ImageButton imageButton3 = (ImageButton) view.findViewById(R.id.imageButton3);
        ImageButton imageButton4 = (ImageButton) view.findViewById(R.id.imageButton4);
        ImageButton imageButton5 = (ImageButton) view.findViewById(R.id.imageButton5);


        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any button cancels the auto-close, so once the user has chosen, the dialog waits
                // for the listener instead of timing out.
                stoptimertask();
                if (iEventDialog != null) {
                    iEventDialog.ImagButton1(null);
                }
            }
        });

        imageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoptimertask();
                if (iEventDialog != null) {
                    iEventDialog.ImagButton2(null);
                }
            }
        });

        imageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoptimertask();
                if (iEventDialog != null) {
                    iEventDialog.ImagButton3(null);
                }
            }
        });

        imageButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoptimertask();
                if (iEventDialog != null) {
                    iEventDialog.ImagButton4(null);
                }
            }
        });

        imageButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoptimertask();
                if (iEventDialog != null) {
                    iEventDialog.ImagButton5(null);
                }
            }
        });

        // Play and pause are wired only when the layout has both, whereas the five numbered
        // buttons are used without a check, so the layout must contain them.
        if (BtnPlay != null && BtnPause != null) {
            BtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stoptimertask();
                    if (iEventDialog != null) {
                        iEventDialog.PositiveButton(null);
                    }
                }
            });

            BtnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stoptimertask();
                    if (iEventDialog != null) {
                        iEventDialog.NegativeButton(null);
                    }
                }
            });
        }

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        builder.setTitle("CAMBIO DE ESTADO")
                .setIcon(R.drawable.ic_taxi_y);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because onStop cancelled the previous timer, each start gives a fresh ten seconds; for
        // example, returning from the background restarts the countdown at zero.
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps the timer thread from closing the dialog while it is not visible.
        stoptimertask();

    }

    /**
     * A new Timer and task are made each time because a cancelled Timer and an already scheduled
     * TimerTask cannot be reused. Example: started at t=0, the task fires at t=10 s and posts to
     * the handler, which cancels the timer and dismisses, so the 10 s repeat normally never runs.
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
     * Has no effect when the timer is null, so onStop and the click handlers may all call it; it
     * drops future runs, but a run already posted to the handler still dismisses the dialog.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The task body runs on the Timer's background thread and only posts to handler, so stopping
     * the timer and dismissing d, the dialog to close, happen on the handler's thread.
     */
    public void initializeTimerTask(final StateDialog d) {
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
