/*
 * Hosts every section in R.id.contenedor. onCreate puts Fragmento_Inicio there on first launch.
 * Each options-menu choice replaces it with a new fragment pushed onto the back stack, except the
 * login entry, which starts LoginActivity instead.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Pantalla principal: cada seccion es un fragmento que se muestra en R.id.contenedor.
 */
public class MainActivity extends AppCompatActivity implements Fragmento_Categorias.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the shown fragment itself; replacing again
        // here would discard it for a new home screen.
        if (savedInstanceState == null) {
            // Not added to the back stack, so Back from the home screen leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, new Fragmento_Inicio()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_inicio: fragment = new Fragmento_Inicio(); break;
            case R.id.menu_categorias: fragment = new Fragmento_Categorias(); break;
            case R.id.menu_cupones: fragment = new Fragmento_Cupos(); break;
            case R.id.menu_notificaciones: fragment = new Fragmento_notificaciones(); break;
            case R.id.menu_mensajes: fragment = new Fragmento_Push(); break;
            case R.id.menu_entrar:
                startActivity(new Intent(this, LoginActivity.class));
                return true;
            // Ids not listed here are passed to the superclass.
            default: return super.onOptionsItemSelected(item);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).addToBackStack(null).commit();
        return true;
    }

    /**
     * Required by Fragmento_Categorias.OnFragmentInteractionListener; calls have no effect here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
