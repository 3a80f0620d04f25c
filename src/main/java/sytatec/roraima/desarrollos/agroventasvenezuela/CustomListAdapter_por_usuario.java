/*
 * Binds Publicaciones_por_usuario items to rows of the lista_publicaciones_por_usuario layout for
 * a ListView. getView reuses or inflates the row and loads the image downsized with a cross-fade.
 * It then sets only the title, publication code and user from getItem(position).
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
 * CUSTOMIZANDO UN ADAPTADOR A UN LISTVIEW
 */

public class CustomListAdapter_por_usuario extends ArrayAdapter<Publicaciones_por_usuario> {
    /**
     * Also passed to the superclass, whose getItem supplies each row's data.
     */
    ArrayList<Publicaciones_por_usuario> publicaciones_por_usuarios;
    Context context;
    int resource;
    public CustomListAdapter_por_usuario(Context context, int resource, ArrayList<Publicaciones_por_usuario> publicaciones_por_usuarios) {
        super(context, resource, publicaciones_por_usuarios);
        this.publicaciones_por_usuarios = publicaciones_por_usuarios;
        this.context = context;
        this.resource = resource;
    }

    /**
     * When convertView is non-null the existing row is refilled; otherwise a new one is inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Obtenemos el inflater

        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lista_publicaciones_por_usuario,parent,false);
        }
        Publicaciones_por_usuario item = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imagenprincipal);


        // The image is sized to 300x200 with fitCenter, so it fits inside that box with its aspect
        // ratio kept. crossFade animates the switch from placeholder to image, and RESULT caches
        // the resized result on disk.
        Glide
             .with(context)
             .load(item.getImagen())
             .placeholder(R.drawable.cargando)
             .error(R.drawable.error)
             .override(300,200).fitCenter()
             .crossFade()
             .diskCacheStrategy(DiskCacheStrategy.RESULT)
             .into(imageView);

        TextView titulo = (TextView) convertView.findViewById(R.id.txt_titulo);
        titulo.setText(item.getTitulo());

        TextView txtcodigopublicaciones = (TextView) convertView.findViewById(R.id.txtcodigopublicacion);
        txtcodigopublicaciones.setText(item.getCodigopublicacion());

        TextView txtusuario = (TextView) convertView.findViewById(R.id.txtusuario);
        txtusuario.setText(item.getUsuario());

        return convertView;

    }
}
