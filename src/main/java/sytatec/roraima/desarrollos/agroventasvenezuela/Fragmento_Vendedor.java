/*
 * Shows a seller's profile. It reads the seller name and contact from the fragment arguments,
 * displays them, and when online starts two independent background requests: one fills a ListView
 * with the seller's active listings, the other sets the positive and negative reputation counts.
 * Tapping a listing opens Fragmento_Detalle with the code and user read from that row. Two buttons
 * open Fragmento_Ventas_Realizadas or Fragmento_recomendar for this seller, but only if the stored
 * "logeado" preference is "si"; otherwise they start LoginActivity. Every screen change replaces
 * the "contenedor" view and adds to the back stack, so Back returns to this profile.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmento_Vendedor extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read once in each onCreateView, so a login completed in LoginActivity takes effect only when
     * this view is created again.
     */
    String logeo;
    private String mParam1;
    private String mParam2;
    ListView lv;
    TextView txtrecomendacionnegativas,txtrescomendacionespositivas,txtmensaje;
    /**
     * Created anew in each onCreateView. BuscarPublicaciones fills it and hands it to the list
     * adapter.
     */
    ArrayList<Publicaciones_por_usuario> arrayList;
    private OnFragmentInteractionListener mListener;

    String usuario,contactovendedor;



    public Fragmento_Vendedor() {
        // Required empty public constructor
    }

    public static Fragmento_Vendedor newInstance(String param1, String param2) {
        Fragmento_Vendedor fragment = new Fragmento_Vendedor();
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
        View rootView =inflater.inflate(R.layout.fragmento_vendedor, container, false);
        arrayList = new ArrayList<>();
        lv = (ListView)rootView.findViewById(R.id.lista_publicacionesactivas);
        final TextView txtvendedor = (TextView)rootView.findViewById(R.id.txtvendedor);
        TextView txtcontactovendedor = (TextView)rootView.findViewById(R.id.txtcontactovendedor);
        txtrecomendacionnegativas = (TextView)rootView.findViewById(R.id.txtrecomendacionesnegativas);
        txtrescomendacionespositivas = (TextView)rootView.findViewById(R.id.txtrecomendacionespositivas);
        txtmensaje = (TextView)rootView.findViewById(R.id.txtmensaje);
        Button btnventasreciente = (Button)rootView.findViewById(R.id.btnventasrealizadas);
        Button btnrecomendar = (Button)rootView.findViewById(R.id.BtnRecomendar) ;

        getActivity().setTitle("Perfil del Vendedor");

        SharedPreferences preferences = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        logeo  =  preferences.getString("logeado","no");
        // The caller must set arguments with "usuariovendedor" and "contactovendedor". Without
        // arguments getArguments() returns null and this line throws.
        usuario = getArguments().getString("usuariovendedor");
        contactovendedor = getArguments().getString("contactovendedor");
        txtvendedor.setText(usuario);
        txtcontactovendedor.setText(contactovendedor);
        try{
            // Both requests run in parallel and may finish in either order, because each updates
            // different views. Uri.encode keeps names containing spaces or "&" as a single query
            // value.
            if(isOnline(getActivity()) == true){
                new BuscarPublicaciones().execute(getString(R.string.servidor) + "/android/listadoporusuario.php?usuario=" + Uri.encode(usuario));
                new BuscarReputacion().execute(getString(R.string.servidor) + "/android/buscar_reputacion.php?usuario=" + Uri.encode(usuario));

            }else{

                // Offline, no request is made, so the list and the reputation counts stay empty.
                Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){
            Log.e("Error","ni idea");
        }
        // Reads the code and user from the clicked row's TextViews rather than from arrayList, so
        // the row layout must contain views with these ids.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtcodigopublicacion = (TextView)view.findViewById(R.id.txtcodigopublicacion) ;
                TextView txtusuario = (TextView) view.findViewById(R.id.txtusuario);
                String codigopublicacion = txtcodigopublicacion.getText().toString();
                String vendedordetalle = txtusuario.getText().toString();

                Fragmento_Detalle fragmento_detalle = new Fragmento_Detalle();

                Bundle bundle = new Bundle();
                bundle.putString("codigopublicacion",codigopublicacion);
                bundle.putString("vendedordetalle",vendedordetalle);
                fragmento_detalle.setArguments(bundle);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // addToBackStack lets Back undo the replace and return to this profile.
                transaction.replace(R.id.contenedor,fragmento_detalle).addToBackStack(null);
                transaction.commit();

            }
        });

        btnventasreciente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares against the preference value read at view creation; any value other
                // than "si", including the default "no", sends the user to login.
                if (logeo.equals("si")) {
                    Fragmento_Ventas_Realizadas fragmento_ventas_realizadas = new Fragmento_Ventas_Realizadas();
                    Bundle bundle = new Bundle();
                            // The vendor TextView holds usuario, which was set from the arguments
                            // above.
                            bundle.putString("usuariovendedor", txtvendedor.getText().toString());

                            fragmento_ventas_realizadas.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.contenedor, fragmento_ventas_realizadas).addToBackStack(null);
                            transaction.commit();
                    } else {
                    Toast.makeText(getContext(), "Entra con su usuario o cree uno", Toast.LENGTH_SHORT).show();
                            Intent loginpage = new Intent(getContext(), LoginActivity.class);
                            startActivity(loginpage);
                    }
            }
        });

        btnrecomendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(logeo.equals("si")){
                    Fragmento_recomendar fragmento_recomendar = new Fragmento_recomendar();
                    Bundle bundle = new Bundle();
                    bundle.putString("usuariovendedor",txtvendedor.getText().toString());

                    fragmento_recomendar.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.contenedor,fragmento_recomendar).addToBackStack(null);
                    transaction.commit();
                }else{
                    Toast.makeText(getContext(), "Entra con su usuario o cree uno", Toast.LENGTH_SHORT).show();
                    Intent loginpage = new Intent(getContext(),LoginActivity.class);
                    startActivity(loginpage);
                }
            }
        });

        return  rootView;
    }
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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        //metodo que recibe la informacion
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns true only when an active network exists and is both available and connected.
     */
    public static boolean isOnline(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
    }
    /**
     * Returns the body with "\n" after each line, or only what was read before an error, possibly
     * nothing. No timeouts are set here, so the URLConnection defaults apply.
     */
    private static String readURL(String url){
        StringBuilder sb = new StringBuilder();
        try{
            URL mURL = new URL(url);
            URLConnection cnn = mURL.openConnection();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(cnn.getInputStream()))) {
                String line;
                while ((line=br.readLine()) != null){
                    sb.append(line + "\n");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * Expects an object with a "result" array whose elements carry "calificacionpositiva" and
     * "calificacionnegativa". An empty array shows 0 for both. Otherwise each element overwrites
     * the texts, so the last one wins: with two elements, the second one's values are shown.
     */
    class BuscarReputacion extends AsyncTask<String, Integer, String > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            return  readURL(strings[0]);
        }
        /**
         * A parse failure, such as an empty body from readURL, is only printed, and the count
         * views keep their layout text.
         */
        @Override
        protected void onPostExecute(String content) {
            try{

                JSONObject jsonObjectt = new JSONObject(content);
                JSONArray jsonArray = jsonObjectt.getJSONArray("result");
                if(jsonArray.length() == 0){
                    txtrescomendacionespositivas.setText("0");
                    txtrecomendacionnegativas.setText("0");
                }else{

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        txtrescomendacionespositivas.setText(json.getString("calificacionpositiva"));
                        txtrecomendacionnegativas.setText(json.getString("calificacionnegativa"));
                    }

                }

            }catch(JSONException e){
                e.printStackTrace();
            }

        }




    }
    /**
     * Sets a searching message before the download, then a message that depends on whether the
     * "result" array is empty. Each element becomes a Publicaciones_por_usuario built from its
     * title, url, code and user.
     */
    class BuscarPublicaciones extends AsyncTask<String, Integer, String > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
             txtmensaje.setText("Buscando Publicaciones Activas...");
        }

        @Override
        protected String doInBackground(String... strings) {

            return  readURL(strings[0]);
        }
        @Override
        protected void onPostExecute(String content) {
            try{

                JSONObject jsonObjectt = new JSONObject(content);
                JSONArray jsonArray = jsonObjectt.getJSONArray("result");
                if(jsonArray.length() == 0){
                    txtmensaje.setText("No tiene publicaciones activas");
                }else{
                    txtmensaje.setText("Publicaciones De Activas Del Vendedor");
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    arrayList.add(new Publicaciones_por_usuario(json.getString("titulo"),json.getString("url"),json.getString("codigopublicacion"),json.getString("usuario")));
                }

            }catch(JSONException e){
                txtmensaje.setText("Compruebe su conexión a internet");
                e.printStackTrace();
            }
            // The adapter is attached even after a failure, so the list shows whatever was added,
            // possibly nothing.
            try{
                // A new adapter is built from arrayList with the application context and the
                // per-user row layout each time a result arrives.
                CustomListAdapter_por_usuario adapter = new CustomListAdapter_por_usuario(getActivity().getApplicationContext(),R.layout.lista_publicaciones_por_usuario,arrayList);
                lv.setAdapter(adapter);

            }catch (Exception e){
                Log.e("Error","error en el adaptador");
            }

        }




    }



}
