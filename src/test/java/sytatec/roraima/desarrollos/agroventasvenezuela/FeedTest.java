/*
 * Tests the home feed: paging from the server, the SQLite cache kept by DBHelper, offline mode,
 * and cache upgrades. codigosEnCache reads the cached codigopublicacion values in query order, so
 * each assertion also pins down the order in which rows were written. Two tests seed the cache
 * before opening the activity, so the feed starts from cached rows.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorAgroventas;

public class FeedTest extends ConServidor {

    static String codigosEnCache() {
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT codigopublicacion FROM lista", null);
        StringBuilder codigos = new StringBuilder();
        while (c.moveToNext()) {
            codigos.append(c.getString(0)).append(' ');
        }
        return codigos.toString();
    }

    @Test
    public void muestraLaPrimeraPaginaLaGuardaEnCacheYCargaLaSiguienteAlFinal() throws Exception {
        abrir();
        final RecyclerView lista = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The first page holds six cards.
        esperar(() -> lista.getAdapter().getItemCount() == 6 && lista.getChildCount() > 0);
        dibujar();
        assertEquals("[Vacas Cebu de ordeño, Contacto: 0414-5550101, Precio: 1600, Ubicacion: Apure, 15, pedro, 9]",
                textos(lista.getChildAt(0)).toString());
        final ImageView megusta = (ImageView) lista.getChildAt(0).findViewById(R.id.MeGusta);
        // Waits until the like image has been replaced by the bitmap whose pixel (1, 1) has the
        // expected color, which happens after the card is first drawn.
        esperar(() -> ((BitmapDrawable) megusta.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFD32F2F);
        // The first page is written to the cache in display order, from 15 down to 10.
        assertEquals("15 14 13 12 11 10 ", codigosEnCache());

        // Scrolling to the last card, position 5, asks for the next page, which adds six more
        // cards and caches them after the first six.
        lista.scrollToPosition(5);
        esperar(() -> lista.getAdapter().getItemCount() == 12);
        assertEquals("15 14 13 12 11 10 9 7 6 5 4 3 ", codigosEnCache());
    }

    @Test
    public void llegarAlFinalDelCacheAntesDeLaPrimeraPaginaNoLaPideDosVeces() throws Exception {
        DBHelper cache = new DBHelper(RuntimeEnvironment.getApplication());
        // Twenty cached cards let the user reach the end of the list before page 1 has arrived.
        for (int i = 1; i <= 20; i++) {
            cache.InsertarCache("Anuncio " + i, "0414", "10", "Barinas", "", "c" + i, "pedro", "0", "0");
        }
        final RecyclerView lista;
        // Holding the stand-in keeps page 1 on its way while the user reaches the last cached card.
        synchronized (ServidorAgroventas.class) {
            abrir();
            lista = (RecyclerView) activity.findViewById(R.id.recycler_view);
            lista.scrollToPosition(19);
            dibujar();
        }
        // When page 1 arrives it replaces the cached cards, leaving six.
        esperar(() -> lista.getAdapter().getItemCount() == 6);
        lista.scrollToPosition(5);
        esperar(() -> lista.getAdapter().getItemCount() >= 12);
        lista.scrollToPosition(6);
        dibujar();
        // Index 4 of a card's texts is its code. Position 6 showing 9 means that the page after 10
        // was appended once, not twice.
        assertEquals("9", textos(lista.findViewHolderForAdapterPosition(6).itemView).get(4));
    }

    @Test
    public void sinConexionMuestraLasFilasDelCacheYElAviso() throws Exception {
        DBHelper cache = new DBHelper(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 25; i++) {
            cache.InsertarCache("Anuncio " + i, "0414", "10", "Barinas", "", String.valueOf(i), "pedro", "0", "0");
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app behave as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        abrir();
        RecyclerView lista = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Only 20 of the 25 cached rows are shown, beginning with Anuncio 6.
        assertEquals(20, lista.getAdapter().getItemCount());
        assertEquals("Anuncio 6", textos(lista.getChildAt(0)).get(0));
        lista.scrollToPosition(19);
        dibujar();
        // Reaching the end of the list while offline shows the connection toast instead of loading
        // more.
        assertEquals("Compruebe su conexión a internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laCacheSubeDeVersionYBorraPorIdYTodo() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds a version 2 database whose table has no megusta or nummegusta columns, so opening
        // DBHelper runs its upgrade.
        SQLiteDatabase vieja = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DBHelper.DB_NAME), null);
        vieja.execSQL("create table lista (id integer primary key autoincrement, titulo text, contacto text, precio text,"
                + " ubicacion text, url text, codigopublicacion text, usuario text)");
        vieja.execSQL("insert into lista (titulo) values ('viejo')");
        vieja.setVersion(2);
        vieja.close();

        DBHelper cache = new DBHelper(context);
        Cursor c = cache.getReadableDatabase().rawQuery("SELECT megusta, nummegusta FROM lista", null);
        c.moveToFirst();
        // The row from before the upgrade gets "0" in both new columns.
        assertEquals("0", c.getString(0));
        assertEquals("0", c.getString(1));
        cache.InsertarCache("nuevo", "", "", "", "", "2", "", "1", "3");
        // Deletes by row id: the old row had id 1, so only the row with code 2 remains.
        cache.BorraUltimoItemCache("1");
        assertEquals("2 ", codigosEnCache());
        cache.BorraCache();
        assertEquals("", codigosEnCache());
    }
}
