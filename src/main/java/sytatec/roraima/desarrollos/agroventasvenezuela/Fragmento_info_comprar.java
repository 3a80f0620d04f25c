/*
 * Static help screen: onCreateView sets the activity title and inflates fragmento_info_comprar
 * without fetching any data.
 */
package sytatec.roraima.desarrollos.agroventasvenezuela;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Como se compran los cupones.
 */
public class Fragmento_info_comprar extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set on every view creation, so returning here with Back restores it.
        getActivity().setTitle("Como comprar cupones");
        return inflater.inflate(R.layout.fragmento_info_comprar, container, false);
    }
}
