/*
 * Lists the sales of the seller named by the usuariovendedor argument. One request goes to
 * ventasrealizadas.php, and its parsable reply replaces arrayList and sets a new
 * CustomListAdapter_Ventas_vendedor on the list.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Las ventas de un vendedor (args usuariovendedor), con el comentario y la calificacion del comprador.
 */
public class Fragmento_Ventas_Realizadas extends Fragment {
    /**
     * Kept as a field, so it survives while the fragment waits on the back stack; mostrar clears
     * it before each refill to avoid duplicate rows when the view is rebuilt.
     */
    ArrayList<Ventas_Realizadas> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_lista, container, false);
        final ListView lv = (ListView) vista.findViewById(R.id.lista);
        final TextView txtmensaje = (TextView) vista.findViewById(R.id.txtmensaje);
        String usuario = getArguments().getString("usuariovendedor");
        getActivity().setTitle("Ventas de " + usuario);

        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                // An empty result shows the no-sales text, and any other count shows the heading;
                // for example, 3 sales give "Ventas realizadas" above three rows.
                txtmensaje.setText(result.length() == 0 ? "Este vendedor no tiene ventas realizadas" : "Ventas realizadas");
                arrayList.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject json = result.getJSONObject(i);
                    arrayList.add(new Ventas_Realizadas(json.getString("titulo"), json.getString("url"), json.getString("codigopublicacion"),
                            json.getString("usuario"), json.getString("comentario"), json.getString("calificacion")));
                }
                // A new adapter is set on each load rather than notifying an existing one.
                lv.setAdapter(new CustomListAdapter_Ventas_vendedor(getActivity(), R.layout.lista_ventas_realizadas, arrayList));
            }
        }.execute(getString(R.string.servidor) + "/android/ventasrealizadas.php?usuario=" + Uri.encode(usuario));
        return vista;
    }
}
