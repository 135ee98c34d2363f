/*
 * Shows Pautado entries as text-only list rows: programme title, start and end time, and the
 * programme's category name. onCreateViewHolder inflates pautado_list_item and builds an Item that
 * forwards taps to mClickListener with the holder's adapter position. onBindViewHolder fills the
 * three text views from the entry at the position.
 */
package ar.com.elrotra.guia.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Pautado;

import java.util.List;

public class PautadoRecyclerListAdapter extends RecyclerView.Adapter<PautadoRecyclerListAdapter.Item> {
    private RecyclerViewClickInterface mClickListener;
    private final Context mContext;
    /**
     * The caller's list, not copied; a null list makes getItemCount throw NullPointerException.
     */
    private final List<Pautado> mData;

    public PautadoRecyclerListAdapter(final Context ctx, final List<Pautado> emisiones, final RecyclerViewClickInterface clickListener) {
        this.mClickListener = clickListener;
        mContext = ctx;
        mData = emisiones;
    }

    public class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView horarioPrg;
        final TextView tituloPrg;
        final TextView categoriaPrg;

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Re-assigns the adapter's field with the same value onCreateViewHolder passed from
            // it.
            mClickListener = listener;

            horarioPrg = itemView.findViewById(R.id.horario_prg);
            tituloPrg = itemView.findViewById(R.id.titulo_prg);
            categoriaPrg = itemView.findViewById(R.id.categoria_prg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may get RecyclerView.NO_POSITION (-1) if the row is tapped while its
            // item is being removed.
            mClickListener.onClick(v, getAdapterPosition());
        }
    }

    @Override
    public Item onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pautado_list_item, parent, false);
        return new Item(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(Item holder, int position) {
        Pautado pautado = mData.get(position);
        holder.tituloPrg.setText(pautado.getTituloPrograma());
        // Shows start and end joined by " - ", with true passed to getFechaInicio.
        holder.horarioPrg.setText(pautado.getFechaInicio(true) + " - " + pautado.getFechaFin());
        // getPrograma() and getCategoria() must be non-null or binding throws
        // NullPointerException.
        holder.categoriaPrg.setText(pautado.getPrograma().getCategoria().getNombre());

        // Tags the row with its bound index, which can fall behind later moves.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
