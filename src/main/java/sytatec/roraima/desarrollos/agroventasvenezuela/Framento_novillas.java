/*
 * Lists a category's publications. onCreateView titles the screen with the categoria argument and
 * requests publicacionescategoria.php for it. On a parsable reply it rebuilds arrayList and sets a
 * fresh CustomListAdapter. Tapping a row opens Fragmento_Detalle in R.id.contenedor with that
 * row's publication code and seller, added to the back stack.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Las publicaciones de una categoria (args categoria: NOVILLAS, VACAS, ...); tocar una abre su detalle.
 */
public class Framento_novillas extends Fragment {
    /**
     * A field that outlives the view while the fragment is on the back stack; mostrar clears it
     * before each refill.
     */
    ArrayList<Publicaciones> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_lista, container, false);
        final ListView lv = (ListView) vista.findViewById(R.id.lista);
        final TextView txtmensaje = (TextView) vista.findViewById(R.id.txtmensaje);
        String categoria = getArguments().getString("categoria");
        getActivity().setTitle(categoria);
        // Shown until a reply parses; if the request fails, this text stays.
        txtmensaje.setText("Buscando Publicaciones...");

        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                // Blank when rows exist, so only the list shows.
                txtmensaje.setText(result.length() == 0 ? "No hay publicaciones en esta categoria" : "");
                arrayList.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject json = result.getJSONObject(i);
                    arrayList.add(new Publicaciones(json.getString("titulo"), json.getString("contacto"), json.getString("precio"),
                            json.getString("ubicacion"), json.getString("url"), json.getString("codigopublicacion"), json.getString("usuario")));
                }
                lv.setAdapter(new CustomListAdapter(getActivity(), R.layout.lista_personalizada_publicaciones, arrayList));
            }
        }.execute(getString(R.string.servidor) + "/android/publicacionescategoria.php?categoria=" + Uri.encode(categoria));

        // Attached before any data arrives; until the adapter is set there are no rows to tap.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The code and seller are read from the tapped row's txtcodigopublicacion and
                // txtusuario views, not from arrayList, so the row layout must fill both; only
                // these two keys are passed.
                bundle.putString("codigopublicacion", ((TextView) view.findViewById(R.id.txtcodigopublicacion)).getText().toString());
                bundle.putString("vendedordetalle", ((TextView) view.findViewById(R.id.txtusuario)).getText().toString());
                Fragmento_Detalle fragmento_detalle = new Fragmento_Detalle();
                fragmento_detalle.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragmento_detalle).addToBackStack(null).commit();
            }
        });
        return vista;
    }
}
