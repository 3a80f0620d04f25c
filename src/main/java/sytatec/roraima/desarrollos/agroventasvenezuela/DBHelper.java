/*
 * Manages a local SQLite database, avv.sqlite, that holds a single table named lista used as a
 * cache of publications. onCreate builds the full table on a fresh install, and onUpgrade adds the
 * two like columns to databases older than version 3. InsertarCache adds one row, BorraCache
 * empties the table, and BorraUltimoItemCache removes one row by id. Each method opens the
 * database through getWritableDatabase.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{
    /**
     * The database file name that SQLiteOpenHelper opens or creates in the app's database
     * directory.
     */
    public static final String DB_NAME = "avv.sqlite";
    /**
     * The current schema version. Raising it makes SQLiteOpenHelper call onUpgrade with the stored
     * old version on the next open.
     */
    private static final int DB_SHEME_VERSION = 4;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_SHEME_VERSION);
    }

    //EJECUTANDO COMANDO SQLITE PARA CREAR LA BASE DE DATOS

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install gets every column, including megusta and nummegusta, so onUpgrade is not
        // run for new databases. All values are stored as text, and id is generated automatically.
        String sql = "create table lista ("+
             "id integer primary key autoincrement,"+
             "titulo text,"+
             "contacto text,"+
             "precio text,"+
             "ubicacion text,"+
             "url text,"+
             "codigopublicacion text,"+
             "usuario text,"+
             "megusta text,"+
             "nummegusta text"+
             ");";
        db.execSQL(sql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases below version 3 receive the two like columns, each with default 0. For
        // example, an old version of 2 gets both columns added. An old version of 3 passes through
        // to version 4 with no schema change.
        if(oldVersion <3){
            String sql2 = "ALTER TABLE lista ADD COLUMN megusta TEXT DEFAULT 0";
            db.execSQL(sql2);
            String sql3 = "ALTER TABLE lista ADD COLUMN nummegusta TEXT DEFAULT 0";
            db.execSQL(sql3);
        }
    }

    /**
     * Inserts one row and does not return the new id. Any exception, including an insert failure,
     * is caught and ignored, so the caller cannot tell whether the row was stored. The database
     * handle is left open.
     */
    public void InsertarCache( String titulo, String contacto, String precio, String ubicacion, String url, String codigopublicacion, String usuario, String megusta, String nummegusta){
        try {
            ContentValues cv = new ContentValues();
            cv.put("titulo", titulo);
            cv.put("contacto", contacto);
            cv.put("precio", precio);
            cv.put("ubicacion", ubicacion);
            cv.put("url", url);
            cv.put("codigopublicacion", codigopublicacion);
            cv.put("usuario", usuario);
            cv.put("megusta", megusta);
            cv.put("nummegusta", nummegusta);


            SQLiteDatabase db = getWritableDatabase();
            db.insert("lista", null, cv);

        }catch (Exception e){

        }
    }

    /**
     * A null where clause deletes every row in lista.
     */
    public void BorraCache(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete("lista",null,null);
    }

    /**
     * Deletes only the row whose id equals the given string. The handle is closed afterwards, and
     * any exception is swallowed.
     */
    public void BorraUltimoItemCache(String id){
        try{
            SQLiteDatabase db = getWritableDatabase();
            db.delete("lista", "id=?", new String[]{id});
            db.close();
        }catch (Exception e){
        }
    }

}
