/*
 * Base for Robolectric tests that drive MainActivity against a local ServidorAgroventas. Before
 * each test the server is started on the port taken from the app's own servidor string, so the
 * app's requests reach it. The helpers then set the logged-in user in shared preferences, build
 * the activity, pick menu items, click views and run the main looper until server answers appear
 * on screen. abrir must run before any helper that reads activity, and entrarComo must come before
 * opening a screen that reads the user when it is built.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorAgroventas;

/** Starts the server stand-in at the app's address setting with fresh seed data, and drives the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServidor {
    MainActivity activity;

    @Before
    public void iniciarServidor() throws Exception {
        // The port is read from the same resource the app builds its URLs from, so the app and the
        // server always agree on where to connect.
        ServidorAgroventas.iniciar(new URL(RuntimeEnvironment.getApplication().getString(R.string.servidor)).getPort());
    }

    static void entrarComo(String usuario) {
        // commit writes synchronously, so the next screen created already sees this user as logged
        // in.
        RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit()
                .putString("usuario", usuario).putString("logeado", "si").commit();
    }

    void abrir() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Picking a menu item replaces the fragment in R.id.contenedor, and pantalla returns the new
     * one after a frame has run.
     */
    Fragment menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        return pantalla();
    }

    Fragment pantalla() {
        dibujar();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    /** Runs the main looper until the condition holds, for ten seconds at the most. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Each pass idles the looper for 50 ms of simulated time so that posted callbacks run. It
        // then sleeps 20 ms of real time so the server thread can answer. The assertion fails the
        // test once ten real seconds have passed.
        long fin = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < fin);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        dibujar();
    }

    /** Runs the main looper past the next frames, so that new views are laid out. */
    static void dibujar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String servidor(String consulta) throws Exception {
        // Queries the server directly, without going through the app, so tests can check the state
        // the app's requests left behind.
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.servidor) + "/android/" + consulta).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the feed's first card (publication 15, by pedro) and waits for its questions. */
    void abrirDetalleDesdeInicio() throws Exception {
        abrir();
        final RecyclerView feed = (RecyclerView) activity.findViewById(R.id.recycler_view);
        esperar(() -> feed.getChildCount() > 0);
        feed.getChildAt(0).performClick();
        esperarPreguntas(2);
    }

    void esperarPreguntas(final int cuantas) throws Exception {
        dibujar();
        final RecyclerView preguntas = (RecyclerView) activity.findViewById(R.id.recycler_preguntas);
        // Also waits for the price text, so the check passes only once the detail itself is bound
        // and not just its question list.
        esperar(() -> preguntas.getChildCount() == cuantas && texto(R.id.txt_precio).equals("Precio: 1600"));
    }

    static ListView esperarLista(final ListView lista, final int filas) throws Exception {
        esperar(() -> lista.getAdapter() != null && lista.getChildCount() == filas);
        return lista;
    }

    static void tocar(ListView lista, int fila) {
        // The row index is passed as both the position and the id of the click.
        lista.performItemClick(lista.getChildAt(fila), fila, fila);
        dibujar();
    }

    String texto(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order. */
    static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        // Depth-first traversal, so the list follows layout order; tests compare its toString
        // form, such as "[a, b]".
        if (vista instanceof TextView) {
            textos.add(((TextView) vista).getText().toString());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return textos;
    }
}
