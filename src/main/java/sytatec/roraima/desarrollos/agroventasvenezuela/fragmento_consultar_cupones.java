/*
 * Lists the stored user's coupon purchases as plain text rows. onCreateView requests consulta plus
 * the encoded user name. When the reply parses, it formats each element with fila and sets a
 * simple_list_item_1 ArrayAdapter, keeping the server's order. Because the query path, title and
 * both messages are fields, changing them changes what this flow shows.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Estado de las transferencias: las compras de cupones del usuario, la mas reciente primero.
 */
public class fragmento_consultar_cupones extends Fragment {
    // fragmento_cupones_usados shows another list of the user's in the same way, with its own values.
    String consulta = "/android/consultar_compras.php?usuario=", titulo = "Estado de transferencias",
            vacia = "No tiene compras de cupones", llena = "Sus compras de cupones";

    /**
     * Joins six keys into one row. For example, fecha F, nombrebanco B, monto 500, referencia 77,
     * numerodecupones 2 and estado E give "F  B  Monto: 500 Bs.  Ref: 77  Cupones: 2  Estado: E".
     * A missing key throws, and mostrar stops before setting the adapter.
     */
    String fila(JSONObject json) throws JSONException {
        return json.getString("fecha") + "  " + json.getString("nombrebanco") + "  Monto: " + json.getString("monto")
                + " Bs.  Ref: " + json.getString("referencia") + "  Cupones: " + json.getString("numerodecupones")
                + "  Estado: " + json.getString("estado");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_lista, container, false);
        final ListView lv = (ListView) vista.findViewById(R.id.lista);
        final TextView txtmensaje = (TextView) vista.findViewById(R.id.txtmensaje);
        String usuario = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("usuario", "usuario");
        getActivity().setTitle(titulo);

        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                // Zero elements show vacia; any other count shows llena.
                txtmensaje.setText(result.length() == 0 ? vacia : llena);
                ArrayList<String> filas = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    filas.add(fila(result.getJSONObject(i)));
                }
                lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, filas));
            }
        }.execute(getString(R.string.servidor) + consulta + Uri.encode(usuario));
        return vista;
    }
}
