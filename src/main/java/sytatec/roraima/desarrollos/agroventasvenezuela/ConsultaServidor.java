package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Lee una URL del servidor en segundo plano y entrega su arreglo "result" a mostrar() en el hilo
 * principal. Una respuesta que no se puede leer (sin conexion) no muestra nada.
 */
abstract class ConsultaServidor extends AsyncTask<String, Integer, String> {

    abstract void mostrar(JSONArray result) throws JSONException;

    @Override
    protected String doInBackground(String... urls) {
        StringBuilder sb = new StringBuilder();
        try {
            URLConnection cnn = new URL(urls[0]).openConnection();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(cnn.getInputStream()))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String content) {
        try {
            mostrar(new JSONObject(content).getJSONArray("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
