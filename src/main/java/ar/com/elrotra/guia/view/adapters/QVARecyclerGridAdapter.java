/*
 * Shows one grid cell per Senial with the channel abbreviation, the title, time range and program
 * image of its first Pautado, and, when a second Pautado exists, that one's title and time range
 * as the following slot. onCreateViewHolder inflates qva_pautado_grid_item and passes the
 * adapter's listener into Item, whose constructor stores it back into the adapter's
 * mClickListener. Each cell tap calls that listener with the tapped position. Every Senial in the
 * list must hold at least one Pautado, because the first one is read without a check.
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
import ar.com.elrotra.guia.model.Pautado;
import ar.com.elrotra.guia.model.Senial;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class QVARecyclerGridAdapter extends RecyclerView.Adapter<QVARecyclerGridAdapter.Item> {

    private final Context mContext;
    private final List<Senial> mData;
    private RecyclerViewClickInterface mClickListener;

    public QVARecyclerGridAdapter(Context context, List<Senial> data, RecyclerViewClickInterface clickListener) {
        mClickListener = clickListener;
        mContext = context;
        mData = data;
    }

    @Override
    public Item onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View itemView = mInflater.inflate(R.layout.qva_pautado_grid_item, parent, false);
        return new Item(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(Item holder, int position) {
        Senial currentSenial = mData.get(position);
        // Index 0 is taken as the current program; only it and index 1 are read, so entries past
        // the second never appear in the cell.
        Pautado currentPrg = currentSenial.getPautados().get(0);

        holder.canal.setText(currentSenial.getAbreviatura());

        // With only one pautado, the next-program time and title views are set to GONE, and a
        // later bind with two shows them again.
        if(currentSenial.getPautados().size()>1){
            Pautado currentNextPrg = currentSenial.getPautados().get(1);
            holder.horarioSiguientePrg.setVisibility(View.VISIBLE);
            holder.tituloSiguientePrg.setVisibility(View.VISIBLE);
            holder.tituloSiguientePrg.setText(currentNextPrg.getTituloPrograma());
            // The time text joins the start and end values with " - ", so "21:00" and "22:30" give
            // "21:00 - 22:30"; both getters get false here and in the current program's line
            // below.
            holder.horarioSiguientePrg.setText(currentNextPrg.getFechaInicio(false) + " - " + currentNextPrg.getFechaFin(false));
        }else{
            holder.horarioSiguientePrg.setVisibility(View.GONE);
            holder.tituloSiguientePrg.setVisibility(View.GONE);
        }
        holder.tituloPrg.setText(currentPrg.getTituloPrograma());
        holder.horarioPrg.setText(currentPrg.getFechaInicio(false) + " - " + currentPrg.getFechaFin(false));

        // The placeholder fills the ImageView while Glide fetches the image, until the fetched
        // image replaces it.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.prg_no_image);
        // The image comes from the Programa behind the first Pautado; without an image no load
        // starts and this bind leaves the ImageView untouched.
        if(currentPrg.getPrograma().getImagen() != null) {
            Glide.with(mContext)
                    .load(currentPrg.getPrograma().getImagen().getURL())
                    .apply(requestOptions)
                    .into(holder.imagenPrograma);
        }

        // Tags the cell view with its bound position, rewritten on each bind because cells are
        // recycled.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tituloPrg;
        final TextView horarioPrg;
        final ImageView imagenPrograma;
        final TextView horarioSiguientePrg;
        final TextView tituloSiguientePrg;
        final TextView canal;

        Item(View itemView, RecyclerViewClickInterface clickListener) {
            super(itemView);
            // Writes the listener into the adapter's field, so every Item of one adapter and every
            // onClick share the adapter's single mClickListener.
            mClickListener = clickListener;

            horarioPrg = itemView.findViewById(R.id.pautado_grid_item_date);
            tituloPrg = itemView.findViewById(R.id.pautado_grid_item_title);
            imagenPrograma = itemView.findViewById(R.id.pautado_grid_item_image);
            horarioSiguientePrg = itemView.findViewById(R.id.pautado_grid_next_item_date);
            tituloSiguientePrg = itemView.findViewById(R.id.pautado_grid_next_item_title);
            canal = itemView.findViewById(R.id.pautado_grid_item_channel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mClickListener.onClick(view, getAdapterPosition());
        }
    }
}
