package ar.com.elrotra.guia.helpers;

import android.view.View;

/**
 * Click en un item de un RecyclerView, con su posición en el adapter.
 */
public interface RecyclerViewClickInterface {
    void onClick(View v, int position);
}
