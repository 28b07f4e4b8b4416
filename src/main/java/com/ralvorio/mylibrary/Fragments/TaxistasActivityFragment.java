/*
 * Fragment that identifies a taxi driver in one of two ways and then opens either the login or the
 * registration screen. A camera preview feeds a barcode detector; each scan starts CodigosBarras
 * and ConsultDatos, and ConsultDatos parses the code into Nit, Name and Licencia and then opens
 * RegisterTaxiFragment. Alternatively, the shared floating button posts the typed ID number to
 * App.UrlRunt through ValidaLicancia, which fills the licence views and sets Isvalido when a
 * licence qualifies. When it qualifies, ValidaDriverAsync asks the server whether the driver
 * already exists and opens LoginFragment or RegisterTaxiFragment. All three tasks share
 * mProgressDialog, which the code that starts a request shows and the task's onPostExecute
 * dismisses.
 */
package com.ralvorio.mylibrary.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.ralvorio.mylibrary.Asotaxis;
import com.ralvorio.mylibrary.AsyncTasks.CodigosBarras;
import com.ralvorio.mylibrary.R;
import com.ralvorio.mylibrary.UiCamara.CameraSource;
import com.ralvorio.mylibrary.UiCamara.CameraSourcePreview;
import com.ralvorio.mylibrary.UiCamara.GraphicOverlay;
import com.ralvorio.mylibrary.Utils.BarcodeGraphic;
import com.ralvorio.mylibrary.Utils.BarcodeTrackerFactory;
import com.ralvorio.mylibrary.Utils.DatosUsers;
import com.ralvorio.mylibrary.Utils.ICapturaPase;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are bound in onViewCreated and are then written by the task callbacks, so those
 * tasks only work while this view exists.
 */
public class TaxistasActivityFragment extends BaseFragment {
    // Constantes para el lector.
    private static final String TAG = "SKG SCANNER";
    /**
     * Request code passed to the Play services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    // un permiso para hacer lecturas de la camara.
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    // mObtenercion de la camara.
    private CameraSource mCameraSource;
    /**
     * mPreview draws the camera frames and mGraphicOverlay holds the barcode graphics; the overlay
     * is also the anchor view for the permission Snackbar.
     */
    private CameraSourcePreview mPreview;
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    /**
     * Created with the fragment and released in onDestroy; it plays the beep on each scan.
     */
    final ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    /**
     * Holds the ID number that is sent both to ValidaLicancia and to ValidaDriverAsync.
     */
    public EditText TxtVCedula;
    public TextView TxtVNombres, TxtMultas,TxtnLic,TxtCategoria,TxtVEstado,TxtFVencimiento, TxtOk;
    /**
     * Shared by all the tasks below; each request that shows it relies on its task's onPostExecute
     * to dismiss it.
     */
    public ProgressDialog mProgressDialog;
    public ImageView ImgMulta, ImgLic, ImgCt , ImgStado , ImgVenci;
    public FloatingActionButton fabMain;
    /**
     * Becomes true once ValidaLicancia finds a qualifying licence; from then on the floating
     * button navigates instead of validating. onStart resets it to false.
     */
    public boolean Isvalido = false;
    public static final String BarcodeObject = "Barcode";
    /**
     * Written by ConsultDatos on its background thread and read by its onPostExecute to build
     * RegisterTaxiFragment.
     */
    public String Nit, Licencia, Name;


    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; use
     * newInstance to build one.
     */
    public TaxistasActivityFragment() {
    }

    public static TaxistasActivityFragment newInstance() {
        TaxistasActivityFragment fragment = new TaxistasActivityFragment();
        return fragment;
    }

    /**
     * Only inflates the layout; all view lookups and wiring happen in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_taxistas, container, false);
    }

    /**
     * Binds the views, prepares the camera and takes over the activity's floating button. Any
     * exception makes it return before calling super.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // App provides the server URLs, the IMEI and event tracking to every task in this
            // class.
            this.App = (Asotaxis) getActivity().getApplication();
            TxtVCedula = (EditText) view.findViewById(R.id.TxtVCedula);
            TxtVNombres = (TextView) view.findViewById(R.id.TxtVNombres);
            TxtMultas = (TextView) view.findViewById(R.id.TxtMultas);
            TxtOk = (TextView) view.findViewById(R.id.TxtOk);
            // The success banner stays hidden until ValidaLicancia finds a valid licence.
            TxtOk.setVisibility(View.GONE);
            TxtnLic = (TextView)view.findViewById(R.id.TxtnLic);
            TxtCategoria = (TextView)view.findViewById(R.id.TxtCategoria);
            TxtVEstado = (TextView)view.findViewById(R.id.TxtVEstado);
            TxtFVencimiento = (TextView)view.findViewById(R.id.TxtFVencimiento);
            ImgMulta = (ImageView) view.findViewById(R.id.ImgMulta);
            ImgLic = (ImageView) view.findViewById(R.id.ImgLic);
            ImgCt = (ImageView) view.findViewById(R.id.ImgCt);
            ImgStado = (ImageView) view.findViewById(R.id.ImgStado);
            ImgVenci = (ImageView) view.findViewById(R.id.ImgVenci);
            mPreview = (CameraSourcePreview) view.findViewById(R.id.preview);
            mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) view.findViewById(R.id.graphicOverlay);
            // Must run after mGraphicOverlay is bound, because both the barcode factory and the
            // permission Snackbar use it.
            IsActivarCamara();
            // The button belongs to the activity, not this fragment, so its icon and click
            // listener are replaced here each time the view is created.
            fabMain = (FloatingActionButton) getActivity().findViewById(R.id.fabMain);
            fabMain.setImageResource(R.mipmap.ic_buscar);
            fabMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The first taps validate the typed ID; once Isvalido is true, a tap opens
                        // LoginFragment with an empty argument.
                        if (!Isvalido) {
                            TxtOk.setVisibility(View.GONE);
                            JSONObject Params = new JSONObject();
                            try {
                                // Document type "C" plus the trimmed contents of the ID field,
                                // with fixed values for the remaining request keys.
                                Params.put("tipoDocumento", "C");
                                Params.put("noDocumento", TxtVCedula.getText().toString().trim());
                                Params.put("imei","7777777777");
                                Params.put("idagente","777");
                                Params.put("menu","2");
                                ValidaLicancia mValidaLicancia = new ValidaLicancia(getContext());
                                mValidaLicancia.execute(Params);
                                // The dialog is created right after execute; this is still before
                                // onPostExecute, which runs later on the UI thread and dismisses
                                // it.
                                mProgressDialog = ProgressDialog.show(getActivity(), null, "VALIDANDO", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mProgressDialog.dismiss();
                            }
                        }else{
                        LoginFragment mLoginFragment = LoginFragment.newInstance("");
                        getFragmentManager().beginTransaction()
                                .replace(R.id.Contentfragment, mLoginFragment)
                                .commit();
                        }
                }
            });
        }catch(Exception ex){
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each time the fragment starts, Isvalido is cleared so the floating button returns to
     * validate mode.
     */
    @Override
    public void onStart() {
        super.onStart();
        Isvalido = false;
    }
    /**
     * Builds the camera source only when the CAMERA permission is already granted; otherwise it
     * asks for it, and onRequestPermissionsResult builds the source after a grant. Autofocus is on
     * and the torch is off.
     */
    public void IsActivarCamara(){
        boolean autoFocus = true;
        boolean useFlash = false;
        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            try {
                createCameraSource(autoFocus, useFlash);
            }catch (Exception e){

            }
        } else {
            requestCameraPermission();
        }
    }
    /**
     * Uses the standard runtime-permission flow. When Android says no rationale is needed, the
     * system prompt is shown at once. Otherwise an indefinite Snackbar explains the need, and its
     * OK action makes the request.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(), permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        // The activity is captured in a final local so the anonymous listener can use it later.
        final Activity thisActivity = getActivity();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };
        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();

    }

    /**
     * Wires a barcode detector to a camera source. Any exception leaves mCameraSource unset, and
     * startCameraSource then skips the preview.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        try {
            Context context = getContext();

            // The default builder configuration is used, so every barcode format the detector
            // supports is accepted.
            BarcodeDetector lector = new BarcodeDetector.Builder(context)
                    .build();
            // The MultiProcessor hands each tracked barcode to a tracker from this factory, and
            // the trackers draw on mGraphicOverlay and report captures through the ICapturaPase
            // listener set below.
            BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);
            MultiProcessor.Builder builder = new MultiProcessor.Builder<>(barcodeFactory);
            lector.setProcessor(builder.build());

            // Each non-null barcode the trackers report starts a new CodigosBarras task and a new
            // ConsultDatos task, so repeated detections start repeated requests.
            barcodeFactory.setCapturaPaseListener(new ICapturaPase() {
                @Override
                public void onBarcodePase(Barcode mBarcode) {
                    try {
                        if (mBarcode != null) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
                            // The dialog is posted to the UI thread because dialogs must be
                            // created there. It is dismissed in ConsultDatos.onPostExecute.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog = ProgressDialog.show(getActivity(), null, "CONSULTANDO...", true);
                                }
                            });
                            // Sends the device IMEI and the raw barcode text to CodigosBarras with
                            // the server base URL.
                            RequestParams mparams = new RequestParams();
                            mparams.put("DeviceId", App.getIMEI());
                            mparams.put("Codigo", mBarcode.displayValue);
                            CodigosBarras mCodigosBarras = new CodigosBarras(getContext(),App.UrlServerApi);
                            mCodigosBarras.execute(mparams);

                            ConsultDatos mConsultaDatosAsync = new ConsultDatos();
                            mConsultaDatosAsync.execute(mBarcode);
                        }
                        // The event is tracked on every callback, including those where the
                        // barcode is null.
                        App.trackEvent("LecturaPase","Lectura","Procesando");
                    } catch (Exception e) {

                    }
                }
            });

            // The detector can be non-operational while its native dependencies are still
            // downloading; low storage can stop that download, so the user is told about it.
            if (!lector.isOperational()) {
                Log.w(TAG, "Detector dependencies are not yet available.");
                IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);

                // Passing a null receiver returns the current sticky broadcast for the filter
                // without registering anything; a non-null result means the low-storage state is
                // active.
                boolean hasLowStorage = getActivity().registerReceiver(null, lowstorageFilter) != null;

                if (hasLowStorage) {
                    Toast.makeText(getActivity(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                    Log.w(TAG, getString(R.string.low_storage_error));
                }
            }

            // Rear-facing camera
            CameraSource.Builder builder2 = new CameraSource.Builder(getContext(), lector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedPreviewSize(1600, 1024)
                    .setRequestedFps(15.0f);

            // Continuous-picture focus is requested only when autoFocus is true; null leaves the
            // default focus mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder2 = builder2.setFocusMode(
                        autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
            }

            // The torch is lit only when useFlash is true; IsActivarCamara and the permission
            // callback both pass false.
            mCameraSource = builder2
                    .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                    .build();
        }catch(Exception e){

        }
    }

    /**
     * Starts the preview on every resume, including the resume that follows the permission prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        startCameraSource();
    }
    /**
     * Stopping in onPause frees the camera while the fragment is in the background, and onResume
     * starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPreview != null) {
            mPreview.stop();
        }
    }
    /**
     * Releases the preview resources and the tone generator. Neither is usable after this call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPreview != null) {
            mPreview.release();
        }
        toneG.release();
    }
    /**
     * Results with other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults array counts as a denial, as the log line below shows.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            // we have permission, so create the camerasource
            boolean autoFocus = true;
            boolean useFlash = false;
            // Only builds mCameraSource; the preview itself starts in startCameraSource, which
            // onResume calls.
            createCameraSource(autoFocus, useFlash);
            return;
        }
        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        // The listener is empty, so OK only closes the dialog and no camera source is built.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Multitracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }

    /**
     * Starts the preview if a camera source exists. Any exception is swallowed, so a failure
     * leaves the screen without camera frames.
     */
    @SuppressLint("MissingPermission")
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        try {
            // If Play services is not available, the error dialog is shown, but the code still
            // goes on and tries to start the camera.
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    getContext());
            if (code != ConnectionResult.SUCCESS) {
                Dialog dlg =
                        GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
                dlg.show();
            }

            // mCameraSource is null until permission has been granted and createCameraSource has
            // succeeded.
            if (mCameraSource != null) {
                try {
                    mPreview.start(mCameraSource, mGraphicOverlay);
                } catch (IOException e) {
                    Log.e(TAG, "Unable to start camera source.", e);
                    // A source that failed to start is released and cleared, so later resumes do
                    // nothing until a new source is built.
                    mCameraSource.release();
                    mCameraSource = null;
                }
            }
        }catch(Exception e){

        }
    }

    /**
     * Runs for each scanned barcode. It splits the barcode text into an ID number, a name and a
     * public-service licence label, then looks the driver up on the server. It stores the pieces
     * in the fragment's Nit, Name and Licencia fields for onPostExecute.
     */
    public class ConsultDatos extends AsyncTask<Barcode, Void, JSONObject> {
        /**
         * Set from the synchronous HTTP callback in doInBackground and returned from there. It
         * stays null when the request did not succeed.
         */
        JSONObject result;

        @Override
        protected JSONObject doInBackground(Barcode... params) {

            try {
                // Returns null when the barcode text does not start with at least two digits. Any
                // exception also returns null.
                if (params[0] != null) {

                    String v = convert(params[0].displayValue.getBytes());
                    // Matches a leading run of two or more digits at the start of the text, e.g.
                    // "00123" in "00123XYZ C2".
                    Pattern mPattern = Pattern.compile("^([0-9])\\d+");
                    Matcher matcher = mPattern.matcher(params[0].displayValue);
                    // That leading digit run becomes Nit once convertId has dropped its leading
                    // zeros, e.g. "00123" gives "123".
                    if (matcher.find()) {
                        Nit = convertId(matcher.group(0).getBytes());
                    } else {
                        return null;
                    }

                    // Every copy of the digit run is removed from the cleaned text. Since the
                    // match is only digits, it works as a literal pattern.
                    String valor = v.replaceAll(matcher.group(0), "");
                    String Nombre = v.replaceAll(matcher.group(0), "");
                    StringBuilder CT = new StringBuilder();
                    // Each category code found is removed from the name. A2, B1 and B2 follow the
                    // same rule, and the CT builder collects them.
                    if (valor.contains("A1")) {
                        CT.append(" A1 ");
                        Nombre = Nombre.replace("A1", "");
                    }
                    if (valor.contains("A2")) {
                        CT.append(" A2 ");
                        Nombre = Nombre.replace("A2", "");
                    }
                    if (valor.contains("B1")) {
                        CT.append(" B1 ");
                        Nombre = Nombre.replace("B1", "");
                    }
                    if (valor.contains("B2")) {
                        CT.append(" B2 ");
                        Nombre = Nombre.replace("B2", "");
                    }
                    // Licencia keeps this text unless a C category appears. When several appear,
                    // the last check wins, so C3 overrides C2, which overrides C1.
                    Licencia = "LICENCIA NO VALIDA";
                    if (valor.contains("C1")) {
                        Licencia = "C1 - SERVICIO PUBLICO";
                        Nombre = Nombre.replace("C1", "");
                    }
                    if (valor.contains("C2")) {
                        Licencia = "C2 - SERVICIO PUBLICO";
                        Nombre = Nombre.replace("C2", "");
                    }
                    if (valor.contains("C3")) {
                        Licencia = "C3 - SERVICIO PUBLICO";
                        Nombre = Nombre.replace("C3", "");
                    }


                    // Drops every "2" character and every "C " pair, then trims. Example:
                    // "00123XYZ C2" gives a remainder of "XYZ C2". Taking out C2 leaves "XYZ ",
                    // and the result is Name "XYZ" and Licencia "C2 - SERVICIO PUBLICO".
                    Name = Nombre.replace("2", "").replace("C ", "").trim();


                    try {
                        RequestParams mparams = new RequestParams();
                        mparams.put("user",Nit);
                        // SyncHttpClient blocks this background thread until the request ends and
                        // runs the handler callbacks before get returns, so result is already set
                        // when doInBackground returns it.
                        SyncHttpClient aClient = new SyncHttpClient();
                        // Asks the server's Drivers/LoginDriver endpoint about the parsed Nit,
                        // passed as "user".
                        aClient.get(getContext(), App.UrlServerApi + "Drivers/LoginDriver", mparams, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                // Only a successful JSON-object response is kept. Failures leave
                                // result null.
                                result = response;
                            }

                            @Override
                            public void onUserException(Throwable error) {
                                super.onUserException(error);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                        App.trackException(e);
                    }

                } else {
                    Log.d(TAG, "No barcode captured, intent data is null");
                }
            } catch (Exception ex) {
                Log.d(TAG, ex.getMessage());
                App.trackException(ex);
                return null;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread. It dismisses the "CONSULTANDO..." dialog, stores the server
         * response through DatosUsers and opens the registration screen with the parsed values. It
         * does this even when success is null.
         */
        @Override
        protected void onPostExecute(JSONObject success) {
            try {
                mProgressDialog.dismiss();
                new DatosUsers(getContext()).setDatosDriver(success);
                // The last argument is false here, while ValidaDriverAsync passes true.
                RegisterTaxiFragment mRegisterTaxiFragment = RegisterTaxiFragment.newInstance(Nit, Name ,Licencia , false);
                getFragmentManager().beginTransaction()
                        .replace(R.id.Contentfragment, mRegisterTaxiFragment)
                        .commit();
            } catch (Exception e) {

            }
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled; the progress dialog is not
         * dismissed on this path.
         */
        @Override
        protected void onCancelled() {
            Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
        }

        /**
         * Reads the device ID from the telephony service.
         */
        public String getIMEI(Context context) {
            TelephonyManager mngr = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);

            return mngr.getDeviceId();
        }

        /**
         * Returns the current local time as "yyyy-MM-dd HH:mm:ss", formatted with the default
         * locale.
         */
        public String fechaHoraActual() {
            String formato = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
            Calendar c = Calendar.getInstance();
            return sdf.format(c.getTime());
        }
    }
    // Converts the barcode bytes to text, collapsing runs of spaces and stopping at the first NUL byte.
    public String convert(byte[] data) {
        // Sp counts consecutive spaces, so only the first space of each run is kept: "AB   C"
        // becomes "AB C".
        StringBuilder sb = new StringBuilder(data.length);
        int Sp = 0;
        for (int i=0; i< data.length; ++i) {
            // Negative bytes (values above 127) are skipped entirely, so only ASCII characters
            // reach the output.
            if (data[i] >= 0){
                if ((char)data[i] == ' '){
                    Sp++;
                }else{
                    Sp = 0;
                }
                if (Sp <= 1){
                    sb.append((char) data[i]);
                }
            }
            // A NUL byte is not a space, so the check above has already appended it before this
            // check returns.
            if (data[i] == 0) {
                return sb.toString();
            }
        }
        return sb.toString();
    }
    // Converts the id bytes to text, dropping leading zeros and stopping at the first NUL byte.
    public String convertId(byte[] data) {
        // isInit turns true at the first character that is not '0'. From then on every character
        // is kept, so "000120" gives "120".
        StringBuilder sb = new StringBuilder(data.length);
        int Sp = 0;
        boolean isInit = false;
        for (int i=0; i< data.length; ++i) {
            if (data[i] >= 0){
                // Only zeros before the first other character are counted in Sp and skipped; Sp
                // returns to 0 as soon as any other character appears.
                if ((char)data[i] == '0' && !isInit){
                    Sp++;
                }else{
                    isInit = true;
                    Sp = 0;
                }
                if (Sp == 0){
                    sb.append((char) data[i]);
                }
            }
            if (data[i] == 0) {
                return sb.toString();
            }
        }
        return sb.toString();
    }
    /**
     * Validates the typed ID number against App.UrlRunt. It fills the name, fines and licence
     * views from the reply, and when a qualifying licence is found it sets Isvalido and starts
     * ValidaDriverAsync.
     */
    public class ValidaLicancia extends AsyncTask<JSONObject, Void, JSONObject> {

        Context context;
        /**
         * Filled only by the success callback of the synchronous POST below; it is null when the
         * request fails.
         */
        JSONObject Result;
        SyncHttpClient aClient;

        public ValidaLicancia(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            try {
                aClient = new SyncHttpClient();
                aClient.addHeader("token","YOUR_RUNT_TOKEN");
                aClient.addHeader("Content-Type","application/json");
                StringEntity entity = new StringEntity(params[0].toString());
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                // The JSON parameters are sent as the request body with a JSON content type;
                // because the client is synchronous, Result is final when post returns.
                aClient.post(context, App.UrlRunt, entity, "application/json",new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Result = response;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                });

            } catch (Exception e) {
                return null;
            }
            return Result;
        }

        /**
         * Dismisses the "VALIDANDO" dialog first, then fills the views only when a response came
         * back. A JSONException stops filling the views partway through.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            mProgressDialog.dismiss();
            try {
                if (jsonObject != null) {

                    TxtVNombres.setText(jsonObject.getString("nombres"));

                    // "multa" is parsed from its string form. estadoPazSalvo "SI" shows "NO"
                    // outstanding fines with the OK icon; any other value shows "SI" with the red
                    // icon.
                    JSONObject jsonObjectMulta = new JSONObject(jsonObject.get("multa").toString());
                        TxtMultas.setText(jsonObjectMulta.getString("estadoPazSalvo").equals("SI")? "NO" : "SI");
                        ImgMulta.setImageResource(jsonObjectMulta.getString("estadoPazSalvo").equals("SI") ? R.mipmap.ic_vok:R.mipmap.ic_rok);

                    JSONObject jsonLicencia = new JSONObject(jsonObject.get("licencia").toString());

                    // The loop is bounded by the server's totalLicencias count. A count larger
                    // than the array ends the loop with a JSONException.
                    int totalLicencias = jsonLicencia.getInt("totalLicencias");
                    JSONArray licencias = jsonLicencia.getJSONArray("licencias");
                    // Each pass overwrites the same views, so the screen shows the licence where
                    // the loop stopped: the first qualifying one, or else the last one.
                    for(int i= 0; i < totalLicencias ;i++){
                        JSONObject licencia =licencias.getJSONObject(i);

                            // The licence icon turns red only when noLicencia is JSON null.
                            TxtnLic.setText(licencia.getString("noLicencia"));
                            ImgLic.setImageResource(licencia.isNull("noLicencia") ? R.mipmap.ic_rok:R.mipmap.ic_vok);

                            TxtCategoria.setText(licencia.getString("categoria"));

                            TxtVEstado.setText(licencia.getString("estado"));
                            ImgStado.setImageResource(licencia.getString("estado").equals("VENCIDA")? R.mipmap.ic_rok:R.mipmap.ic_vok);

                            TxtFVencimiento.setText(licencia.getString("fechaVencimiento"));

                            // The category icon is set red on every pass and turns green only
                            // after the loop, when Isvalido is true.
                            ImgCt.setImageResource(R.mipmap.ic_rok);

                        // Category C1, C2, C3, 04, 05 or 06 whose estado is not "VENCIDA"
                        // qualifies; the first one found ends the loop.
                        if((licencia.getString("categoria").equals("C1") || licencia.getString("categoria").equals("C2") || licencia.getString("categoria").equals("C3") || licencia.getString("categoria").equals("04") || licencia.getString("categoria").equals("05") || licencia.getString("categoria").equals("06")) && !licencia.getString("estado").equals("VENCIDA")){
                            Isvalido = true;
                            break;
                        }
                    }

                    // Isvalido is never reset to false in this method, so a true value left from
                    // an earlier check on this screen also takes this branch.
                    if (Isvalido) {
                        TxtOk.setVisibility(View.VISIBLE);
                        TxtOk.setTextColor(getResources().getColor(R.color.colorAccentLight));
                        TxtOk.setText("SU LICENCIA CUMPLE CON LOS REQUISITOS");
                        ImgCt.setImageResource(R.mipmap.ic_vok);
                        // This new dialog is dismissed by ValidaDriverAsync.onPostExecute, and the
                        // floating button now shows the continue icon.
                        mProgressDialog = ProgressDialog.show(getActivity(), null, "CONSULTANDO", true);
                        fabMain.setImageResource(R.mipmap.ic_continuar);
                        RequestParams mParams = new RequestParams();
                        // The current field text is sent as "nit", so edits made after validation
                        // change the ID that is checked.
                        mParams.put("nit", TxtVCedula.getText().toString().trim());
                        ValidaDriverAsync mValidaDriverAsync = new ValidaDriverAsync(context,App.UrlServerApi);
                        mValidaDriverAsync.execute(mParams);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Asks the server's Drivers/ValidaDriver endpoint whether the ID number is already a known
     * driver. It then opens LoginFragment when the answer is true and RegisterTaxiFragment
     * otherwise.
     */
    public class ValidaDriverAsync extends AsyncTask<RequestParams, Void, Boolean> {
        Context context;
        String UrlServerApi;
        /**
         * Starts false and is set only in the failure callback below.
         */
        boolean Result;
        public ValidaDriverAsync (Context context , String UrlServerApi){
            this.context = context;
            this.UrlServerApi = UrlServerApi;
        }

        @Override
        protected Boolean doInBackground(RequestParams... params) {
            try {
                SyncHttpClient aClient = new SyncHttpClient();
                // Synchronous GET, so the callbacks have run by the time doInBackground returns
                // Result.
                aClient.get(context, UrlServerApi + "Drivers/ValidaDriver", params[0], new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        try {
                            // Boolean.valueOf gives true only for "true", ignoring case, and gives
                            // false for null or any other text. For example, a body of "True" sets
                            // Result to true.
                            Result = Boolean.valueOf(responseString);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onUserException(Throwable error) {
                        super.onUserException(error);
                    }
                });
            }catch(Exception e){
                return false;
            }
            return Result;
        }

        /**
         * Runs on the UI thread after the lookup; it dismisses the shared dialog before
         * navigating.
         */
        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            mProgressDialog.dismiss();
            // true means the driver is known, so login opens with the typed ID number.
            if (b){
                LoginFragment mLoginFragment = LoginFragment.newInstance(TxtVCedula.getText().toString().trim());
                getFragmentManager().beginTransaction()
                        .replace(R.id.Contentfragment, mLoginFragment)
                        .commit();
            }else{
                // Unknown drivers go to registration with the typed ID, the name and the licence
                // number shown on screen, and the flag set to true.
                RegisterTaxiFragment mRegisterTaxiFragment  = RegisterTaxiFragment.newInstance(TxtVCedula.getText().toString().trim(), TxtVNombres.getText().toString() ,TxtnLic.getText().toString(), true);
                getFragmentManager().beginTransaction()
                        .replace(R.id.Contentfragment, mRegisterTaxiFragment)
                        .commit();

            }

        }
    }
}
