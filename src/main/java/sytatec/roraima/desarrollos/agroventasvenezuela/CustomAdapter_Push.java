/*
 * Shows MyData_Push notification records as card_push cards in a RecyclerView, each with a user, a
 * publication id, a message, a type, a push id, a relation key and an image. onBindViewHolder
 * writes the record's values into the card's TextViews, including hidden-purpose fields such as
 * type and relation key. The tap handler in ViewHolder then reads them back from those views. A
 * tap opens fragmento_responder for records whose type is exactly "pregunta" and Fragmento_Detalle
 * for every other type. Either fragment replaces R.id.contenedor and is added to the back stack.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Besides the card's own tap handling, onClick forwards to an optional listener set through
 * setOnClickListener.
 */
public class CustomAdapter_Push extends RecyclerView.Adapter<CustomAdapter_Push.ViewHolder> implements View.OnClickListener{
    private List<MyData_Push> my_data;
    private Context context;
    private View.OnClickListener listener;

    public CustomAdapter_Push(Context context, List<MyData_Push> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @Override
    public CustomAdapter_Push.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // No parent is passed when inflating, so the next line sets explicit full-width,
        // wrap-content params.
        View    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_push,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return  new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CustomAdapter_Push.ViewHolder holder, int position) {
        // These TextViews double as storage. The click handler later takes its values from them,
        // so what is bound here is exactly what the next fragment receives.
        holder.txt_usuario.setText(my_data.get(position).getUsuario().toString());
        holder.txt_id_publicacion.setText(my_data.get(position).getId_publicacion().toString());
        holder.txt_push.setText(my_data.get(position).getMensaje().toString());
        holder.txt_tipo.setText(my_data.get(position).getTipo().toString());
        holder.txt_id_push.setText(my_data.get(position).getId_push().toString());
        holder.txt_clave_relacion.setText(my_data.get(position).getClave_relacion().toString());
        // Loads the record's image with an error and a loading drawable, caching the transformed
        // result on disk.
        Glide
             .with(context)
             .load(my_data.get(position).getImagen())
             .error(R.drawable.error)
             .diskCacheStrategy(DiskCacheStrategy.RESULT)
             .placeholder(R.drawable.cargando)
             .into(holder.imagen);
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    /**
     * A no-op until a listener is set.
     */
    @Override
    public void onClick(View v) {

        if (listener!=null) {
            listener.onClick(v);
        }

    }

    public void setOnClickListener (View.OnClickListener listener){
        this.listener = listener;
    }


    /**
     * Inner, non-static holder: it finds its views once and installs the per-card click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txt_push, txt_id_publicacion, txt_usuario, txt_tipo, txt_id_push, txt_clave_relacion;
        public ImageView imagen;

        public ViewHolder(View itemView) {
        super(itemView);


        txt_push         = (TextView) itemView.findViewById(R.id.txt_push);
        txt_id_publicacion    = (TextView) itemView.findViewById(R.id.txt_id_publicacion);
        txt_usuario   = (TextView) itemView.findViewById(R.id.txt_usuario);
        imagen      = (ImageView) itemView.findViewById(R.id.imagen);
        txt_tipo = (TextView) itemView.findViewById(R.id.txt_tipo);
        txt_id_push = (TextView) itemView.findViewById(R.id.txt_id_push);
        txt_clave_relacion = (TextView) itemView.findViewById(R.id.txt_clave_relacion);

        //CUANDO EL ITEM SOBRE EL RECICLERVIEW SEA TOCADOS EJECUTARA EL SIGUIENTE CODIGO.

        itemView.setOnClickListener (
            new View.OnClickListener(){
                @Override
                public void onClick (View v) {

                    // The match is exact and case-sensitive. "pregunta" leads to the reply screen,
                    // while "Pregunta", an empty type or any other value falls to the detail
                    // branch.
                    if (txt_tipo.getText().toString().equals("pregunta")){
                        // The reply screen gets four values: seller, publication code, push id and
                        // relation key.
                        Bundle bundle = new Bundle();
                        bundle.putString("vendedordetalle",txt_usuario.getText().toString());
                        bundle.putString("codigopublicacion",txt_id_publicacion.getText().toString());
                        bundle.putString("id_push",txt_id_push.getText().toString());
                        bundle.putString("clave_relacion",txt_clave_relacion.getText().toString());
                        // Its arguments are set before the transaction, so the fragment can read
                        // them once it is attached.
                        Fragment fragment = new fragmento_responder();
                        fragment.setArguments(bundle);
                        // The cast needs the view to be hosted in an AppCompatActivity; otherwise
                        // it throws ClassCastException.
                        AppCompatActivity activity = (AppCompatActivity) v.getContext();
                        activity.getSupportFragmentManager()
                             .beginTransaction()
                             .replace(R.id.contenedor,fragment)
                             .addToBackStack(null)
                             .commit();
                    } else {
                        // The detail screen gets only the publication code and seller; id_push and
                        // clave_relacion are not passed on this branch.
                        Bundle bundle = new Bundle();
                        bundle.putString("codigopublicacion",txt_id_publicacion.getText().toString());
                        bundle.putString("vendedordetalle",txt_usuario.getText().toString());
                        Fragment fragment = new Fragmento_Detalle();
                        fragment.setArguments(bundle);
                        AppCompatActivity activity = (AppCompatActivity) v.getContext();
                        // Same navigation as the other branch: replace the container contents and
                        // allow going back with the back button.
                        activity.getSupportFragmentManager()
                             .beginTransaction()
                             .replace(R.id.contenedor,fragment)
                             .addToBackStack(null)
                             .commit();
                    }
                }
            }
        );

        }
    }


}
