/*
 * Shows a driver registration form, fills it from the launch arguments and from the driver data
 * held by the application object, and sends it to the server API as a register-or-update request.
 * onViewCreated wires every control: it fills the fields, binds the vehicle-size spinner, loads
 * the current photo by Nit, and attaches handlers to two floating buttons that belong to the host
 * activity. The camera button points the camera at a file named after the Nit and keeps its Uri in
 * a field; onActivityResult then shows that photo and hands it to UploadingAsync, which
 * recompresses it and sends it over FTP. The continue button checks the fields in order, then
 * posts them on a worker thread and, on success, restarts MainActivity.
 */
package com.ralvorio.mylibrary.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.Entitys.Drivers;
import com.ralvorio.mylibrary.MainActivity;
import com.ralvorio.mylibrary.R;
import com.ralvorio.mylibrary.Utils.LoadImgAsync;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;
import org.json.JSONObject;

/**
 * Fragment whose state lives mostly in its views; the uri field links the camera click to
 * onActivityResult, and IdTypeCapasidad carries the spinner choice into the request.
 */
public class RegisterTaxiFragment extends BaseFragment  {
    //region FIELDS
    private String mNit;
    private String mName;
    private String mLicencia;

    private EditText TxtNit;
    private EditText TxtName;
    private EditText TxtCT;
    private EditText TxtPlaca;
    private EditText TxtCelular;
    private EditText TxtEmail;
    private Spinner spTipoV;
    private ImageView ImgDriver;
    private TextView TxtCategorias;

    private Uri uri;
    /**
     * Public pictures directory as a plain string; file names are appended straight onto it, both
     * when the camera target is made and when the upload reads it back.
     */
    private final  String ruta_fotos  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ "";
    private File file = new File(ruta_fotos);

    private Barcode vBarcode;

    private final static String TAG = "SKG SCANNER";
    //endregion

    public RegisterTaxiFragment() {
        // Required empty public constructor
    }

    /**
     * The Type flag picks the mode read in onViewCreated and in the request: true means an
     * existing driver edits a password with Nit and Name locked, false means a new or returning
     * registration where Licencia, when given, fills the third field.
     */
    public static RegisterTaxiFragment newInstance(String Nit, String Name,String Licencia, boolean type) {
        RegisterTaxiFragment fragment = new RegisterTaxiFragment();
        Bundle args = new Bundle();
        args.putString("Nit", Nit);
        args.putString("Name", Name);
        args.putString("Licencia", Licencia);
        args.putBoolean("Type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_register_taxi, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //insatancia al modelo
        App = (Asotaxis) getActivity().getApplication();

        //Instancia para controles graficos del fragmento
        TxtNit = (EditText) view.findViewById(R.id.TxtNit);
        TxtName = (EditText) view.findViewById(R.id.TxtName);
        TxtCT = (EditText) view.findViewById(R.id.TxtCT);
        TxtPlaca = (EditText) view.findViewById(R.id.TxtPlaca);
        TxtCelular = (EditText) view.findViewById(R.id.TxtCelular);
        TxtEmail = (EditText) view.findViewById(R.id.TxtEmail);
        TxtCategorias =(TextView) view.findViewById(R.id.TxtCategorias);

        // Type true: the third field is relabelled as a password and left empty for the user,
        // while Nit and Name come from the arguments and cannot be edited.
        if(getArguments().getBoolean("Type")){
            TxtCategorias.setText("CONTRASEÑA:");
            TxtEmail.setText(App.GetEmail());
            TxtNit.setEnabled(false);
            TxtName.setEnabled(false);
            TxtCT.setEnabled(true);
            TxtNit.setText(getArguments().getString("Nit"));
            TxtName.setText(getArguments().getString("Name"));
        }else{
            //Datos Traidos del WS
            Drivers d = App.d.getDatosDriver();
            // With a Licencia argument the third field shows that licence and keeps its layout
            // label; without one it becomes a password field, prefilled from the stored driver
            // when a password exists.
            if(getArguments().getString("Licencia") != null){
                TxtCT.setText(getArguments().getString("Licencia"));
            }else{
                TxtCategorias.setText("CONTRASEÑA:");
                if(d != null && d.getPwd() != null){
                    TxtCT.setText(d.getPwd());
                }
            }

            //Si ya existe el register visualiza los datos del Driver.
            if(d ==null || "NoRegister".equals(d.getNit()) || "null".equals(d.getNam())){
                TxtEmail.setText(App.GetEmail());
                TxtNit.setEnabled(true);
                TxtName.setEnabled(true);
                TxtCT.setEnabled(true);
                TxtNit.setText(getArguments().getString("Nit"));
                TxtName.setText(getArguments().getString("Name"));
            }else{
                //LLena campos con datos del WS del Driver
                IdTypeCapasidad = d.getTct();
                TxtPlaca.setText(d.getPla());
                TxtCelular.setText(d.getMob());
                TxtEmail.setText(d.getEma());
                TxtNit.setText(getArguments().getString("Nit"));
                TxtName.setText(getArguments().getString("Name"));
            }
        }


        spTipoV = (Spinner) view.findViewById(R.id.spTipoV);
        // Entry position is the value sent as Tct: 0 for PEQUEÑO, 1 for GRANDE.
        ArrayList<String> lista= new ArrayList<>();
        lista.add("PEQUEÑO");
        lista.add("GRANDE");
        ArrayAdapter<String> adaptador =
                new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,lista);
        adaptador.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        spTipoV.setAdapter(adaptador);
        spTipoV.setSelection(IdTypeCapasidad);

        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)view.findViewById(R.id.toolbar_layout);
        collapsingToolbar.setTitle(getActivity().getString(R.string.app_name));

        // The photo view and both floating buttons are looked up in the activity, not in this
        // fragment's view, so they must exist in the host layout.
        ImgDriver =(ImageView)getActivity().findViewById(R.id.ImgDriver);
        LoadImgAsync mLoadImgAsync = new LoadImgAsync(ImgDriver);
        // Photo URL is the image base plus the trimmed Nit plus ".jpg"; Nit "123" asks for
        // base+"123.jpg". It relies on TxtNit already being filled above.
        mLoadImgAsync.execute(new String[] { App.UrlImages+TxtNit.getText().toString().trim()+".jpg" });

        final FloatingActionButton fabRegisterTaxiFragment = (FloatingActionButton)getActivity().findViewById(R.id.fabRegisterTaxiFragment);
        fabRegisterTaxiFragment.setVisibility(View.VISIBLE);
        fabRegisterTaxiFragment.setImageResource(R.mipmap.ic_camera);
        fabRegisterTaxiFragment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Snackbar.make(view, "CAPTURAR FOTO", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                try {

                    // The same ruta_fotos + Nit + ".jpg" concatenation is rebuilt in
                    // onActivityResult, so both refer to the same file only if the Nit is
                    // unchanged between the click and the camera's return.
                    String file = ruta_fotos +TxtNit.getText().toString().trim()+".jpg";
                    File mi_foto = new File( file );
                    try
                    {
                        // A failure to create the empty file is only logged; the camera is still
                        // started with the Uri below.
                        mi_foto.createNewFile();
                    }
                    catch (IOException ex)
                    {
                        Log.e("ERROR ", "Error:" + ex);
                    }

                    // Kept in a field because the camera result comes back through
                    // onActivityResult, which reads this Uri rather than the returned Intent.
                    uri= Uri.fromFile(mi_foto);
                    //Abre la camara para tomar la foto
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //Guarda imagen
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    //Retorna imagen
                    startActivityForResult(cameraIntent, 1);
                }catch(Exception ex)
                {}

            }
        });

        final FloatingActionButton fabMain  = (FloatingActionButton)getActivity().findViewById(R.id.fabMain);
        fabMain.setVisibility(View.VISIBLE);
        fabMain.setImageResource(R.mipmap.ic_continuar);
        fabMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Fields are checked top to bottom and only the first empty one gets an error and
                // focus, so at most one message shows per click.
                if(TxtNit.getText().toString().isEmpty()){
                    TxtNit.setError("Digite su Numero de Cedula");
                    TxtNit.requestFocus();
                }else if(TxtName.getText().toString().isEmpty()){
                    TxtName.setError("Digite sus Nombres");
                    TxtName.requestFocus();
                }else if(TxtCT.getText().toString().isEmpty()){
                    TxtCT.setError("Digite una  Contraseña");
                    TxtCT.requestFocus();
                }else if (TxtPlaca.getText().toString().isEmpty()){
                    TxtPlaca.setError("Digite la Placa");
                    TxtPlaca.requestFocus();
                }else if(TxtCelular.getText().toString().isEmpty()){
                    TxtCelular.setError("Digite su # de Calular");
                    TxtCelular.requestFocus();
                }else if(TxtEmail.getText().toString().isEmpty()){
                    TxtEmail.setError("Digite un Email de contacto");
                    TxtEmail.requestFocus();
                }else{
                    Snackbar.make(view, "REGISTRANDO DATOS...", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    //mostramos el progres bar mientras se envian parametros
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mProgressDialog = ProgressDialog.show(getActivity(), null, "PROCESANDO...", true);
                        }
                    });

                    //Process de registro en el WS
                    final Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try{
                                RequestParams mparams = new RequestParams();
                                //Lat , Log
                                mparams.put("Lat", App.myLocation.getLatitude());
                                mparams.put("Log", App.myLocation.getLongitude());
                                mparams.put("Id", App.GetGuid());//identificador GUID para registrar driver

                                mparams.put("Nam", TxtName.getText().toString());
                                mparams.put("Nit", TxtNit.getText().toString());
                                mparams.put("Ema", TxtEmail.getText().toString());
                                mparams.put("Mob", TxtCelular.getText().toString());

                                // In licence mode (Licencia given and Type false) the third field
                                // holds the licence, so the Nit is sent as Pwd; in every other
                                // case the field's text is the password.
                                if(getArguments().getString("Licencia") == null || getArguments().getBoolean("Type")){
                                    mparams.put("Pwd",TxtCT.getText().toString());
                                }else{
                                    mparams.put("Pwd", TxtNit.getText().toString());
                                }
                                mparams.put("Pla", TxtPlaca.getText().toString());
                                mparams.put("Umg", "https://files.example/taxis/Imagenes/Driver.png");

                                // Cod is the Java String hashCode of the raw Nit text, an int that
                                // can be negative and is the same for equal Nit strings.
                                mparams.put("Cod", TxtNit.getText().toString().hashCode());

                                mparams.put("Gcm", App.getIMEI());
                                mparams.put("Stt", 0);
                                mparams.put("IsA", 1);
                                // Ttt is 2 for one specific package name and 0 for any other app
                                // built from this code.
                                switch (getActivity().getPackageName()){
                                    case "com.ralvorio.bicitaxis":
                                        mparams.put("Ttt", 2);
                                        break;
                                    default:
                                        mparams.put("Ttt", 0);
                                        break;
                                }
                                // Holds the last spinner index from the listener below, or the
                                // stored value set in onViewCreated if the user never touched it.
                                mparams.put("Tct",IdTypeCapasidad);

                                mparams.put("Cty",App.d.CityName());
                                //Process de Send param to WebService
                                aClient = new SyncHttpClient();
                                aClient.post(getActivity(), App.UrlServerApi+"Drivers/RegisterOrUpdateDriver", mparams,
                                        new JsonHttpResponseHandler() {

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                            }
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                super.onSuccess(statusCode, headers, response);
                                                mProgressDialog.dismiss();
                                                // The JSON reply replaces the stored driver data and
                                                // marks the user as a taxi driver before
                                                // MainActivity is relaunched and this activity
                                                // finishes.
                                                App.d.setDatosDriver(response);
                                                App.d.IsTaxista(true);
                                                getActivity().finish();
                                                getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,String response, Throwable throwable) {
                                                super.onFailure(statusCode, headers,response, throwable);
                                                mProgressDialog.dismiss();
                                                // A 2xx status whose body reaches this String
                                                // overload, and is not the text "null", is still
                                                // treated as a successful registration; anything
                                                // else shows the error toast and leaves the form
                                                // open.
                                                if(statusCode >= 200 && statusCode < 300 && !"null".equals(response)) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(getContext(),"Datos registrados exitosamente", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    App.d.IsTaxista(true);
                                                    getActivity().finish();
                                                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                                                }else{
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            Toast.makeText(getContext(),"Se produjo un Error\nAl regitrar los datos.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Runs after either onSuccess or onFailure, so the
                                                // dialog is dismissed again here whatever the
                                                // outcome.
                                                mProgressDialog.dismiss();
                                            }
                                        }
                                );
                            }catch (Exception ex){
                                Log.e("Register:",String.valueOf(ex.getMessage()));
                                App.trackException(ex);
                                mProgressDialog.dismiss();
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getContext(),"Se produjo un Error\nAl regitrar los datos.", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }});
                    thread.start();
                    // Logged as soon as the thread starts, before the server replies, so it counts
                    // attempts rather than successful registrations.
                    App.trackEvent("Registro","Driver",TxtNit.getText().toString());
                }
            }
        });

        spTipoV.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int index, long id) {
                // Spinner position goes straight into IdTypeCapasidad; with the two entries above
                // this is 0 or 1.
                IdTypeCapasidad = index;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TxtPlaca.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the keyboard by length: 0–2 characters give capitalised text, 3–5 give
                // numbers, 6 or more go back to text. Typing "ABC" makes the next keys numeric
                // until the sixth character.
                if(s.length()>2 && s.length() < 6){
                    TxtPlaca.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    TxtPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        App.trackScreenView("REGISTO DRIVER");
        super.onViewCreated(view, savedInstanceState);
    }
    /**
     * Fades in on enter and out on exit with platform animations; the listener does nothing.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation anim = null;
        if (enter) {
            anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        return anim;
    }

    //recibe la foto de la camara y la sube
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the photo view and the server copy untouched; the request
        // code is not checked, so any OK result from this fragment starts the upload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ImgDriver.setImageURI(uri);
        // The file name is rebuilt from the current Nit text and must match the name used when the
        // camera was started.
        new UploadingAsync(ruta_fotos,TxtNit.getText().toString().trim()+".jpg").execute();

    }

    //subida ftp
    public class UploadingAsync extends  AsyncTask<Void,Void,Void>{
        String ruta_fotos;
        String localFilename;

        public UploadingAsync(String ruta_fotos,String localFilename){
            this.ruta_fotos = ruta_fotos;
            this.localFilename = localFilename;
        }
        @Override
        protected Void doInBackground(Void... params) {

            try{
                BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                // Decodes the full-size photo; if decoding returns null, the compress call throws
                // and the generic catch ends the task before any FTP work.
                Bitmap  bm = BitmapFactory.decodeFile(ruta_fotos+ localFilename, btmapOptions);
                File file = new File(ruta_fotos + localFilename);
                OutputStream fOut = new FileOutputStream(file);
                // Rewrites the same file as JPEG at quality 85, so the FTP upload below reads the
                // recompressed bytes.
                bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                fOut.flush();
                fOut.close();

                FTPClient con = new FTPClient();
                con.setDataTimeout(100000);
                con.connect(App.FtpHost);
                FTPClientConfig conf = new FTPClientConfig("UNIX");
                // Server listings are read in the UNIX format; the upload only goes ahead if login
                // succeeds, otherwise the task ends without uploading.
                con.configure(conf);
                if (con.login("FTP_USER","FTP_PASSWORD"))
                {
                    // Passive mode and binary type are set before the transfer so the JPEG bytes
                    // are sent unchanged.
                    con.enterLocalPassiveMode();
                    con.setFileType(FTP.BINARY_FILE_TYPE);
                    int reply = con.getReplyCode();
                    System.out.println("Received Reply from FTP Connection:" + reply);
                    // The reply code is only printed; the upload goes ahead whether or not it is a
                    // positive completion.
                    if(FTPReply.isPositiveCompletion(reply))
                    {
                        System.out.println("Connected Success");
                    }

                    // Read in the file
                    boolean result;
                    FileInputStream in = new FileInputStream(new File(ruta_fotos + localFilename));
                    // Stored on the server under /ImageTaxi/ with the same Nit-based name, which
                    // matches the name the photo URL in onViewCreated asks for.
                    result = con.storeFile("/ImageTaxi/" +localFilename, in);
                    in.close();

                    if (result) Log.v("upload result", "succeeded");
                    con.logout();
                    con.disconnect();

                }
            }
            catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
