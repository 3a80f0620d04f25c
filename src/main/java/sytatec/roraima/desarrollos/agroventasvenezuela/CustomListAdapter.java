/*
 * An ArrayAdapter that turns each Publicaciones item into a row of the
 * lista_personalizada_publicaciones layout for a ListView. getView reuses the recycled row when
 * one is given, or inflates a new one. It then looks up each child view and fills it from
 * getItem(position), loading the image with Glide and the texts with display labels.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Esta clase es un adaptador que permite utilizar propiedades personalizadas
 * y no directamente lo que proporciona ListAdapter
 * permite: utilizar titulo propio, imagen, personalizando, etc.
 */

public class CustomListAdapter extends ArrayAdapter<Publicaciones> {
    /**
     * References to the constructor arguments; the items themselves are also handed to the
     * ArrayAdapter superclass, which getItem reads from.
     */
    ArrayList<Publicaciones> publicaciones;
    Context context;
    int resource;
    public CustomListAdapter(Context context, int resource, ArrayList<Publicaciones> publicaciones) {
        super(context, resource, publicaciones);
        this.publicaciones = publicaciones;
        this.context = context;
        this.resource = resource;
    }

    /**
     * Recycles convertView when the ListView supplies one. Because every field is set again on
     * each call, no text from the item that last used the row can carry over.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtenemos el inflater

        if(convertView==null){
            // The row is inflated against parent with attachToRoot false, so the XML layout params
            // apply without adding the row to the list twice.
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lista_personalizada_publicaciones,parent,false);
        }
        Publicaciones item = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imagenprincipal);


        // Unlike the other adapters, this request sets no error drawable, so a failed load leaves
        // only the placeholder.
        Glide
             .with(context)
             .load(item.getImagen())
             .diskCacheStrategy(DiskCacheStrategy.RESULT)
             .placeholder(R.drawable.cargando)
             .into(imageView);

        TextView titulo = (TextView) convertView.findViewById(R.id.txt_titulo);
        titulo.setText(item.getTitulo());

        TextView precio = (TextView) convertView.findViewById(R.id.txt_precio);
        // String concatenation turns a null price into the text "Precio: null" instead of
        // throwing; the same applies to contacto and ubicacion below.
        precio.setText("Precio: "+item.getPrecio());

        TextView contacto = (TextView) convertView.findViewById(R.id.txt_contacto);
        contacto.setText("Contacto: "+item.getContacto());

        TextView ubicacion = (TextView) convertView.findViewById(R.id.txt_ubicacion);
        ubicacion.setText("Ubicacion: "+item.getUbicacion());

        TextView txtcodigopublicaciones = (TextView) convertView.findViewById(R.id.txtcodigopublicacion);
        txtcodigopublicaciones.setText(item.getCodigopublicacion());

        TextView txtusuario = (TextView) convertView.findViewById(R.id.txtusuario);
        txtusuario.setText(item.getUsuario());
        return convertView;

    }
}
