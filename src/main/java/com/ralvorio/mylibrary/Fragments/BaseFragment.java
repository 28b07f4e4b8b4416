/*
 * Gives subclass fragments public fields for the application object, an HTTP client, a progress
 * dialog and an int code, none of them initialized here.
 */
package com.ralvorio.mylibrary.Fragments;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.ralvorio.mylibrary.Asotaxis;

public class BaseFragment extends Fragment {

    public Asotaxis App;
    public AsyncHttpClient aClient;
    public ProgressDialog mProgressDialog;
    public int IdTypeCapasidad;


}
