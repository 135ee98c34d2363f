/*
 * Fills a horizontal-style carousel of Pautado entries, showing start time, programme title,
 * channel abbreviation, programme image and channel logo per card. onCreateViewHolder inflates
 * carousel_item and builds an Item that forwards clicks to mListener. onBindViewHolder reads the
 * entry at the position, sends the programme image through CustomGlideLoader with the cell's
 * progress bar, and loads the logo with Glide directly. The mWithMonth flag set in the constructor
 * controls the one argument passed to getFechaInicio for every card.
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
import ar.com.elrotra.guia.model.Imagen;
import ar.com.elrotra.guia.model.Pautado;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CarouselItemPautadoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private RecyclerViewClickInterface mListener;
    /**
     * Passed unchanged to getFechaInicio on every bind.
     */
    private final Boolean mWithMonth;

    private final List<Pautado> mData;

    public CarouselItemPautadoAdapter(Context ctx, List<Pautado> data, RecyclerViewClickInterface listener, Boolean withMonth) {
        mContext = ctx;
        mWithMonth = withMonth;
        mListener = listener;

        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.carousel_item, parent, false);
        return new Item(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds an Item for every viewType.
        Item item = (Item) holder;

        item.horarioPrg.setText(mData.get(position).getFechaInicio(mWithMonth));
        item.tituloPrg.setText(mData.get(position).getTituloPrograma());
        item.abreviatura.setText(mData.get(position).getSenial().getAbreviatura());

        // centerCrop fills the image view, the placeholder shows while loading, the error drawable
        // replaces a failed load, and HIGH priority asks Glide to serve these requests ahead of
        // normal ones.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.prg_placeholder)
                .error(R.drawable.prg_no_image)
                .priority(Priority.HIGH);
        final Imagen imagen = mData.get(position).getPrograma().getImagen();
        // A new loader is made on each bind, tied to this card's image view and progress bar.
        CustomGlideLoader loader = new CustomGlideLoader(item.imagenPrograma, item.progressBar);
        loader.load(imagen.getURL(), requestOptions);

        // Glide ties requests to the target view, so binding a recycled card replaces its earlier
        // logo request.
        Glide.with(mContext).load(mData.get(position).getSenial().getLogo().getURL()).into(item.logo);

        // Records the bound index on the card; it can fall behind if items move without a rebind.
        item.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView horarioPrg;
        final TextView tituloPrg;
        final ImageView logo;
        final TextView abreviatura;
        final ImageView imagenPrograma;
        final ProgressBar progressBar;

        @Override
        public void onClick(View v) {
            // Item is an inner class, so this reads the adapter's mListener at tap time; the
            // position may be RecyclerView.NO_POSITION (-1) during removal.
            mListener.onClick(v, getAdapterPosition());
        }

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Sets the adapter's field to the value onCreateViewHolder passed, which is that same
            // field.
            mListener = listener;

            itemView.setOnClickListener(this);
            horarioPrg = itemView.findViewById(R.id.carousel_item_date);
            tituloPrg = itemView.findViewById(R.id.carousel_item_title);
            logo = itemView.findViewById(R.id.carousel_item_channel_logo);
            abreviatura = itemView.findViewById(R.id.carousel_item_channel);
            imagenPrograma = itemView.findViewById(R.id.carousel_item_image);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
