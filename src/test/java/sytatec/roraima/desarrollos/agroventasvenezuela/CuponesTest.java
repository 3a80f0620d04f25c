/*
 * Tests the coupons screen against the seeded server. They check pedro's balance and the coupon
 * value, the purchase form's checks in the order the form applies them, and that a valid purchase
 * shows up as pending in the purchase list. They also check that each button opens its own screen
 * with the logged-in user's data, including the empty-list messages for a user with no records.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CuponesTest extends ConServidor {

    @Test
    public void muestraLosCuponesDelUsuarioYElValor() throws Exception {
        entrarComo("pedro");
        abrir();
        menu(R.id.menu_cupones);
        esperar(() -> texto(R.id.txtvalordelcupon).length() > 0 && texto(R.id.txtcuponesdisponibles).length() > 0);
        assertEquals("Usted posee: 6 Cupones", texto(R.id.txtcuponesdisponibles));
        assertEquals("El valor de un cupon es: 5000 Bs.", texto(R.id.txtvalordelcupon));

        // Switching the user without rebuilding the activity works because choosing the menu item
        // again creates a new fragment, which reads the user anew.
        entrarComo("maria");
        menu(R.id.menu_cupones);
        esperar(() -> texto(R.id.txtcuponesdisponibles).length() > 0);
        assertEquals("No tienes Cupones para publicar", texto(R.id.txtcuponesdisponibles));
    }

    void escribir(int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    @Test
    public void laCompraRevisaElFormularioYQuedaPendiente() throws Exception {
        entrarComo("jose");
        abrir();
        menu(R.id.menu_cupones);
        click(R.id.btncomprar_cupon);
        // The form is saved while still empty, so the first check fails and its error lands on the
        // operation number field.
        click(R.id.btnguardar);
        assertEquals("Numero de operacion Vacio", ((EditText) activity.findViewById(R.id.txtnumerotrans)).getError().toString());

        escribir(R.id.txtnumerotrans, "778899");
        escribir(R.id.txtmonto, "20000");
        escribir(R.id.txtcupones, "4");
        click(R.id.txtfecha);
        // The date field opens a DatePickerDialog. Its months start at zero, so updateDate(2026,
        // 11, 5) puts 5 December in the field as "2026-12-05".
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(2026, 11, 5);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dibujar();
        assertEquals("2026-12-05", texto(R.id.txtfecha));
        click(R.id.btnguardar);
        // With number, amount, coupons and date filled in, the only missing input left is the
        // operation type, which is reported by a toast rather than a field error.
        assertEquals("Debes escojer un tipo de operacion(transferencia o deposito)..", ShadowToast.getTextOfLatestToast());

        click(R.id.rdtransferencia);
        click(R.id.btnguardar);
        // A valid save moves to the purchase list, which is a fragmento_consultar_cupones.
        esperar(() -> pantalla() instanceof fragmento_consultar_cupones);
        final ListView compras = (ListView) activity.findViewById(R.id.lista);
        esperar(() -> compras.getAdapter() != null);
        // The new purchase comes first, in pending state, and jose now has two rows.
        assertEquals("2026-12-05  Banco de Venezuela  Monto: 20000 Bs.  Ref: 778899  Cupones: 4  Estado: pendiente", compras.getAdapter().getItem(0));
        assertEquals(2, compras.getAdapter().getCount());
        activity.onBackPressed();
        dibujar();
        // Back returns to a form whose fields are all empty again.
        assertEquals("", texto(R.id.txtnumerotrans) + texto(R.id.txtmonto) + texto(R.id.txtfecha));
    }

    ListView listaDe(int boton) throws Exception {
        click(boton);
        final ListView lista = (ListView) activity.findViewById(R.id.lista);
        // The list is ready once the server's rows have been given an adapter.
        esperar(() -> lista.getAdapter() != null);
        return lista;
    }

    @Test
    public void cadaBotonAbreSuPantallaConLosDatosDelUsuario() throws Exception {
        entrarComo("pedro");
        abrir();
        menu(R.id.menu_cupones);
        ListView compras = listaDe(R.id.btnestado_transfencias);
        // pedro has three purchases: the first is pending with reference 100400 and the third is
        // approved.
        assertEquals(3, compras.getAdapter().getCount());
        assertTrue(compras.getAdapter().getItem(0).toString().endsWith("Ref: 100400  Cupones: 2  Estado: pendiente"));
        assertTrue(compras.getAdapter().getItem(2).toString().endsWith("Estado: aprobada"));
        activity.onBackPressed();
        ListView usados = listaDe(R.id.Btnhistorial_cupon);
        assertEquals("2026-10-10  Publicacion 12: Semilla de pasto y sal mineral", usados.getAdapter().getItem(0));
        assertEquals(2, usados.getAdapter().getCount());
        activity.onBackPressed();
        click(R.id.Btnmostrarcuentas);
        assertTrue(pantalla() instanceof Fragmento_cuentas_bancarias);
        assertTrue(textos(pantalla().getView()).get(0).contains("Banesco"));
        activity.onBackPressed();
        click(R.id.btncomocomprar);
        assertTrue(pantalla() instanceof Fragmento_info_comprar);
        activity.onBackPressed();
        click(R.id.btncomprar_cupon);
        assertTrue(pantalla() instanceof Fragmento_compra_cupon);

        entrarComo("ana");
        menu(R.id.menu_cupones);
        listaDe(R.id.btnestado_transfencias);
        // A user with no rows gets the message in txtmensaje instead of list rows.
        assertEquals("No tiene compras de cupones", texto(R.id.txtmensaje));
        activity.onBackPressed();
        listaDe(R.id.Btnhistorial_cupon);
        assertEquals("No ha usado cupones", texto(R.id.txtmensaje));
    }
}
