/*
 * Shows Pautado entries as grid cells with programme title, start and end time, channel
 * abbreviation, programme image and channel logo. onCreateViewHolder inflates pautado_grid_item
 * and builds an Item that forwards taps to mClickListener. onBindViewHolder reads the entry at the
 * position, loads the programme image through CustomGlideLoader with the cell's progress bar, and
 * loads the logo with Glide directly.
 */
package ar.com.elrotra.guia.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.CustomGlideLoader;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Pautado;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class PautadoRecyclerGridAdapter extends RecyclerView.Adapter<PautadoRecyclerGridAdapter.Item> {
    private RecyclerViewClickInterface mClickListener;
    private final Context mContext;
    /**
     * Used as given, with no copy and no null check; a null list makes getItemCount throw
     * NullPointerException.
     */
    private final List<Pautado> mData;

    public PautadoRecyclerGridAdapter(final Context ctx, final List<Pautado> emisiones, final RecyclerViewClickInterface clickListener) {
        this.mClickListener = clickListener;
        mContext = ctx;
        mData = emisiones;
    }

    public class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView horarioPrg;
        final TextView tituloPrg;
        final ImageView logo;
        final ImageView imagenPrograma;
        final TextView abreviatura;

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Sets the adapter's field to the listener onCreateViewHolder passed, which is that
            // field's own value.
            mClickListener = listener;

            horarioPrg = itemView.findViewById(R.id.pautado_grid_item_date);
            tituloPrg = itemView.findViewById(R.id.pautado_grid_item_title);
            logo = itemView.findViewById(R.id.pautado_grid_item_channel_logo);
            imagenPrograma = itemView.findViewById(R.id.pautado_grid_item_image);
            abreviatura = itemView.findViewById(R.id.carousel_item_channel);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is taken at tap time and can be RecyclerView.NO_POSITION (-1) during
            // removal.
            mClickListener.onClick(v, getAdapterPosition());
        }
    }

    @Override
    public Item onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pautado_grid_item, parent, false);
        return new Item(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(Item holder, int position) {
        Pautado pautado = mData.get(position);
        holder.tituloPrg.setText(pautado.getTituloPrograma());
        // Shows "start - end", with true passed to getFechaInicio.
        holder.horarioPrg.setText(pautado.getFechaInicio(true) + " - " + pautado.getFechaFin());
        holder.abreviatura.setText(pautado.getSenial().getAbreviatura());

        // Fetched from the cell on every bind, since Item holds no progress bar field.
        ProgressBar progressBar = holder.itemView.findViewById(R.id.progress);

        // Placeholder and error are both prg_no_image, so pending and failed loads look alike.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.prg_no_image)
                .error(R.drawable.prg_no_image)
                .priority(Priority.HIGH);

        // A fresh loader per bind, bound to this cell's image view and progress bar.
        CustomGlideLoader loader = new CustomGlideLoader(holder.imagenPrograma, progressBar);
        loader.load(mData.get(position).getPrograma().getImagen().getURL(), requestOptions);

        // The logo gets no options; Glide replaces any earlier request on this recycled view.
        Glide.with(mContext).load(pautado.getSenial().getLogo().getURL()).into(holder.logo);

        // Stores the bound index on the cell; it is not updated when items move without a rebind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
