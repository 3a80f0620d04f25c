/*
 * Tests the notification settings screen. Category boxes are loaded from the server for the
 * logged-in user, and each click saves the change on the server; the tests check this by opening
 * the screen again. The phone switch is stored locally in shared preferences. A failed save must
 * still show its toast after the user has left the screen.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorAgroventas;

public class NotificacionesTest extends ConServidor {

    CheckBox casilla(int id) {
        return (CheckBox) activity.findViewById(id);
    }

    void abrirNotificaciones() throws Exception {
        menu(R.id.menu_notificaciones);
        // Waits on chkvacas because it is one of the categories the seeded user pedro has, so a
        // checked box means the server's settings have arrived.
        esperar(() -> casilla(R.id.chkvacas).isChecked());
    }

    @Test
    public void marcaLasCategoriasDelUsuarioYCadaClicLaPoneOQuita() throws Exception {
        entrarComo("pedro");
        abrir();
        abrirNotificaciones();
        assertTrue(casilla(R.id.chkceba).isChecked());
        assertFalse(casilla(R.id.chknovillas).isChecked());

        // Each click saves at once, and reopening the screen shows the value the server now holds.
        click(R.id.chknovillas);
        abrirNotificaciones();
        assertTrue(casilla(R.id.chknovillas).isChecked());
        click(R.id.chknovillas);
        abrirNotificaciones();
        assertFalse(casilla(R.id.chknovillas).isChecked());
        assertTrue(casilla(R.id.chkceba).isChecked());
    }

    @Test
    public void elInterruptorDelCelularGuardaNoYSi() throws Exception {
        abrir();
        menu(R.id.menu_notificaciones);
        // With nothing stored yet, the phone switch starts checked.
        assertTrue(casilla(R.id.notificacioncelular).isChecked());
        click(R.id.notificacioncelular);
        assertEquals("no", RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("notificacioncelular", ""));
        click(R.id.notificacioncelular);
        assertEquals("si", RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("notificacioncelular", ""));
    }

    @Test
    public void unaCategoriaNoGuardadaSeAvisaAunqueElUsuarioYaHayaSalido() throws Exception {
        abrir();
        menu(R.id.menu_notificaciones);
        // Not logged in: the server knows no user "usuario" and answers ok 0 after the user has gone back.
        synchronized (ServidorAgroventas.class) {
            click(R.id.chkvacas);
            activity.onBackPressed();
            dibujar();
        }
        // The toast appears even though the fragment that sent the request is gone.
        esperar(() -> "Error no se logro guardar la configuracion, intente mas tarde".equals(ShadowToast.getTextOfLatestToast()));
    }
}
