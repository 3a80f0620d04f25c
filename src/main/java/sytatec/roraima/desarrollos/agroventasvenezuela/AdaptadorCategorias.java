/*
 * Binds each Categorias item to one list row. getView inflates lista_personalizada_categorias only
 * when the list offers no recycled row, then writes the item's title into R.id.titulo and its
 * image resource into R.id.imagen.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Muestra cada categoria con su titulo e imagen en lista_personalizada_categorias.
 */
public class AdaptadorCategorias extends ArrayAdapter<Categorias> {
    public AdaptadorCategorias(Context context, int resource, ArrayList<Categorias> categorias) {
        super(context, resource, categorias);
    }

    /**
     * The resource id given to the constructor is passed on to ArrayAdapter, but rows built here
     * always use lista_personalizada_categorias.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lista_personalizada_categorias,parent,false);
        }
        Categorias item = getItem(position);
        ((TextView) convertView.findViewById(R.id.titulo)).setText(item.getTitulo());
        ((ImageView) convertView.findViewById(R.id.imagen)).setImageResource(item.getImagen());
        return convertView;
    }
}
