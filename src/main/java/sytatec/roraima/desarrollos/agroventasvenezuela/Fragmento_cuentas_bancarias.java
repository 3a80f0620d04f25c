package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Las cuentas de los dos bancos en los que se pagan los cupones.
 */
public class Fragmento_cuentas_bancarias extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Cuentas bancarias");
        return inflater.inflate(R.layout.fragmento_cuentas_bancarias, container, false);
    }
}
