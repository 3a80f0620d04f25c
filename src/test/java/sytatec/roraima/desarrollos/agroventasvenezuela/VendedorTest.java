/*
 * Tests pedro's seller profile, reached from the first card in the feed. They check the list of
 * sales with their comments and ratings, that both buttons send a user who is not logged in to the
 * login screen, and that a recommendation is checked on the device before it is sent and raises
 * pedro's positive count.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VendedorTest extends ConServidor {

    /** The profile of pedro, reached from the feed's first card and its detail. */
    void perfilDesdeInicio() throws Exception {
        abrirDetalleDesdeInicio();
        click(R.id.btnvendedor);
        // The positive count is filled in from the server, so once it has text the profile is
        // loaded.
        esperar(() -> texto(R.id.txtrecomendacionespositivas).length() > 0);
    }

    @Test
    public void lasVentasDelVendedorConComentarioYCalificacion() throws Exception {
        entrarComo("maria");
        perfilDesdeInicio();
        click(R.id.btnventasrealizadas);
        // pedro has two rated sales.
        ListView ventas = esperarLista((ListView) activity.findViewById(R.id.lista), 2);
        assertEquals("[Padrote Brahman registrado, 3, maria, Excelente vendedor, todo como lo describio, positiva]", textos(ventas.getChildAt(0)).toString());
        assertEquals("[Toretes Cebu comerciales, 5, jose, Buen trato, entrega puntual, positiva]", textos(ventas.getChildAt(1)).toString());
    }

    @Test
    public void sinEntrarAmbosBotonesLlevanAlLogin() throws Exception {
        perfilDesdeInicio();
        for (int boton : new int[]{R.id.btnventasrealizadas, R.id.BtnRecomendar}) {
            click(boton);
            assertEquals("Entra con su usuario o cree uno", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Each button starts LoginActivity but leaves the profile on screen.
            assertTrue(pantalla() instanceof Fragmento_Vendedor);
        }
    }

    @Test
    public void recomendarRevisaLaEleccionYElComentarioYSubeLaCuenta() throws Exception {
        entrarComo("jose");
        perfilDesdeInicio();
        click(R.id.BtnRecomendar);
        EditText comentario = (EditText) activity.findViewById(R.id.txtcomentario);
        comentario.setText("Cumplido");
        click(R.id.btnenviar);
        // Without a chosen rating, a toast is shown even though a comment is present.
        assertEquals("Escoja una recomendacion positiva o negativa", ShadowToast.getTextOfLatestToast());
        click(R.id.rdpositiva);
        comentario.setText("");
        click(R.id.btnenviar);
        assertEquals("Escriba un comentario", comentario.getError().toString());
        assertTrue(pantalla() instanceof Fragmento_recomendar);
        // Neither refused attempt reached the server, so pedro's positive count is still 2.
        assertTrue(servidor("buscar_reputacion.php?usuario=pedro").contains("\"calificacionpositiva\":\"2\""));

        comentario.setText("Cumplido y serio");
        click(R.id.btnenviar);
        // Sending returns to the profile with the positive count raised from 2 to 3.
        esperar(() -> pantalla() instanceof Fragmento_Vendedor && texto(R.id.txtrecomendacionespositivas).equals("3"));
        assertEquals("1", texto(R.id.txtrecomendacionesnegativas));
    }
}
