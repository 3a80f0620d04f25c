/*
 * Shows one publication. The text fields are first filled from the fragment arguments, then one
 * ConsultaServidor request replaces them with the server's record and loads its image. A second
 * request lists the questions, and it runs again after each question sent. Views, the adapter and
 * contacto are fields shared by onCreateView, cargarpreguntas and the mostrar callbacks that run
 * later on the main thread, so they are assigned before any request starts. Asking a question
 * requires logeado = "si" in MisPreferencias.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Detalle de una publicacion (args codigopublicacion y vendedordetalle): sus datos se leen del
 * servidor, con sus preguntas y respuestas, una caja para preguntar al vendedor y un boton a su perfil.
 */
public class Fragmento_Detalle extends Fragment {
    TextView txt_titulo, txt_precio, txt_contacto, txt_ubicacion;
    ImageView imagenprincipal;
    EditText txtpregunta;
    /**
     * Rows of the questions list; cargarpreguntas empties and refills it on every load, so a
     * reload never appends duplicates.
     */
    List<MyData_preguntas> preguntas = new ArrayList<>();
    CustomAdapter_Preguntas adapter;
    /**
     * contacto starts empty and is set only when the detail reply parses, so tapping the seller
     * button before that passes "" as contactovendedor.
     */
    String codigopublicacion, vendedor, contacto = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragmento_detalle, container, false);
        txt_titulo = (TextView) vista.findViewById(R.id.txt_titulo);
        txt_precio = (TextView) vista.findViewById(R.id.txt_precio);
        txt_contacto = (TextView) vista.findViewById(R.id.txt_contacto);
        txt_ubicacion = (TextView) vista.findViewById(R.id.txt_ubicacion);
        imagenprincipal = (ImageView) vista.findViewById(R.id.imagenprincipal);
        txtpregunta = (EditText) vista.findViewById(R.id.txtpregunta);
        Button btnpreguntar = (Button) vista.findViewById(R.id.btnpreguntar);
        Button btnvendedor = (Button) vista.findViewById(R.id.btnvendedor);
        RecyclerView recyclerView = (RecyclerView) vista.findViewById(R.id.recycler_preguntas);

        // codigopublicacion builds every request URL in this fragment, and vendedordetalle labels
        // the seller button and is forwarded to Fragmento_Vendedor.
        codigopublicacion = getArguments().getString("codigopublicacion");
        vendedor = getArguments().getString("vendedordetalle");
        // The feed passes what its card shows; the server's data replaces it once read.
        txt_titulo.setText(getArguments().getString("titulodetalle"));
        txt_precio.setText(getArguments().getString("preciodetalle"));
        txt_contacto.setText(getArguments().getString("telefonodetalle"));
        txt_ubicacion.setText(getArguments().getString("ubicaciondetalle"));
        btnvendedor.setText(vendedor);
        getActivity().setTitle("Detalle de la publicacion");

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CustomAdapter_Preguntas(getActivity(), preguntas);
        recyclerView.setAdapter(adapter);

        // mostrar runs only if the reply parses as a JSON object with a "result" array. With no
        // connection the reply is empty, parsing fails inside ConsultaServidor, and the argument
        // values stay on screen.
        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                // Only the first element is read. An empty array makes getJSONObject(0) throw, and
                // a missing key stops the method part way, leaving the fields set before it
                // already updated.
                JSONObject publicacion = result.getJSONObject(0);
                contacto = publicacion.getString("contacto");
                txt_titulo.setText(publicacion.getString("titulo"));
                txt_precio.setText("Precio: " + publicacion.getString("precio"));
                txt_contacto.setText("Contacto: " + contacto);
                txt_ubicacion.setText("Ubicacion: " + publicacion.getString("ubicacion"));
                // Glide shows the cargando drawable while loading and the error drawable if the
                // URL fails; RESULT caches the final decoded image on disk.
                Glide
                     .with(getActivity())
                     .load(publicacion.getString("url"))
                     .error(R.drawable.error)
                     .diskCacheStrategy(DiskCacheStrategy.RESULT)
                     .placeholder(R.drawable.cargando)
                     .into(imagenprincipal);
            }
        }.execute(getString(R.string.servidor) + "/android/publicacion.php?codigopublicacion=" + Uri.encode(codigopublicacion));
        cargarpreguntas();

        btnpreguntar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
                // A missing logeado value defaults to "no", so a user who never logged in is sent
                // to LoginActivity and nothing is sent.
                if (!preferences.getString("logeado", "no").equals("si")) {
                    Toast.makeText(getContext(), "Entra con su usuario o cree uno", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // Text of only spaces is rejected, but the question sent below is the untrimmed
                // text.
                if (txtpregunta.getText().toString().trim().isEmpty()) {
                    txtpregunta.setError("Escriba su pregunta");
                    return;
                }
                // Falls back to the literal "usuario" when no user is stored. Uri.encode keeps
                // spaces or & in a value from breaking the query; for example, "a b&c" becomes
                // "a%20b%26c".
                String usuario = preferences.getString("usuario", "usuario");
                // The reply's content is ignored. Once it parses, the box is cleared and the list
                // reloaded, so a reply without a "result" array keeps the typed text and the old
                // list.
                new ConsultaServidor() {
                    @Override
                    void mostrar(JSONArray result) {
                        txtpregunta.setText("");
                        cargarpreguntas();
                    }
                }.execute(getString(R.string.servidor) + "/android/insertar_pregunta.php?codigopublicacion=" + Uri.encode(codigopublicacion)
                        + "&usuario=" + Uri.encode(usuario) + "&mensaje=" + Uri.encode(txtpregunta.getText().toString()));
            }
        });

        // Replaces this fragment in R.id.contenedor and records the step on the back stack, so
        // Back returns here.
        btnvendedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("usuariovendedor", vendedor);
                bundle.putString("contactovendedor", contacto);
                Fragmento_Vendedor fragmento_vendedor = new Fragmento_Vendedor();
                fragmento_vendedor.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragmento_vendedor).addToBackStack(null).commit();
            }
        });
        return vista;
    }

    /**
     * Requests the questions of codigopublicacion and, once the reply parses, rebuilds preguntas
     * from each element's id, mensaje, fecha, hora and respuesta before notifying the adapter. A
     * missing key in any element stops the loop before notifyDataSetChanged.
     */
    void cargarpreguntas() {
        new ConsultaServidor() {
            @Override
            void mostrar(JSONArray result) throws JSONException {
                preguntas.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject pregunta = result.getJSONObject(i);
                    preguntas.add(new MyData_preguntas(pregunta.getString("id"), pregunta.getString("mensaje"),
                            pregunta.getString("fecha"), pregunta.getString("hora"), pregunta.getString("respuesta")));
                }
                adapter.notifyDataSetChanged();
            }
        }.execute(getString(R.string.servidor) + "/android/preguntas.php?codigopublicacion=" + Uri.encode(codigopublicacion));
    }
}
