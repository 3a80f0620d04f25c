/*
 * Lists the stored user's messages. onCreateView builds an empty list and adapter and asks
 * buscar_push.php for the user kept in MisPreferencias. On a parsable reply it appends one
 * MyData_Push per element and notifies the adapter.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Los mensajes del usuario: preguntas sobre sus publicaciones por responder y respuestas a sus preguntas.
 */
public class Fragmento_Push extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_push, container, false);
        final TextView txtmensaje = (TextView) vista.findViewById(R.id.txtmensaje);
        RecyclerView recyclerView = (RecyclerView) vista.findViewById(R.id.recycler_view);
        // The list is local to each onCreateView call, so every new view starts empty and the loop
        // can append without clearing.
        final List<MyData_Push> mensajes = new ArrayList<>();
        final CustomAdapter_Push adapter = new CustomAdapter_Push(getActivity(), mensajes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Without a stored user, the literal "usuario" is queried.
        String usuario = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("usuario", "usuario");
        getActivity().setTitle("Mensajes");

        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                // An empty array shows the no-messages text, and otherwise the label is blanked.
                // If the reply cannot be read, mostrar never runs and the label keeps whatever the
                // layout gave it.
                txtmensaje.setText(result.length() == 0 ? "No tiene mensajes" : "");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject json = result.getJSONObject(i);
                    // The element's url key fills the imagen field of MyData_Push.
                    mensajes.add(new MyData_Push(json.getString("usuario"), json.getString("id_publicacion"), json.getString("mensaje"),
                            json.getString("tipo"), json.getString("id_push"), json.getString("clave_relacion"), json.getString("url")));
                }
                adapter.notifyDataSetChanged();
            }
        }.execute(getString(R.string.servidor) + "/android/buscar_push.php?usuario=" + Uri.encode(usuario));
        return vista;
    }
}
