/*
 * Tests the login and the question-and-answer message flow across two users. entrar runs the real
 * LoginActivity from the intent the menu started and returns once it has either finished or shown
 * a toast. The answer test first adds a question to the server directly, then answers it as the
 * seller, and finally opens the reply as the user who asked.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MensajesTest extends ConServidor {

    static SharedPreferences preferencias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /** Logs in through the menu's LoginActivity; returns it once it has had the server's answer. */
    LoginActivity entrar(String usuario, String clave) throws Exception {
        menu(R.id.menu_entrar);
        // The login screen is built from the intent the menu actually started, so it gets the same
        // extras.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.txtusuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtclave)).setText(clave);
        // The toast is cleared, so the wait below cannot be satisfied by a toast shown earlier.
        ShadowToast.reset();
        login.findViewById(R.id.btnentrar).performClick();
        // A successful login finishes the activity, and a refused one shows a toast.
        esperar(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void entrarGuardaElUsuarioYRechazaLaClaveErradaOVacia() throws Exception {
        abrir();
        LoginActivity login = entrar("maria", "equivocada");
        assertEquals("Usuario o clave incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login writes nothing to the preferences.
        assertFalse(preferencias().contains("logeado"));
        ((EditText) login.findViewById(R.id.txtclave)).setText("");
        login.findViewById(R.id.btnentrar).performClick();
        assertEquals("Clave vacia", ((EditText) login.findViewById(R.id.txtclave)).getError().toString());

        assertTrue(entrar("maria", "abcd").isFinishing());
        assertEquals("maria", preferencias().getString("usuario", ""));
        assertEquals("si", preferencias().getString("logeado", ""));
    }

    RecyclerView mensajes(final int cuantos) throws Exception {
        menu(R.id.menu_mensajes);
        final RecyclerView lista = (RecyclerView) activity.findViewById(R.id.recycler_view);
        esperar(() -> lista.getAdapter().getItemCount() == cuantos && lista.getChildCount() == cuantos);
        return lista;
    }

    @Test
    public void elVendedorRespondeLaPreguntaYElQuePreguntoVeLaRespuesta() throws Exception {
        // Seeds a question from ana about publication 5 before the app opens, with the text
        // URL-encoded.
        servidor("insertar_pregunta.php?codigopublicacion=5&usuario=ana&mensaje=Son%20mansos%3F");
        abrir();
        entrar("pedro", "1234");
        RecyclerView lista = mensajes(2);
        assertEquals("[pregunta, Son mansos?, pedro, 5, 3, 3]", textos(lista.getChildAt(0)).toString());

        lista.getChildAt(0).performClick();
        dibujar();
        assertTrue(pantalla() instanceof fragmento_responder);
        esperar(() -> texto(R.id.txtpregunta).equals("Son mansos?"));
        click(R.id.btnresponder);
        assertEquals("Escriba su respuesta", ((EditText) activity.findViewById(R.id.txtrespuesta)).getError().toString());
        ((EditText) activity.findViewById(R.id.txtrespuesta)).setText("Si, muy mansos");
        click(R.id.btnresponder);
        esperar(() -> pantalla() instanceof Fragmento_Push);
        // After the answer, pedro has one message left.
        mensajes(1);

        entrar("ana", "ana1");
        lista = mensajes(1);
        // ana gets a respuesta with the answer text, and its row also refers to publication 5 and
        // question 3.
        assertEquals("[respuesta, Si, muy mansos, pedro, 5, 4, 3]", textos(lista.getChildAt(0)).toString());
        lista.getChildAt(0).performClick();
        dibujar();
        final RecyclerView preguntas = (RecyclerView) activity.findViewById(R.id.recycler_preguntas);
        // Opening the reply shows the publication's detail with the question and its answer.
        esperar(() -> preguntas.getChildCount() == 1 && texto(R.id.txt_titulo).equals("Toretes Cebu comerciales"));
        assertTrue(textos(preguntas.getChildAt(0)).toString().endsWith("Son mansos?, Si, muy mansos]"));
    }
}
