/*
 * Fills rows of the lista_ventas_realizadas layout from Ventas_Realizadas items for a ListView.
 * For each position getView reuses or inflates a row and loads the item's image with Glide. It
 * then sets title, publication code, user, comment and rating from the item returned by getItem.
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
 * Creando el contenido con un adaptador
 */

public class CustomListAdapter_Ventas_vendedor extends ArrayAdapter<Ventas_Realizadas> {
    /**
     * Same list that is passed to the ArrayAdapter superclass; getView reads items only through
     * getItem.
     */
    ArrayList<Ventas_Realizadas> ventas_realizadas;
    Context context;
    int resource;
    public CustomListAdapter_Ventas_vendedor(Context context, int resource, ArrayList<Ventas_Realizadas> ventas_realizadas) {
        super(context, resource, ventas_realizadas);
        this.ventas_realizadas = ventas_realizadas;
        this.context = context;
        this.resource = resource;
    }

    /**
     * Every child view is looked up again with findViewById on each call, so a recycled row costs
     * one lookup per field.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtenemos el inflater

        if(convertView==null){
            // The inflater comes from the adapter's context as a system service; inflating against
            // parent without attaching keeps the layout's own params.
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lista_ventas_realizadas,parent,false);
        }
        Ventas_Realizadas item = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imagenprincipal);


        // The error drawable replaces the image when loading fails, and the cargando drawable is
        // shown while it loads.
        Glide
             .with(context)
             .load(item.getImagen())
             .error(R.drawable.error)
             .diskCacheStrategy(DiskCacheStrategy.RESULT)
             .placeholder(R.drawable.cargando)
             .into(imageView);

        TextView titulo = (TextView) convertView.findViewById(R.id.txt_titulo);
        titulo.setText(item.getTitulo());

        TextView txtcodigopublicaciones = (TextView) convertView.findViewById(R.id.txtcodigopublicacion);
        txtcodigopublicaciones.setText(item.getCodigopublicacion());

        TextView txtusuario = (TextView) convertView.findViewById(R.id.txtusuario);
        txtusuario.setText(item.getUsuario());

        // The comment and rating are set without labels, unlike the price and contact fields in
        // the publications adapter.
        TextView txtcomentario = (TextView) convertView.findViewById(R.id.txtcomentario);
        txtcomentario.setText(item.getComentario());

        TextView txtcalifiacion = (TextView) convertView.findViewById(R.id.txtcalificacion);
        txtcalifiacion.setText(item.getCalificacion());

        return convertView;

    }
}
