/*
 * Shows one stored question and sends the user's answer to it. The question is keyed by
 * clave_relacion, which is used both to load its text from buscar_pregunta.php and, with id_push,
 * to post the answer to responder_pregunta.php. Both keys come from the fragment's arguments and
 * are read when the view is built, so they must be set before the fragment is shown. Once the
 * server has replied to the answer, a toast is shown and the back stack is popped, which returns
 * to the screen that opened this one.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Responde la pregunta clave_relacion del mensaje id_push; al enviar la respuesta vuelve a los mensajes.
 */
public class fragmento_responder extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_responder, container, false);
        final TextView txtpregunta = (TextView) vista.findViewById(R.id.txtpregunta);
        final EditText txtrespuesta = (EditText) vista.findViewById(R.id.txtrespuesta);
        Button btnresponder = (Button) vista.findViewById(R.id.btnresponder);
        final String id_push = getArguments().getString("id_push");
        final String clave_relacion = getArguments().getString("clave_relacion");
        getActivity().setTitle("Responder pregunta");

        // The question text arrives asynchronously. Only index 0 of the returned array is read, so
        // a reply with no rows makes getJSONObject throw inside mostrar.
        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                txtpregunta.setText(result.getJSONObject(0).getString("mensaje"));
            }
        }.execute(getString(R.string.servidor) + "/android/buscar_pregunta.php?id=" + Uri.encode(clave_relacion));

        btnresponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An answer of only spaces is refused with an error on the field, and no request
                // is made. The text sent later is the untrimmed original, encoded with Uri.encode
                // so spaces and symbols survive in the query string.
                if (txtrespuesta.getText().toString().trim().isEmpty()) {
                    txtrespuesta.setError("Escriba su respuesta");
                    return;
                }
                new ConsultaServidor() {
                    @Override
                    void mostrar(JSONArray result) {
                        Toast.makeText(getActivity(), "Respuesta enviada", Toast.LENGTH_SHORT).show();
                        // The pop happens only in the reply callback, so the screen stays open
                        // until the server has answered.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }.execute(getString(R.string.servidor) + "/android/responder_pregunta.php?id_push=" + Uri.encode(id_push)
                        + "&clave_relacion=" + Uri.encode(clave_relacion) + "&respuesta=" + Uri.encode(txtrespuesta.getText().toString()));
            }
        });
        return vista;
    }
}
