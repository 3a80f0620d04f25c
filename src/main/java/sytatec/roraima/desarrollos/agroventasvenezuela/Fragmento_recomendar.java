/*
 * Sends the user's rating of a seller. The button checks that one radio button is chosen and a
 * comment is written. It then calls insertar_calificacion.php with the stored user, the
 * usuariovendedor argument, "positiva" or "negativa", and the comment. When the reply parses, a
 * thanks toast shows and the back stack is popped to leave this screen.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import org.json.JSONArray;

/**
 * Recomendacion positiva o negativa, con un comentario, del usuario al vendedor usuariovendedor.
 */
public class Fragmento_recomendar extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_recomendar, container, false);
        final RadioButton rdpositiva = (RadioButton) vista.findViewById(R.id.rdpositiva);
        final RadioButton rdnegativa = (RadioButton) vista.findViewById(R.id.rdnegativa);
        final EditText txtcomentario = (EditText) vista.findViewById(R.id.txtcomentario);
        Button btnenviar = (Button) vista.findViewById(R.id.btnenviar);
        // Final so the click listener can read it; it is also shown in the title.
        final String vendedor = getArguments().getString("usuariovendedor");
        getActivity().setTitle("Recomendar a " + vendedor);

        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither radio button checked, a toast is shown and nothing is sent.
                if (!rdpositiva.isChecked() && !rdnegativa.isChecked()) {
                    Toast.makeText(getActivity(), "Escoja una recomendacion positiva o negativa", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A comment of only spaces counts as empty.
                if (txtcomentario.getText().toString().trim().isEmpty()) {
                    txtcomentario.setError("Escriba un comentario");
                    return;
                }
                // Read at click time, so a login made after this view opened is used.
                String usuario = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("usuario", "usuario");
                // calificacion needs no encoding because it is always one of two fixed words. If
                // the reply does not parse, mostrar does not run, so there is no toast and no pop,
                // and the form stays open.
                new ConsultaServidor() {
                    @Override
                    void mostrar(JSONArray result) {
                        Toast.makeText(getActivity(), "Gracias por su recomendacion", Toast.LENGTH_SHORT).show();
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }.execute(getString(R.string.servidor) + "/android/insertar_calificacion.php?usuario=" + Uri.encode(usuario)
                        + "&vendedor=" + Uri.encode(vendedor) + "&calificacion=" + (rdpositiva.isChecked() ? "positiva" : "negativa")
                        + "&comentario=" + Uri.encode(txtcomentario.getText().toString()));
            }
        });
        return vista;
    }
}
