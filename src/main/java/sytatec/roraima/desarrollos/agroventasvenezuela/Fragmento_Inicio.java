/*
 * Shows a paged feed of listings in a one-column RecyclerView, filled from a server JSON endpoint
 * and backed by a local SQLite table "lista" that serves as a cache. When the view is created it
 * trims the cache, shows the cached rows, and, if the device is online, requests page 1. Scrolling
 * to the last fully visible item requests the next page, until the page limit reported by the
 * server is reached. ReadJSON fetches each page off the main thread, appends the items to the
 * shared data_list, writes them to the cache and refreshes the adapter. Entro_a_cache ties the two
 * sources together so that network results replace cached rows instead of following them.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragmento_Inicio extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    ProgressBar barraprogresoinferior;
    /**
     * Set to true by Buscar_Cache only after it has put at least one cached row into data_list.
     * The next ReadJSON result then clears the list before adding items and sets the flag back to
     * false.
     */
    Boolean Entro_a_cache= false;
    /**
     * Last page requested, starting at 1. The scroll listener increments it and caps it at
     * Contador_Paginas_Maximas.
     */
    int contador = 1;
    public int Contador_Paginas_Maximas = 1;

    private RecyclerView recyclerView;
    /**
     * Single list shared by the adapter, ReadJSON and Buscar_Cache. The adapter is built with this
     * list, so changes made here reach the screen through notifyDataSetChanged.
     */
    private List<MyData> data_list;
    private  GridLayoutManager gridLayoutManager;
    private  CustomAdapter adapter;
    ProgressBar progressBar;
    String usuario;

    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;


    public Fragmento_Inicio() {
        // Required empty public constructor
    }


    public static Fragmento_Inicio newInstance(String param1, String param2) {
        Fragmento_Inicio fragment = new Fragmento_Inicio();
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
        View fragmento = inflater.inflate(R.layout.fragmento__inicio, container, false);
        progressBar = (ProgressBar)fragmento.findViewById(R.id.progressBar);
        barraprogresoinferior = (ProgressBar) fragmento.findViewById(R.id.barraprogresoinferior) ;

        progressBar.setVisibility(View.VISIBLE);

        getActivity().setTitle("Inicio AgroVentasVenezuela");

        recyclerView = (RecyclerView)fragmento.findViewById(R.id.recycler_view);
        data_list = new ArrayList<>();

        // A span count of 1 makes the grid a single vertical column.
        gridLayoutManager = new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new CustomAdapter(getActivity().getApplicationContext(), data_list);
        recyclerView.setAdapter(adapter);




        MobileAds.initialize(getContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        mAdView = (AdView)fragmento.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if(mAdView != null){
            mAdView.loadAd(adRequest);
        }
        //Cargar Interstitial
        mInterstitialAd = new InterstitialAd(getContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest1);
        mAdView.setAdListener(new AdListener() {
        });

        SharedPreferences preferences = this.getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        usuario  =  preferences.getString("usuario","usuario");
        // Online: the cached rows appear first, and page 1 replaces them when it arrives. Offline:
        // only the cache is shown.
        if (isOnline(getActivity()) == true) {

            // Trimming runs before Buscar_Cache, so the list is built only from the rows left
            // after trimming.
            Buscar_Cache_Para_Borrar();
            Buscar_Cache();
            cargarlista(contador);

        }else{
            Buscar_Cache_Para_Borrar();
            Buscar_Cache();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // Fires on every scroll callback while the last item is fully visible, not
                    // just once per arrival at the end.
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == data_list.size() - 1) {
                        try {
                            if (isOnline(getActivity()) == true) {
                                // Example with a limit of 3: at contador 3 a scroll to the end
                                // makes it 4, which exceeds the limit, so it is set back to 3 and
                                // no request is made. The same happens on every later attempt.
                                contador++;
                                if (contador <= Contador_Paginas_Maximas) {
                                    cargarlista(contador);

                                } else if (contador > Contador_Paginas_Maximas) {
                                    contador = Contador_Paginas_Maximas;

                                }
                            } else {
                                // Offline at the end of the list: the cache is shown again and
                                // both progress bars are hidden.
                                Buscar_Cache();
                                Toast.makeText(getActivity(), "Compruebe su conexión a internet", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                barraprogresoinferior.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {

                        }

                }

            }


        });

        return fragmento;
    }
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
        //metodo que recibe la informacion
        void onFragmentInteraction(Uri uri);
    }



    /**
     * Returns the response body with "\n" after each line. If an error occurs it returns whatever
     * was read so far, which may be empty; errors are printed, not thrown. Callers therefore
     * receive empty or partial text, which makes JSON parsing fail. The read timeout is 15 s and
     * the connect timeout 20 s.
     */
    private static String readURL(String url){
        StringBuilder sb = new StringBuilder();
        try{
            URL mURL = new URL(url);
            URLConnection cnn = mURL.openConnection();
            cnn.setReadTimeout(15000);
            cnn.setConnectTimeout(20000);
            cnn.setUseCaches(true);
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



    public void cargarlista(int pagina) {

        Toast.makeText(getActivity(), "Cargando Anuncios...", Toast.LENGTH_SHORT).show();
        // The page number goes in the "page" query parameter after the server base URL, which
        // comes from a string resource.
        String url = getString(R.string.servidor) + "/android/publicacionpaginadanueva.php?page=" + pagina;
        // Each call starts its own task, and results are appended in the order the tasks finish.
        new ReadJSON().execute(url);
    }
    /**
     * doInBackground runs on a worker thread. onPreExecute and onPostExecute run on the UI thread,
     * which is why they can change views and data_list.
     */
    class ReadJSON extends AsyncTask<String, Integer, String > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            barraprogresoinferior.setVisibility(View.VISIBLE);

        }




        @Override
        protected String doInBackground(String... strings) {

            return  readURL(strings[0]);
        }

        @Override
        protected void onPostExecute(String content) {

            try {


                DBHelper dbHelper = new DBHelper(getContext());


                // Clearing here, after the download has finished, means cached rows stay on screen
                // until real results are available.
                if(Entro_a_cache.equals(true)){
                    data_list.clear();
                }

                // Expects an object whose "result" array holds items with the string fields read
                // below plus an integer "page_limit". A missing key throws JSONException, which
                // stops the loop. Items handled before that point stay in the list and in the
                // cache.
                JSONObject mainObject = new JSONObject(content);
                JSONArray messageArray = mainObject.getJSONArray("result");

                for(int i = 0; i < messageArray.length(); i++){
                    JSONObject objects = messageArray.getJSONObject(i);

                    MyData data = new MyData(objects.getString("titulo"),objects.getString("contacto"),
                            objects.getString("precio"),objects.getString("ubicacion"),objects.getString("url")
                            ,objects.getString("codigopublicacion"),objects.getString("usuario"),objects.getString("megusta"),objects.getString("numeromegusta"));
                    // The page limit comes with every item, and the last item parsed sets it. Until a
                    // page has been parsed it is 1, the page requested first.
                    Contador_Paginas_Maximas = objects.getInt("page_limit");

                    data_list.add(data);



                    // Every parsed item is also inserted into the cache table. Only
                    // Buscar_Cache_Para_Borrar bounds the table's size, and it runs the next time
                    // the view is created.
                    dbHelper.InsertarCache(objects.getString("titulo"),objects.getString("contacto"),
                            objects.getString("precio"),objects.getString("ubicacion"),objects.getString("url")
                            ,objects.getString("codigopublicacion"),objects.getString("usuario"),objects.getString("megusta"),objects.getString("numeromegusta"));


                    // The top progress bar is hidden only when at least one item is parsed.
                    progressBar.setVisibility(View.GONE);

                }



            } catch (JSONException e) {
                // A parse failure on the first page, for example an empty body from readURL, falls
                // back to the cache. On later pages the current list is kept.
                if(contador == 1){
                    Buscar_Cache();
                }

                e.printStackTrace();
            }

            // Runs after both success and failure. After the fallback above, the flag that
            // Buscar_Cache just set is cleared here.
            try{
                adapter.notifyDataSetChanged();
                Entro_a_cache = false;
                barraprogresoinferior.setVisibility(View.INVISIBLE);
            }catch (Exception e){

            }

        }

    }





    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
    }


    /**
     * Replaces data_list with every row of "lista", in ascending id order. The table's
     * "nummegusta" column fills the last MyData argument. Any exception is ignored, and data_list
     * stays cleared if the failure happens after the clear.
     */
    public void Buscar_Cache(){

        try{
            SQLiteDatabase sqLiteDatabase = new DBHelper(getActivity()).getReadableDatabase();
            data_list.clear();

            Cursor cursor = sqLiteDatabase.rawQuery("SELECT titulo ,"
                    +"contacto ,"
                    +"precio ,"
                    +"ubicacion ,"
                    +"url ,"
                    +"codigopublicacion ,"
                    +"usuario,"
                    +"megusta,"
                    +"nummegusta FROM  lista order by id asc",null);


            // On an empty table the list stays cleared, Entro_a_cache is left unchanged and the
            // progress bars stay as they were.
            if (cursor.moveToFirst()) {
                do {

                    String titulo = String.valueOf(cursor.getString(cursor.getColumnIndex("titulo")));
                    String contacto = String.valueOf(cursor.getString(cursor.getColumnIndex("contacto")));
                    String precio = String.valueOf(cursor.getString(cursor.getColumnIndex("precio")));
                    String ubicacion = cursor.getString(cursor.getColumnIndex("ubicacion"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String codigopublicacion =cursor.getString(cursor.getColumnIndex("codigopublicacion"));
                    String usuario =cursor.getString(cursor.getColumnIndex("usuario"));
                    String megusta =cursor.getString(cursor.getColumnIndex("megusta"));
                    String nummegusta =cursor.getString(cursor.getColumnIndex("nummegusta"));


                    MyData data = new MyData(titulo,contacto,precio,ubicacion,url,codigopublicacion,usuario,megusta,nummegusta);
                    data_list.add(data);

                    // The adapter is notified once per row, and Entro_a_cache is set only when a
                    // row exists.
                    try{
                        adapter.notifyDataSetChanged();
                        Entro_a_cache=true;
                        progressBar.setVisibility(View.INVISIBLE);
                        barraprogresoinferior.setVisibility(View.INVISIBLE);

                    }catch (Exception e){

                    }


                } while (cursor.moveToNext());

            }
            cursor.close();
            sqLiteDatabase.close();

        }catch (Exception e){


        }

    }

    // Conserva en el caché solo los 20 registros más recientes
    public void Buscar_Cache_Para_Borrar(){

        // Walks the ids newest first and deletes each one after the twentieth through this helper.
        // This is a separate DBHelper from the one holding the open read cursor. Failures are
        // shown as a toast.
        DBHelper dbHelper = new DBHelper(getActivity());
        try{



            SQLiteDatabase sqLiteDatabase = new DBHelper(getActivity()).getReadableDatabase();
            // Descending order makes the first 20 ids visited the highest ones, and those are the
            // rows kept.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM  lista order by id desc",null);


            if (cursor.moveToFirst()) {
                int count = 0;
                do {
                    count++;
                    String id = cursor.getString(cursor.getColumnIndex("id"));



                    // Example: with ids 1 to 25, ids 25 to 6 are counted 1 to 20 and kept, and ids
                    // 5 to 1 are deleted.
                    if(count > 20){
                        dbHelper.BorraUltimoItemCache(id);
                    }


                } while (cursor.moveToNext());

            }
            cursor.close();
            sqLiteDatabase.close();

        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }


}
