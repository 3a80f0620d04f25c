/*
 * Shows a list of MyData records as cards in a RecyclerView, each with a title, contact, price,
 * location, publication code, user, like count, a like or no-like icon and a main image.
 * onCreateViewHolder inflates the card and ViewHolder finds its child views once. onBindViewHolder
 * then fills them from the record at the given position. A tap on a card copies the texts that
 * card is currently showing into a Bundle and swaps the container R.id.contenedor to a
 * Fragmento_Detalle, adding the change to the back stack. The adapter's own onClick only forwards
 * to whatever listener was stored through setOnClickListener.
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
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Creando el contenido del RecyclerView an una vista del cardView
 */

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The list is held by reference and not copied, so getItemCount and every bind read whatever
     * the caller's list holds at that moment.
     */
    private List<MyData> my_data;
    private Context      context;
    /**
     * Optional outside listener, reached only through this adapter's onClick; it stays null until
     * setOnClickListener is called.
     */
    private View.OnClickListener listener;


    public CustomAdapter(Context context, List<MyData> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated with no parent, so layout params from the XML root are not applied;
        // the next line sets match-parent width and wrap-content height to make up for this.
        View    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each field fetches my_data.get(position) again. The toString() calls on the following
        // lines throw NullPointerException if a getter returns null.
        holder.txt_titulo.setText(my_data.get(position).getTitulo());
        // The labels "Contacto: ", "Precio: " and "Ubicacion: " become part of the visible text,
        // and the click handler later copies that text with the label included.
        holder.txt_contacto.setText("Contacto: "+my_data.get(position).getContacto().toString());
        holder.txt_precio.setText("Precio: "+my_data.get(position).getPrecio().toString());
        holder.txt_ubicacion.setText("Ubicacion: "+my_data.get(position).getUbicacion().toString());
        holder.txtcodigopublicacion.setText(my_data.get(position).getCodigopublicacion().toString());
        holder.txtusuario.setText(my_data.get(position).getUsuario().toString());
        holder.txtmegusta.setText(my_data.get(position).getNum_MeGusta().toString());

        // The like flag is compared as the string "1"; any other value, such as "0", shows the
        // no-like icon.
        if(my_data.get(position).getMeGusta().toString().equals("1")){
            // The local drawable is resized to fit 600x400 only if it is larger (onlyScaleDown),
            // centerInside keeps its aspect ratio, and the cargando and error drawables cover
            // loading and failure.
            Picasso
                 .with(context)
                 .load(R.drawable.like)
                 .resize(600,400)
                 .onlyScaleDown()
                 .centerInside()
                 .placeholder(R.drawable.cargando)
                 .error(R.drawable.error)
                 .into(holder.MeGusta);
        }else {
            Picasso
                 .with(context)
                 .load(R.drawable.nolike)
                 .resize(600,400)
                 .onlyScaleDown()
                 .centerInside()
                 .placeholder(R.drawable.cargando)
                 .error(R.drawable.error)
                 .into(holder.MeGusta);
        }

        // Glide loads whatever getImagen returns into the main image. DiskCacheStrategy.RESULT
        // keeps the transformed result on disk so rebinding the same item does not redo the work.
        Glide
             .with(context)
             .load(my_data.get(position).getImagen())
             .error(R.drawable.error)
             .diskCacheStrategy(DiskCacheStrategy.RESULT)
             .placeholder(R.drawable.cargando)
             .into(holder.imagenprincipal);
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    /**
     * Does nothing when no listener has been set, so a click never causes a null dereference here.
     */
    @Override
    public void onClick(View v) {
        if (listener!=null) {
            listener.onClick(v);
        }
    }

    /**
     * Passing null clears the listener and makes onClick a no-op.
     */
    public void setOnClickListener (View.OnClickListener listener){
        this.listener = listener;
    }



    /**
     * A non-static inner class, so every holder keeps a reference to the adapter that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView imagenprincipal;
        public TextView txt_titulo, txt_precio, txt_contacto, txt_ubicacion, txtcodigopublicacion, txtusuario, txtmegusta;
        public ImageView MeGusta;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_titulo              = (TextView) itemView.findViewById(R.id.txt_titulo);
            imagenprincipal         = (ImageView) itemView.findViewById(R.id.imagenprincipal);
            txt_precio              = (TextView) itemView.findViewById(R.id.txt_precio);
            txt_contacto            = (TextView) itemView.findViewById(R.id.txt_contacto);
            txt_ubicacion           = (TextView) itemView.findViewById(R.id.txt_ubicacion);
            txtcodigopublicacion    = (TextView) itemView.findViewById(R.id.txtcodigopublicacion);
            txtusuario              = (TextView) itemView.findViewById(R.id.txtusuario);
            txtmegusta              = (TextView) itemView.findViewById(R.id.txtmegusta);
            MeGusta                 = (ImageView) itemView.findViewById(R.id.MeGusta);

            //CUANDO EL ITEM SOBRE EL RECICLERVIEW SEA TOCADOS EJECUTARA EL SIGUIENTE CODIGO.

            itemView.setOnClickListener    (
                    new View.OnClickListener()
                    {
                    @Override
                    public void onClick(View v)
                    {
                            // The values come from the card's TextViews, not from my_data, so they
                            // carry the display prefixes. For example, a price of 100 arrives in
                            // the detail fragment as "Precio: 100", and contact text is stored
                            // under the key "telefonodetalle".
                            Bundle bundle = new Bundle();
                            bundle.putString ("codigopublicacion",txtcodigopublicacion.getText().toString());
                            bundle.putString ("titulodetalle",txt_titulo.getText().toString());
                            bundle.putString ("preciodetalle",txt_precio.getText().toString());
                            bundle.putString ("telefonodetalle",txt_contacto.getText().toString());
                            bundle.putString ("ubicaciondetalle",txt_ubicacion.getText().toString());
                            bundle.putString ("vendedordetalle",txtusuario.getText().toString());
                            Fragment fragment = new Fragmento_Detalle();
                            fragment.setArguments(bundle);
                            // The view's context must be an AppCompatActivity; any other context
                            // type makes this cast throw ClassCastException.
                            AppCompatActivity activity = (AppCompatActivity) v.getContext();
                            // replace removes whatever fragment is in contenedor, and
                            // addToBackStack(null) lets the back button return to the list.
                            activity.getSupportFragmentManager().beginTransaction().replace(R.id.contenedor,fragment).addToBackStack(null).commit();


                    }
                    }
                                );

        }
    }
}
