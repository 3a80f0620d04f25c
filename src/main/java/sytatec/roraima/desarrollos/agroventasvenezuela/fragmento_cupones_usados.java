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
 * Historial de cupones: los cupones que el usuario ha usado, con la publicacion y la fecha.
 */
public class fragmento_cupones_usados extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_lista, container, false);
        final ListView lv = (ListView) vista.findViewById(R.id.lista);
        final TextView txtmensaje = (TextView) vista.findViewById(R.id.txtmensaje);
        String usuario = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("usuario", "usuario");
        getActivity().setTitle("Historial de cupones");

        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                txtmensaje.setText(result.length() == 0 ? "No ha usado cupones" : "Cupones usados");
                ArrayList<String> usados = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject json = result.getJSONObject(i);
                    usados.add(json.getString("fecha") + "  Publicacion " + json.getString("codigopublicacion") + ": " + json.getString("titulo"));
                }
                lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, usados));
            }
        }.execute(getString(R.string.servidor) + "/android/cupones_usados.php?usuario=" + Uri.encode(usuario));
        return vista;
    }
}
