/*
 * Shows a settings screen where the user switches phone notifications on or off and picks which
 * listing categories to be notified about. The on/off choice is stored only in the
 * "MisPreferencias" shared preferences, while a click on any category box sends the user name and
 * that category to the server's insert script. When the view is built, the screen asks the server
 * which categories the user already has and ticks those boxes. Both network calls run in AsyncTask
 * subclasses that share readURL for the blocking fetch, then parse a JSON reply on the UI thread;
 * the user name must be read from preferences before any request URL is built.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragmento_notificaciones#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragmento_notificaciones extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back;
     * both sides must use the same keys.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from the arguments bundle; they stay null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Cleared in onDetach; onButtonPressed forwards to it only while it is non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Bound in onCreateView. The first box is a local on/off switch kept in preferences; each of
     * the other nine maps to one server category string.
     */
    CheckBox NotificacionesCelular,novillas,padrotes,mautas,ceba,vacas,fincas,inmuebles,insumos,ovinos;
    /**
     * VarUsuario is read from preferences in onCreateView and falls back to "usuario" when nothing
     * is stored. Varcategoria holds the category of the last clicked box and is written just
     * before its request URL is built.
     */
    String  VarUsuario,Varcategoria;
    /**
     * Looked up by id and null-checked, so a layout without the banner still works.
     */
    private AdView mAdView;

    public Fragmento_notificaciones() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragmento_notificaciones.
     */
    public static Fragmento_notificaciones newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than constructor parameters because the framework
        // recreates fragments through the empty constructor and restores only the bundle.
        Fragmento_notificaciones fragment = new Fragmento_notificaciones();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built directly with the empty constructor,
        // and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View  view = inflater.inflate(R.layout.fragmento_notificaciones, container, false);
        NotificacionesCelular = (CheckBox)view.findViewById(R.id.notificacioncelular);
        novillas = (CheckBox)view.findViewById(R.id.chknovillas);
        padrotes = (CheckBox)view.findViewById(R.id.chkpadrotes);
        mautas = (CheckBox)view.findViewById(R.id.chkmautas);
        ceba = (CheckBox)view.findViewById(R.id.chkceba);
        vacas = (CheckBox)view.findViewById(R.id.chkvacas);
        fincas = (CheckBox)view.findViewById(R.id.chkfincas);
        inmuebles = (CheckBox)view.findViewById(R.id.chkinmuebles);
        insumos = (CheckBox)view.findViewById(R.id.chkinsumos);
        ovinos = (CheckBox)view.findViewById(R.id.chkovinos);
        getActivity().setTitle("NOTIFICACIONES");
        // Must be the same preferences file and mode that the switch listener writes to; otherwise
        // the switch would show one state and save another.
        SharedPreferences prefe=getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // The default "si" means a user who has never touched the switch sees notifications as on.
        String EstadoNotificacion = prefe.getString("notificacioncelular", "si");
        VarUsuario = prefe.getString("usuario","usuario");

        // The SDK is initialized with the app id before the first ad request below is built and
        // loaded.
        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // Load an ad into the AdMob banner view.
        mAdView = (AdView)view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if(mAdView !=null){
            mAdView.loadAd(adRequest);
        }

        // Any stored value other than "si", including "no" or an unexpected string, leaves the
        // switch unchecked.
        if(EstadoNotificacion.equals("si")){
            NotificacionesCelular.setChecked(true);
        }else{
            NotificacionesCelular.setChecked(false);
        }

        // Inside onClick the CheckBox has already toggled, so isChecked gives the new state the
        // user just chose.
        NotificacionesCelular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NotificacionesCelular.isChecked()){
                    SharedPreferences.Editor prefere=getActivity().getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE).edit();
                    prefere.putString("notificacioncelular","si");
                    // commit writes synchronously, so the value is saved before the toast appears
                    // and the next onCreateView reads it back.
                    prefere.commit();
                    Toast.makeText(getContext(), "Notificaciones Activas", Toast.LENGTH_LONG).show();
                }else{
                    SharedPreferences.Editor prefere=getActivity().getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE).edit();
                    prefere.putString("notificacioncelular","no");
                    prefere.commit();
                    Toast.makeText(getContext(), "Notificaciones Desactivadas", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The nine category listeners share one pattern: check connectivity, then build the insert
        // URL for that box's fixed category and start a new task.
        novillas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            try {
                // When offline, no request is sent and only the toast below is shown; the box
                // keeps the state the click gave it.
                if (isOnline(getActivity())) {
                    // The click already arrives on the UI thread, so runOnUiThread runs this
                    // Runnable at once rather than queueing it.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Varcategoria = "NOVILLAS";
                                // Uri.encode escapes the user name, for example "ana maria"
                                // becomes "ana%20maria"; the category is a plain uppercase word
                                // and is appended as is. An AsyncTask can run only once, so each
                                // click creates a new one.
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                    });

                } else {
                    //No hay internet
                    Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                }

            } catch (Error e) {
                // Only Error subclasses reach this handler; the toast shows their message.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }
            }
        });

        padrotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "PADROTES";
                                // Same request as the novillas box, with category "PADROTES".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        mautas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "MAUTAS";
                                // Same request pattern, with category "MAUTAS".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        vacas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "VACAS";
                                // Same request pattern, with category "VACAS".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        ceba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The ceba box sends "CEBU", the same string that
                                // Buscar_Notificaciones matches to tick this box back on.
                                Varcategoria = "CEBU";
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        fincas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "FINCAS";
                                // Same request pattern, with category "FINCAS".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        inmuebles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "INMUEBLES";
                                // Same request pattern, with category "INMUEBLES".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        insumos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "INSUMOS";
                                // Same request pattern, with category "INSUMOS".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });

        ovinos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Varcategoria = "OVINOS";
                                // Same request pattern, with category "OVINOS".
                                new InsertaNotificacion().execute(getString(R.string.servidor) + "/android/insertar_notificaciones.php?usuario=" + Uri.encode(VarUsuario)+"&categoria="+Varcategoria);
                            }
                        });

                    } else {
                        //No hay internet
                        Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Error e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
        //buscamos notificaciones
        BuscarNotificaciones();


        // The lookup started just above finishes later; its onPostExecute ticks boxes on this view
        // after it has been returned and shown.
        return view;
    }

    /**
     * Forwards the uri to the host listener only when one is set; with a null listener the call
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference here keeps the fragment from calling into a host it is no longer
        // attached to.
        mListener = null;
    }

    /**
     * Requires VarUsuario to be set and the boxes to be bound, which is why onCreateView calls it
     * last. It must also run while the fragment is attached, because getActivity is used both here
     * and in the task's field initializer.
     */
    public void BuscarNotificaciones(){
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new Buscar_Notificaciones().execute(getString(R.string.servidor) + "/android/buscar_notificaciones.php?usuario=" + Uri.encode(VarUsuario));
            }
        });
    }

    /**
     * Reads the whole response body as text. It returns an empty string when the request fails
     * before any data arrives, and whatever was read so far when it fails partway.
     */
    private static String readURL(String theUrl) {
        StringBuilder content = new StringBuilder();

        try {
            // create a url object
            URL url = new URL(theUrl);

            // create a urlconnection object
            URLConnection urlConnection = url.openConnection();
            // wrap the urlconnection in a bufferedreader
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    urlConnection.getInputStream()))) {

                String line;
                // read from the urlconnection via the bufferedreader
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line endings, so each one is restored as "\n"; a one-line
                    // reply such as {"a":1} becomes {"a":1}\n, which the JSON parser accepts.
                    content.append(line + "\n");
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the callers find out through the JSON parse of the partial
            // or empty text, which then fails.
            e.printStackTrace();
        }

        return content.toString();
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. With no active network, getActiveNetworkInfo returns null and the result is
     * false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Sends one category selection to the server and reports only a failure; a successful save is
     * silent.
     */
    private class InsertaNotificacion extends AsyncTask<String, Integer, String> {
        // Taken while the screen is shown: the reply may come after the user has left it.
        private final Context contexto = getActivity().getApplicationContext();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread, so the blocking fetch in readURL does not freeze the screen;
         * params[0] is the full URL built by the click listener.
         */
        protected String doInBackground(String... params) {
            return readURL(params[0]);
        }

        /**
         * Runs on the UI thread. It expects a reply shaped like {"result":[{"ok":"1"}]}, and an
         * empty array produces no toast.
         */
        protected void onPostExecute(String result) {
            String mRespuesta;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("result");


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    mRespuesta = jo.getString("ok");
                    // "1" is silent, "0" shows the error toast, and any other value is ignored. A
                    // missing "ok" key makes getString throw, which lands in the catch below.
                    switch (mRespuesta){

                        case "1"://Correcto se guardo la configuracion
                            break;
                        case "0"://Error no se guardo la configuracion, intente mas tarde
                            Toast.makeText(contexto,"Error no se logro guardar la configuracion, intente mas tarde",Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

            } catch (JSONException e) {
                // Also reached when readURL returned an empty string: new JSONObject("") throws,
                // so a network failure shows this same save error.
                Toast.makeText(contexto,"Error no se logro guardar la configuracion, intente mas tarde",Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
        }
    }

    /**
     * Fetches the categories the user already follows and ticks the matching boxes on the current
     * view.
     */
    private class Buscar_Notificaciones extends AsyncTask<String, Integer, String> {
        /**
         * Captured when the task object is created, so the task must be constructed while the
         * fragment is attached.
         */
        private final Context contexto = getActivity().getApplicationContext();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            return readURL(params[0]);
        }

        protected void onPostExecute(String result) {
            String mRespuesta;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // This reply uses the key "resultado", not the "result" key that the insert reply
                // uses.
                JSONArray jsonArray = jsonObject.getJSONArray("resultado");


                // Boxes are only ever ticked here, never cleared. An empty array leaves every box
                // in its layout default, and a repeated category just ticks the same box again.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    mRespuesta = jo.getString("categoria");
                    // Each comparison is exact and case-sensitive; a category string matching none
                    // of the nine is ignored.
                    if(mRespuesta.equals("NOVILLAS")){
                        novillas.setChecked(true);
                    }

                    if(mRespuesta.equals("PADROTES")) {
                        padrotes.setChecked(true);
                    }
                    if(mRespuesta.equals("MAUTAS")) {
                        mautas.setChecked(true);
                    }
                    if(mRespuesta.equals("VACAS")){
                        vacas.setChecked(true);
                    }
                    if(mRespuesta.equals("CEBU")){
                        ceba.setChecked(true);
                    }
                    if(mRespuesta.equals("FINCAS")){
                        fincas.setChecked(true);
                    }
                    if(mRespuesta.equals("INMUEBLES")){
                        inmuebles.setChecked(true);
                    }
                    if(mRespuesta.equals("INSUMOS")){
                        insumos.setChecked(true);
                    }
                    if(mRespuesta.equals("OVINOS")){
                        ovinos.setChecked(true);
                    }
                }

            } catch (JSONException e) {
                // Any parse failure, including the empty string from a failed fetch, is reported
                // as a connection problem.
                Toast.makeText(contexto, "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }
        }
    }

    /**
     * Callback through which this fragment can report interaction events
     * to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Hosts that want interaction events implement this; onButtonPressed is the only caller
         * shown.
         */
        void onFragmentInteraction(Uri uri);
    }
}
