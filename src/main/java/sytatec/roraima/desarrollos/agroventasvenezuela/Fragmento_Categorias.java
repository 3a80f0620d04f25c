/*
 * Shows a fixed list of nine sale categories with an ad banner, and opens a Framento_novillas
 * screen for the tapped category. onCreateView inflates the layout, builds a fresh list, loads the
 * ad, and calls cargarcategorias to fill the list and attach the adapter. The item click listener
 * then reads the tapped row's title text and maps it to an uppercase category key, which it passes
 * in the new fragment's arguments. The hosting activity must implement
 * OnFragmentInteractionListener, or attaching fails. It must also hold a container with id
 * contenedor for the replace transactions.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Fragmento_Categorias extends Fragment {

    /**
     * Category entries behind the adapter. The list is created again in every onCreateView, so
     * returning from the back stack rebuilds the nine entries instead of appending nine more.
     */
    ArrayList<Categorias> arrayList;
    ListView lv;
    private AdView mAdView;

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public Fragmento_Categorias() {
    }

    /**
     * Factory that stores both strings in the arguments Bundle, so they survive the framework
     * recreating the fragment through the empty constructor; onCreate reads them back.
     */
    public static Fragmento_Categorias newInstance(String param1, String param2) {
        Fragmento_Categorias fragment = new Fragmento_Categorias();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor, and then both
        // fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_categorias, container, false);

        // Must run before cargarcategorias, which adds to this list and sets the adapter on lv, so
        // the list and the lv lookup have to come first.
        arrayList = new ArrayList<>();
        lv = (ListView) vista.findViewById(R.id.ListaCategorias);

        mAdView = (AdView) vista.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is loaded only when the layout provides the adView view; without it the
        // fragment still works, just without ads.
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }

        cargarcategorias();

        getActivity().setTitle("Categorias de ventas");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The category is recognized by the text in the clicked row's titulo TextView, not
                // by its position. The labels compared below must therefore match the strings
                // given to Categorias in cargarcategorias exactly, including case and punctuation.
                String Titulo = ((TextView) view.findViewById(R.id.titulo)).getText().toString();

                // Each branch builds the same transaction and differs only in the key; for
                // example, tapping "Inmuebles, Carros, Maquinas" sends categoria INMUEBLES. The
                // titles are distinct, so at most one branch runs, and a title with no branch does
                // nothing.
                if (Titulo.equals("Novillas")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "NOVILLAS");
                    fragment2.setArguments(msg);
                    // replace swaps whatever is in contenedor, and addToBackStack lets the back
                    // button return to this list; every branch uses the same back stack name.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Vacas")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "VACAS");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Padrotes")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "PADROTES");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Mautas")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "MAUTAS");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Cebu")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "CEBU");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Fincas")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "FINCAS");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Inmuebles, Carros, Maquinas")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "INMUEBLES");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Insumos y otros")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "INSUMOS");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
                if (Titulo.equals("Ovinos y Caprinos")) {
                    Framento_novillas fragment2 = new Framento_novillas();
                    Bundle msg = new Bundle();
                    msg.putString("categoria", "OVINOS");
                    fragment2.setArguments(msg);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    //añadir al contenedor el nuevo fragment y añadirlo al stack
                    transaction.replace(R.id.contenedor, fragment2).addToBackStack("framento_novillas");
                    transaction.commit();
                }
            }
        });

        return vista;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the interface throws, so every host of
        // this fragment must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity; after this,
        // onButtonPressed does nothing.
        mListener = null;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Callback the host activity implements; onButtonPressed forwards a Uri through it only while
     * the fragment is attached.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Adds the nine categories in display order and sets a new adapter over them. It relies on
     * onCreateView having created arrayList and found lv, and calling it again on the same list
     * would duplicate the entries.
     */
    public void cargarcategorias() {
        arrayList.add(new Categorias("Novillas", R.drawable.novillas));
        arrayList.add(new Categorias("Vacas", R.drawable.vacas));
        arrayList.add(new Categorias("Padrotes", R.drawable.padrotes));
        arrayList.add(new Categorias("Mautas", R.drawable.mautas));
        arrayList.add(new Categorias("Cebu", R.drawable.cebu));
        arrayList.add(new Categorias("Fincas", R.drawable.finca));
        arrayList.add(new Categorias("Inmuebles, Carros, Maquinas", R.drawable.maquinaria));
        arrayList.add(new Categorias("Insumos y otros", R.drawable.insumos));
        arrayList.add(new Categorias("Ovinos y Caprinos", R.drawable.ovino));

        // Built with the application context and the row layout lista_personalizada_categorias.
        // That row layout must contain the titulo TextView the click listener reads.
        AdaptadorCategorias adaptador = new AdaptadorCategorias(getActivity().getApplicationContext(), R.layout.lista_personalizada_categorias, arrayList);

        lv.setAdapter(adaptador);
    }

}
