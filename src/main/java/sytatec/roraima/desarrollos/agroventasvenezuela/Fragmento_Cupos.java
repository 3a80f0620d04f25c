/*
 * Shows the user's coupon balance and the price of one coupon, and offers five buttons. Each
 * button replaces the contenedor fragment with a related coupon screen and keeps this one on the
 * back stack. onCreateView wires the buttons and reads the stored user name from the
 * MisPreferencias preferences. If a network is connected, it starts two AsyncTasks that fetch JSON
 * from the server given by R.string.servidor. Each task downloads in the background through
 * readURL and writes its TextView in onPostExecute on the main thread. Attaching to a host without
 * OnFragmentInteractionListener is allowed; mListener just stays null.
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
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmento_Cupos extends Fragment {
    private OnFragmentInteractionListener mListener;

    /**
     * These views are found in onCreateView. The TextViews are later written by the async tasks,
     * so they must be found before those tasks start.
     */
    Button btncomprar_cupon, Btnhistorial_cupon, Btnmostrarcuentas, btncomocomprar, btnestado_transfencias;
    TextView txtcuponesdisponibles, txtvalordelcupon;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Stored user name. It falls back to the literal "usuario" when the preference is missing, and
     * that value is then sent to the server as is.
     */
    String usuario;

    private String mParam1;
    private String mParam2;

    public Fragmento_Cupos() {
    }

    public static Fragmento_Cupos newInstance(String param1, String param2) {
        Fragmento_Cupos fragment = new Fragmento_Cupos();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vista = inflater.inflate(R.layout.fragmento_cupos, container, false);


        btncomprar_cupon = (Button) vista.findViewById(R.id.btncomprar_cupon);
        txtcuponesdisponibles = (TextView) vista.findViewById(R.id.txtcuponesdisponibles);
        btnestado_transfencias = (Button) vista.findViewById(R.id.btnestado_transfencias);
        Btnhistorial_cupon = (Button) vista.findViewById(R.id.Btnhistorial_cupon);
        Btnmostrarcuentas = (Button) vista.findViewById(R.id.Btnmostrarcuentas);
        btncomocomprar = (Button) vista.findViewById(R.id.btncomocomprar);
        txtvalordelcupon = (TextView) vista.findViewById(R.id.txtvalordelcupon);

        // Each button handler builds a new target fragment and replaces the contenedor content,
        // with addToBackStack(null) so that back returns here. The five handlers differ only in
        // the fragment class.
        btncomprar_cupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragmento_compra_cupon fragment2 = new Fragmento_compra_cupon();

                //getSupportFragmentManager devuelve un objetoFragmentManager para interactuar con fragments relacionados con esta actividad.
                //beginTransaction Empieza una nueva transaccion
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                //añadir al contenedor el nuevo fragment y añadirlo al stack
                transaction.replace(R.id.contenedor, fragment2).addToBackStack(null);
                transaction.commit();
            }
        });

        btnestado_transfencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmento_consultar_cupones fragment2 = new fragmento_consultar_cupones();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                //añadir al contenedor el nuevo fragment y añadirlo al stack
                transaction.replace(R.id.contenedor, fragment2).addToBackStack(null);
                transaction.commit();
            }
        });

        Btnhistorial_cupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmento_cupones_usados fragment2 = new fragmento_cupones_usados();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                //añadir al contenedor el nuevo fragment y añadirlo al stack
                transaction.replace(R.id.contenedor, fragment2).addToBackStack(null);
                transaction.commit();
            }
        });

        Btnmostrarcuentas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragmento_cuentas_bancarias fragment2 = new Fragmento_cuentas_bancarias();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                //añadir al contenedor el nuevo fragment y añadirlo al stack
                transaction.replace(R.id.contenedor, fragment2).addToBackStack(null);
                transaction.commit();
            }
        });

        btncomocomprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragmento_info_comprar fragment2 = new Fragmento_info_comprar();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                //añadir al contenedor el nuevo fragment y añadirlo al stack
                transaction.replace(R.id.contenedor, fragment2).addToBackStack(null);
                transaction.commit();
            }
        });


        SharedPreferences settings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        usuario = settings.getString("usuario", "usuario");

        if (isOnline(getActivity())) {
            BuscarCupos b = new BuscarCupos();
            // Uri.encode escapes the user name so that characters such as spaces or & cannot break
            // the query string. The two requests run independently and may finish in either order,
            // which is fine because each writes only its own TextView.
            b.execute(getString(R.string.servidor) + "/android/consultacupones.php?usuario=" + Uri.encode(usuario));

            BuscarConfiguracion b1 = new BuscarConfiguracion();
            b1.execute(getString(R.string.servidor) + "/android/configuraciones.php");
        } else {
            // Without a connection neither task starts, so both TextViews keep their layout text.
            Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
        }

        return vista;
    }


    /**
     * Forwards the Uri only while a listener is attached; when the host lacks the interface it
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
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches the user's coupon total from consultacupones.php. It expects a JSON object whose
     * result array holds objects with an integer SumaCupones.
     */
    class BuscarCupos extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return readURL(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                // Every element overwrites the same text, so with several elements the last one
                // shows, and an empty array leaves the text unchanged. For example, result
                // [{"SumaCupones":3}] gives "Usted posee: 3 Cupones".
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    int cupon = object.getInt("SumaCupones");
                    txtcuponesdisponibles.setText("Usted posee: " + cupon + " Cupones");
                }
            } catch (JSONException e) {
                // readURL returns an empty string when the request fails, and parsing it throws
                // here. So an empty body shows the connection message, while any other unparseable
                // body, or one without SumaCupones, shows the no-coupons message.
                txtcuponesdisponibles.setText(s.isEmpty() ? "Compruebe su conexión a internet" : "No tienes Cupones para publicar");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the coupon price from configuraciones.php as an integer valorcupon from the result
     * array. As above, the last element wins, and parse errors leave the text unchanged.
     */
    class BuscarConfiguracion extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return readURL(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    int Valor = object.getInt("valorcupon");
                    txtvalordelcupon.setText("El valor de un cupon es: " + Valor + " Bs.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the whole response as text, adding a newline after each line. Any exception is
     * caught and printed, so the caller gets an empty string on failure, or the lines read so far
     * if reading stops midway. The reader is closed by try-with-resources whenever it was opened.
     */
    private static String readURL(String pURL) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL(pURL);
            URLConnection urlConnection = url.openConnection();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    //Metodo para consultar conexion a internet

    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline; a
        // network must be both available and connected to count as online.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
    }
}
