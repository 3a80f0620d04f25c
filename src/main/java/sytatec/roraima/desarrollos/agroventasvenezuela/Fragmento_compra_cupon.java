/*
 * Lets a user record a coupon purchase paid by bank deposit or transfer, and sends it to a server
 * as an HTTP GET. onCreateView binds the form, fills two bank spinners, reads the stored user name
 * from shared preferences, and wires up a date picker and the save button. The save handler
 * validates the fields, checks connectivity, then runs GuardarCompra. That task calls downloadUrl
 * and readIt in the background; downloadUrl sets the shared erroralsubir flag, which onPostExecute
 * reads to pick between the success path and an error toast. On success the form is cleared and
 * fragmento_consultar_cupones replaces this fragment in R.id.contenedor.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragmento_compra_cupon#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragmento_compra_cupon extends Fragment {
    /**
     * Bundle keys that newInstance uses to store the two strings and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    EditText txtnumerotrans,txtmonto,txtfecha,txtcupones;
    /**
     * Enviarmes holds the chosen month as two digits. Only the date picker callback sets it, and
     * it is sent as the mes parameter.
     */
    String usuario,Enviarmes;
    RadioButton rdtransferencia,rdDeposito;
    Button btnguardar;

    //vericar si hubo problema al enviar
    Boolean erroralsubir,ValidoTrans,ValidoMonto,Validofecha,ValidoCant;

    /**
     * Created in onPreExecute and dismissed in both branches of onPostExecute.
     */
    private ProgressDialog pDialog;

    private OnFragmentInteractionListener mListener;

    public Fragmento_compra_cupon() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragmento_compra_cupon.
     */
    public static Fragmento_compra_cupon newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than constructor parameters, so the values survive when
        // the system recreates the fragment through the empty constructor.
        Fragmento_compra_cupon fragment = new Fragmento_compra_cupon();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vista=inflater.inflate(R.layout.fragmento_compra_cupon, container, false);
        rdtransferencia=(RadioButton) vista.findViewById(R.id.rdtransferencia);
        rdDeposito=(RadioButton) vista.findViewById(R.id.rdDeposito);
        txtnumerotrans=(EditText) vista.findViewById(R.id.txtnumerotrans);
        txtmonto=(EditText) vista.findViewById(R.id.txtmonto);
        txtfecha=(EditText) vista.findViewById(R.id.txtfecha);
        btnguardar=(Button) vista.findViewById(R.id.btnguardar);
        txtcupones=(EditText) vista.findViewById(R.id.txtcupones);
        //escojer la fecha
        txtfecha.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The picker opens on the current year, month and day.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); //Año actual
                int mMonth = c.get(Calendar.MONTH); //Mes actual
                int mDay = c.get(Calendar.DAY_OF_MONTH); //Dia actual
                DatePickerDialog recogerFecha = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //Formateo el día obtenido: antepone el 0 si son menores de 10
                        String anyo = String.valueOf(year);
                        // DatePicker months are zero-based, so March arrives as 2, becomes "3"
                        // here, and agregarCeros pads it to "03".
                        String mes = String.valueOf(monthOfYear+1);
                        String dia = String.valueOf(dayOfMonth);
                        // Builds yyyy-MM-dd, e.g. month "3" and day "5" give "-03-05" after the
                        // year. The field can only be filled this way through the picker.
                        final String fechaelegida=anyo+"-"+agregarCeros(mes,2)+"-"+agregarCeros(dia,2);
                        Enviarmes=agregarCeros(mes,2);
                        txtfecha.setText(fechaelegida);
                    }

                }, mYear, mMonth, mDay);
                //Muestro el widget
                recogerFecha.show();
            }
        });
        final Spinner spinner_banco_emisor = (Spinner) vista.findViewById(R.id.spinnerbancoemisor);
        final Spinner spinner_banco_nuestro = (Spinner) vista.findViewById(R.id.spinnerbanconuestro);
        // Fixed lists. The spinner position indexes straight into these arrays, and the selected
        // text is what gets sent.
        String[] bancos = {"Banco de Venezuela","Banesco","BOD","Banco Nacional de Crédito","Mercantil","Banco Exterior","Venezolano de Crédito","Bancaribe",
                "Banco del Tesoro","Banco Fondo Común","Banplus","Banco Sofitasa","Banco Caroní","Banco Plaza","Bicentenario","Provincial"};
        String[] bancos_nuestros = {"Banco de Venezuela","Banesco"};

        ArrayAdapter adaptador = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, bancos);
        ArrayAdapter adaptador_nuestro = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, bancos_nuestros);

        //asigna la lista de los bancos en  spinner
        spinner_banco_emisor.setAdapter(adaptador);
        spinner_banco_nuestro.setAdapter(adaptador_nuestro);
        //obteniendo el nombre del usuario guardado en el telefono
        SharedPreferences preferencias = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Falls back to the literal "usuario" when no name has been saved.
        usuario =preferencias.getString("usuario", "usuario");
        //cambiando el titulo del ActionBar
        getActivity().setTitle("Comprar Cupon");

        //accion del boton
        btnguardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The string "null" marks that no operation type was chosen. If both buttons
                    // report checked, the later assignment, Transferencia, wins.
                    String tipotrans="null";
                    if(rdDeposito.isChecked()){tipotrans="Deposito";}
                    if(rdtransferencia.isChecked()){tipotrans="Transferencia";}
                    // The first eight characters of this pattern are the yyyyMMdd part, so
                    // codigoorden holds only the date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSS");
                    final String codigoorden = sdf.format(new Date()).substring(0, 8);
                    //validando
                    if(txtnumerotrans.getText().toString().isEmpty()){txtnumerotrans.setError("Numero de operacion Vacio");ValidoTrans=false;return;}else{ValidoTrans=true;}
                    // Only the empty operation number check returns early. These three do not, so
                    // every empty one among them gets its error marker at once, and the nested ifs
                    // below then test the flags in order.
                    if(txtmonto.getText().toString().isEmpty()){txtmonto.setError("Monto a pagar Vacio");ValidoMonto=false;}else{ValidoMonto=true;}
                    if(txtfecha.getText().toString().isEmpty()){txtfecha.setError("Fecha de pago Vacio");Validofecha=false;}else{Validofecha=true;}
                    if(txtcupones.getText().toString().isEmpty()){txtcupones.setError("Cantidad de cupones Vacio");ValidoCant=false;}else{ValidoCant=true;}
                    // The operation type is tested before any flag. ValidoTrans is always true at
                    // this point, because its false case already returned.
                    if(tipotrans.equals("null")){Toast.makeText(getActivity(),"Debes escojer un tipo de operacion(transferencia o deposito)..", Toast.LENGTH_SHORT).show();}else {
                        if(ValidoTrans){
                            if(ValidoMonto){
                                if(Validofecha){if(ValidoCant){
                                    // Connectivity is checked only after all fields pass, so an
                                    // offline user still sees field errors first.
                                    if (isOnline(getActivity()) == true) {
                                        // Reads the text of the selected item rather than its
                                        // index.
                                        final String Objeto_BancoEmisor = spinner_banco_emisor .getItemAtPosition(spinner_banco_emisor.getSelectedItemPosition()).toString();
                                        final String Objeto_BancoNuestro = spinner_banco_nuestro.getItemAtPosition(spinner_banco_nuestro.getSelectedItemPosition()).toString();
                                        GuardarCompra guardar = new GuardarCompra();
                                        // Each value is Uri.encode-d before being added to the
                                        // query string. The server base comes from the
                                        // R.string.servidor resource.
                                        guardar.execute(getString(R.string.servidor) + "/android/compracupon.php?usuario="+Uri.encode(usuario)+"&nombrebanco="+Uri.encode(Objeto_BancoNuestro)+"&monto="+Uri.encode(txtmonto.getText().toString())+"&fecha="+
                                                Uri.encode(txtfecha.getText().toString())+"&referencia="+Uri.encode(txtnumerotrans.getText().toString())+"&numerodecupones="+Uri.encode(txtmonto.getText().toString())+
                                                "&bancoemisor="+Uri.encode(Objeto_BancoEmisor)+"&tipotransancion="+Uri.encode(tipotrans)+"&numerodecupones="+Uri.encode(txtcupones.getText().toString())+"&mes="+Uri.encode(Enviarmes));
                                    } else {
                                        Toast.makeText(getActivity(),"Compruebe su conexión a internet",Toast.LENGTH_SHORT).show();
                                    }
                                }else{Toast.makeText(getActivity(),"Debes completar los datos..", Toast.LENGTH_SHORT).show(); }
                                }else{Toast.makeText(getActivity(),"Debes completar los datos..", Toast.LENGTH_SHORT).show(); }
                            }else {Toast.makeText(getActivity(),"Debes completar los datos..", Toast.LENGTH_SHORT).show(); }
                        } else {Toast.makeText(getActivity(),"Debes completar los datos..", Toast.LENGTH_SHORT).show(); }
                    }
                }catch (Error e){
                    // Only java.lang.Error subclasses are caught here; their message is shown as a
                    // toast.
                    Toast.makeText(getActivity(),e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return vista;
        }

    /**
     * Forwards the Uri to the host activity only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface. Otherwise it stays null
        // and onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment no longer holds a reference to the activity.
        mListener = null;
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /*comprobando que exista internet*/
    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
    }

    //enviar datos al servidor
    private class GuardarCompra extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Enviando Compra por favor espere...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // urls comes from the execute() call: urls[0] is the url.
            try {
                // Runs on a worker thread. Only urls[0] is used, and its text is passed to
                // onPostExecute.
                return downloadUrl(urls[0]);
            } catch (IOException e) {
                // A failed connection or read marks the upload as failed. onPostExecute shows its
                // own message rather than this returned text.
                erroralsubir=true;
                return "No se puede recuperar la página web. La URL puede no ser válida.";
            }
        }
        // onPostExecute(result) informa si el envío fue exitoso
        @Override
        protected void onPostExecute(String result) {
            // Reads the flag written on the worker thread by downloadUrl or the catch above. True
            // leads to the error branch, which only dismisses the dialog.
            if (erroralsubir==false){
                Toast.makeText(getActivity().getApplicationContext(), "Compra exitosa, al hacerse efectivo el monto se activara el cupon", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                limpiarcajas();
                //abriendo la lista de compra exitosa
                fragmento_consultar_cupones fragmento = new fragmento_consultar_cupones();
                FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contenedor, fragmento).addToBackStack(null);
                transaction.commit();
            }else{
                Toast.makeText(getActivity().getApplicationContext(), "Se Ha produccido un error compruebe su conexion a internet, Recomendamos usar WIFI", Toast.LENGTH_LONG).show();
                pDialog.dismiss();}
        }
    }

    // Dado un string que contiene una URL, crea un HttpUrlConnection y devuelve
    // el contenido de la página web como texto.
    private String downloadUrl(String myurl) throws IOException {
        // Logs the full request URL, including the user and payment values.
        Log.i("URL", ""+myurl);
        // Solo muestra los 500 primeros caracteres del contenido recuperado de la página web
        int len = 500;
        // Turns any remaining spaces into %20, e.g. ones coming from the server base string, which
        // is not encoded.
        myurl = myurl.replace(" ", "%20");
        InputStream is = null;
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Times out after 15 seconds waiting to connect, or 10 seconds waiting for data. The
            // resulting IOException is caught in doInBackground.
            conn.setReadTimeout(10000 /* milisegundos */);
            conn.setConnectTimeout(15000 /* milisegundos */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Comienza haciendo la query
            conn.connect();
            int response = conn.getResponseCode();
            Log.d("respuesta", "The response is: " + response);
            // Any status other than 200 marks failure, but the body is still requested. For error
            // codes, getInputStream throws IOException, which also lands in the catch in
            // doInBackground.
            if(response!=200){
                erroralsubir=true;
            }else { erroralsubir=false;
            }
            is = conn.getInputStream();

            // Convierte el InputStream en String
            return readIt(is, len);
        } finally {
            // Closes the stream whether or not readIt succeeded.
            if (is != null) {
                is.close();
            }
        }
    }
    //limpiar los campos
    public void limpiarcajas(){
        // Clears the operation number, amount and date. The spinners and radio buttons keep their
        // selection.
        txtnumerotrans.setText("");
        txtmonto.setText("");
        txtfecha.setText("");
    }

    // Reads an InputStream and converts it to a String.
    public String readIt(InputStream stream, int len) throws IOException, UnsupportedEncodingException {
        // Decodes as UTF-8. One read call fills at most len characters, and the result is always
        // len characters long because the whole buffer becomes the string.
        Reader reader = new InputStreamReader(stream, "UTF-8");
        char[] buffer = new char[len];
        reader.read(buffer);
        return new String(buffer);
    }

    private static String agregarCeros(String cantidad, int n) {
        // Left-pads with zeros to n characters: "7" with n 2 gives "07", "12" stays "12", and
        // "123" is returned unchanged because zeros is negative.
        int zeros = n - cantidad.length();
        if (zeros>=1){
            String filler = "";
            for (int i=0;i<zeros;i++){
                filler = filler + "0";
            }
            return filler + cantidad;
        }else{
            return cantidad;
        }
    }
}
