/*
 * Checks that the launcher intent resolves to MainActivity, that the app opens on
 * Fragmento_Inicio, and that each menu item shows its section. The menu_entrar item starts
 * LoginActivity instead of replacing the fragment.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ConServidor {

    @Test
    public void elLanzadorAbreInicioYElMenuCadaSeccion() throws Exception {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), lanzador.getComponent().getClassName());
        abrir();
        assertTrue(pantalla() instanceof Fragmento_Inicio);

        menu(R.id.menu_categorias);
        ListView lista = (ListView) activity.findViewById(R.id.ListaCategorias);
        // The categories list has nine rows; the first shows Novillas with the novillas drawable.
        assertEquals(9, lista.getAdapter().getCount());
        assertEquals("Novillas", ((TextView) lista.getChildAt(0).findViewById(R.id.titulo)).getText().toString());
        assertEquals(R.drawable.novillas, shadowOf(((ImageView) lista.getChildAt(0).findViewById(R.id.imagen)).getDrawable()).getCreatedFromResId());

        assertTrue(menu(R.id.menu_notificaciones) instanceof Fragmento_notificaciones);
        assertTrue(menu(R.id.menu_cupones) instanceof Fragmento_Cupos);
        assertTrue(menu(R.id.menu_mensajes) instanceof Fragmento_Push);
        menu(R.id.menu_entrar);
        // getNextStartedActivity returns the intent that picking the menu item started.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
