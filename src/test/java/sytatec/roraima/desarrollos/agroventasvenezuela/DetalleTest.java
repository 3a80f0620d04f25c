/*
 * Tests the publication detail, asking questions, and browsing by category and by seller.
 * abrirDetalleDesdeInicio opens publication 15 from the feed. The tests read card and question
 * rows through textos, so every assertion depends on the order of the text views in each row
 * layout. Asking a question is checked all the way through: the question is added to the detail
 * and a push record is created for the seller on the server.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DetalleTest extends ConServidor {

    String pregunta(int posicion) {
        // Takes the child at a visible position, not an adapter position, and returns its texts in
        // the form "[a, b, ...]".
        return textos(((RecyclerView) activity.findViewById(R.id.recycler_preguntas)).getChildAt(posicion)).toString();
    }

    @Test
    public void laTarjetaAbreElDetalleConSusPreguntasYAtrasVuelve() throws Exception {
        abrirDetalleDesdeInicio();
        assertTrue(pantalla() instanceof Fragmento_Detalle);
        assertEquals("Vacas Cebu de ordeño", texto(R.id.txt_titulo));
        assertEquals("Contacto: 0414-5550101", texto(R.id.txt_contacto));
        assertEquals("Ubicacion: Apure", texto(R.id.txt_ubicacion));
        assertEquals("pedro", texto(R.id.btnvendedor));
        assertEquals("[1, 2026-11-20, 09:15, Estan vacunadas?, Si, todas al dia]", pregunta(0));
        // A question with no answer yet ends with an empty text.
        assertEquals("[2, 2026-11-22, 16:40, Acepta cambio por un tractor?, ]", pregunta(1));
        activity.onBackPressed();
        assertTrue(pantalla() instanceof Fragmento_Inicio);
    }

    @Test
    public void preguntarPideEntrarRechazaLaPreguntaVaciaYAvisaAlVendedor() throws Exception {
        abrirDetalleDesdeInicio();
        click(R.id.btnpreguntar);
        assertEquals("Entra con su usuario o cree uno", ShadowToast.getTextOfLatestToast());
        // Without a login, asking only shows a toast and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        entrarComo("ana");
        click(R.id.btnpreguntar);
        EditText caja = (EditText) activity.findViewById(R.id.txtpregunta);
        assertEquals("Escriba su pregunta", caja.getError().toString());
        // An empty question sets an error on the field and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        caja.setText("Cuantos litros dan?");
        click(R.id.btnpreguntar);
        esperarPreguntas(3);
        assertTrue(pregunta(2).startsWith("[3, ") && pregunta(2).endsWith("Cuantos litros dan?, ]"));
        // The seller pedro gets a push of type pregunta whose id_push and clave_relacion are both
        // 3, the number of the new question.
        assertTrue(servidor("buscar_push.php?usuario=pedro").contains("\"mensaje\":\"Cuantos litros dan?\",\"tipo\":\"pregunta\",\"id_push\":\"3\",\"clave_relacion\":\"3\""));
    }

    @Test
    public void unaCategoriaListaSusPublicacionesYElVendedorLasSuyas() throws Exception {
        abrir();
        menu(R.id.menu_categorias);
        ListView categorias = (ListView) activity.findViewById(R.id.ListaCategorias);
        // Row 1 of the categories list is tapped, which lists three publications.
        tocar(categorias, 1);
        ListView vacas = esperarLista((ListView) activity.findViewById(R.id.lista), 3);
        assertEquals("[Vaca lechera Holstein, Precio: 1500, Contacto: 0424-5550202, Ubicacion: Zulia, 2, maria]", textos(vacas.getChildAt(2)).toString());
        assertTrue(textos(vacas.getChildAt(1)).contains("Vacas paridas doble proposito"));

        tocar(vacas, 0);
        esperarPreguntas(2);
        click(R.id.btnvendedor);
        // pedro's profile lists five active publications, and it waits for the negative count
        // because that text is filled in last.
        ListView activas = esperarLista((ListView) activity.findViewById(R.id.lista_publicacionesactivas), 5);
        esperar(() -> texto(R.id.txtrecomendacionesnegativas).length() > 0);
        assertEquals("pedro", texto(R.id.txtvendedor));
        assertEquals("0414-5550101", texto(R.id.txtcontactovendedor));
        assertEquals("2", texto(R.id.txtrecomendacionespositivas));
        assertEquals("1", texto(R.id.txtrecomendacionesnegativas));
        assertEquals("[Padrote Brahman registrado, 3, pedro]", textos(activas.getChildAt(3)).toString());

        tocar(activas, 3);
        dibujar();
        // Tapping an active publication opens its detail.
        esperar(() -> texto(R.id.txt_titulo).equals("Padrote Brahman registrado"));
    }
}
