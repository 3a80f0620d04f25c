package sytatec.roraima.desarrollos.agroventasvenezuela;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Historial de cupones: los cupones que el usuario ha usado, con la publicacion y la fecha.
 */
public class fragmento_cupones_usados extends fragmento_consultar_cupones {

    public fragmento_cupones_usados() {
        consulta = "/android/cupones_usados.php?usuario=";
        titulo = "Historial de cupones";
        vacia = "No ha usado cupones";
        llena = "Cupones usados";
    }

    @Override
    String fila(JSONObject json) throws JSONException {
        return json.getString("fecha") + "  Publicacion " + json.getString("codigopublicacion") + ": " + json.getString("titulo");
    }
}
