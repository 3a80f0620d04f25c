/*
 * Binds a list of MyData_preguntas records to rows of the mensajes layout for a RecyclerView. Each
 * row shows a message id, the question text, its time, its date and its answer. ViewHolder looks
 * up the five TextViews once, and onBindViewHolder copies the record's values into them by
 * position. The adapter's onClick forwards to a listener stored by setOnClickListener. Unlike the
 * card adapters, the rows get no click handling of their own.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Creando el adaptador para enlazar los las preguntas al RecyclerView del Detalle
 */

public class CustomAdapter_Preguntas extends  RecyclerView.Adapter<CustomAdapter_Preguntas.ViewHolder> implements View.OnClickListener{
    /**
     * Kept by reference, so additions to the caller's list show up in getItemCount directly.
     */
    private List<MyData_preguntas> my_data;
    private Context context;
    private View.OnClickListener listener;

    public CustomAdapter_Preguntas(Context context, List<MyData_preguntas> my_data){
        this.context=context;
        this.my_data=my_data;
    }

    @Override
    public CustomAdapter_Preguntas.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the explicit RecyclerView.LayoutParams on the next line
        // set full width and wrap-content height.
        View    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mensajes,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomAdapter_Preguntas.ViewHolder holder, int position) {
        // Every getter result is converted with toString(), so a null id, message, time, date or
        // answer throws NullPointerException while the row binds.
        holder.txt_id_mensaje.setText(my_data.get(position).getId().toString());
        holder.txt_mensaje.setText(my_data.get(position).getMensaje().toString());
        holder.txt_hora_mensaje.setText(my_data.get(position).getHora().toString());
        holder.txt_fecha_mensaje.setText(my_data.get(position).getFecha().toString());
        holder.txt_respuetas.setText(my_data.get(position).getRespuesta().toString());
    }

    @Override
    public int getItemCount() {
        return my_data.size();
    }

    /**
     * Forwards only when a listener has been set; otherwise the click is ignored.
     */
    @Override
    public void onClick(View v) {

        if (listener!=null) {
            listener.onClick(v);
        }

    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setOnClickListener (View.OnClickListener listener){
        this.listener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The field names do not all match the view ids: txt_mensaje reads R.id.txtpreguntas, and
         * the time and date fields read the *_pregunta ids.
         */
        public TextView txt_mensaje, txt_hora_mensaje, txt_fecha_mensaje, txt_id_mensaje, txt_respuetas;

        public ViewHolder(View itemView) {
            super(itemView);


            txt_mensaje         = (TextView) itemView.findViewById(R.id.txtpreguntas);
            txt_hora_mensaje    = (TextView) itemView.findViewById(R.id.txt_hora_pregunta);
            txt_fecha_mensaje   = (TextView) itemView.findViewById(R.id.txt_fecha_pregunta);
            txt_id_mensaje      = (TextView) itemView.findViewById(R.id.txt_id_mensaje);
            txt_respuetas       = (TextView) itemView.findViewById(R.id.txt_respuesta);

        }
    }
}
