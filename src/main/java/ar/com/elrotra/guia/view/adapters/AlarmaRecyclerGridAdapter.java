/*
 * Shows a list of Alarma objects as grid cells, each filled from the alarm's Pautado: programme
 * title, start and end time, channel abbreviation, channel logo and programme image. RecyclerView
 * calls onCreateViewHolder to inflate a cell and wrap it in an Item, which routes the cell's click
 * to the adapter's listener. onBindViewHolder then fills that cell from the list entry at the
 * given position. A tap hands the clicked view and the holder's current adapter position to the
 * RecyclerViewClickInterface.
 */
package ar.com.elrotra.guia.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Alarma;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AlarmaRecyclerGridAdapter extends RecyclerView.Adapter<AlarmaRecyclerGridAdapter.Item> {
    private RecyclerViewClickInterface mClickListener;
    private final Context mContext;
    /**
     * Holds the caller's list by reference, with no copy and no null check, so a null list makes
     * getItemCount throw NullPointerException.
     */
    private final List<Alarma> mData;

    public AlarmaRecyclerGridAdapter(final Context ctx, final List<Alarma> alarmas, final RecyclerViewClickInterface clickListener) {
        this.mClickListener = clickListener;
        mContext = ctx;
        mData = alarmas;
    }

    public class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView horarioPrg;
        final TextView tituloPrg;
        final ImageView logo;
        final ImageView imagenPrograma;
        final TextView abreviatura;

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Writes into the enclosing adapter's field; onCreateViewHolder passes that same field
            // in, so the adapter keeps the listener it was built with.
            mClickListener = listener;

            horarioPrg = itemView.findViewById(R.id.alarma_grid_item_date);
            tituloPrg = itemView.findViewById(R.id.alarma_grid_item_title);
            logo = itemView.findViewById(R.id.alarma_grid_item_channel_logo);
            imagenPrograma = itemView.findViewById(R.id.alarma_grid_item_image);
            abreviatura = itemView.findViewById(R.id.alarma_item_channel_abreviatura);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it follows later moves; it can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed.
            mClickListener.onClick(v, getAdapterPosition());
        }
    }

    @Override
    public Item onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alarma_grid_item, parent, false);
        return new Item(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(Item holder, int position) {
        Alarma alarma = mData.get(position);
        holder.tituloPrg.setText(alarma.getPautado().getTituloPrograma());
        // Shows start and end joined by " - ", with true passed to getFechaInicio; every getter in
        // the getPautado() chain must return non-null or binding throws.
        holder.horarioPrg.setText(alarma.getPautado().getFechaInicio(true) + " - " + alarma.getPautado().getFechaFin());
        holder.abreviatura.setText(alarma.getPautado().getSenial().getAbreviatura());

        // Only the programme image gets this placeholder; the logo request below has no options.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.prg_no_image);
        Glide.with(mContext).load(alarma.getPautado().getSenial().getLogo().getURL()).into(holder.logo);
        Glide.with(mContext).load(alarma.getPautado().getPrograma().getImagen().getURL())
                .apply(options)
                .into(holder.imagenPrograma);

        // Stores the bound index on the cell, which goes stale if items move without a rebind,
        // unlike the position read in onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
