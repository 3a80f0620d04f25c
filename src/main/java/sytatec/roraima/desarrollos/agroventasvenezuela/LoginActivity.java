/*
 * Logs the user in. The button validates both fields and sends them to login.php. When the first
 * element of the reply has ok equal to "1", it stores usuario and logeado = "si" in
 * MisPreferencias and finishes, returning to the screen that started it. Any other value shows an
 * error toast and keeps the screen open.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entrada con usuario y clave: el servidor los comprueba y, si son correctos, el usuario queda
 * guardado en MisPreferencias con logeado = "si" y se vuelve a la pantalla anterior.
 */
public class LoginActivity extends AppCompatActivity {
    EditText txtusuario, txtclave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtusuario = (EditText) findViewById(R.id.txtusuario);
        txtclave = (EditText) findViewById(R.id.txtclave);
        Button btnentrar = (Button) findViewById(R.id.btnentrar);

        btnentrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed before both the empty check and the request; the
                // password is sent as typed.
                final String usuario = txtusuario.getText().toString().trim();
                if (usuario.isEmpty()) {txtusuario.setError("Usuario vacio"); return;}
                if (txtclave.getText().toString().isEmpty()) {txtclave.setError("Clave vacia"); return;}
                new ConsultaServidor() {
                    @Override
                    void mostrar(JSONArray result) throws JSONException {
                        // An empty result array makes getJSONObject(0) throw; ConsultaServidor
                        // catches the exception, so no toast appears. Any ok value other than "1",
                        // such as "0", counts as a failed login.
                        if (result.getJSONObject(0).getString("ok").equals("1")) {
                            // commit writes synchronously, so both values are stored before finish
                            // runs.
                            getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                                    .putString("usuario", usuario)
                                    .putString("logeado", "si")
                                    .commit();
                            Toast.makeText(LoginActivity.this, "Bienvenido " + usuario, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, "Usuario o clave incorrectos", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(getString(R.string.servidor) + "/android/login.php?usuario=" + Uri.encode(usuario) + "&clave=" + Uri.encode(txtclave.getText().toString()));
            }
        });
    }
}
