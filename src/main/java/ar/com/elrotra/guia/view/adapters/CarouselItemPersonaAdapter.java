/*
 * Shows Persona entries as carousel cards with a name and an image, inflated from
 * carousel_item_generic. onCreateViewHolder builds an Item that forwards clicks to mListener.
 * onBindViewHolder sets the name, then hands the image reference and the cell's progress bar to a
 * new CustomGlideLoader with centre-crop, placeholder, error and high-priority options.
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
import ar.com.elrotra.guia.model.Persona;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CarouselItemPersonaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private RecyclerViewClickInterface mListener;

    private final List<Persona> mData;

    public CarouselItemPersonaAdapter(Context ctx, List<Persona> data, RecyclerViewClickInterface listener) {
        mContext = ctx;
        mListener = listener;

        // A null list becomes an empty one, so the carousel shows nothing rather than failing in
        // getItemCount.
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.carousel_item_generic, parent, false);
        return new Item(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holds because every holder comes from onCreateViewHolder as an Item.
        Item item = (Item) holder;

        item.tituloPrg.setText(mData.get(position).getNombre());

        // Looked up from the card on each bind, since Item keeps no reference to the progress bar.
        ProgressBar progressBar = item.itemView.findViewById(R.id.progress);

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.prg_placeholder)
                .error(R.drawable.prg_no_image)
                .priority(Priority.HIGH);

        CustomGlideLoader loader = new CustomGlideLoader(item.imagenPrograma, progressBar);
        // Passes getImagen() straight to the loader, with no getURL() step as the other carousel
        // adapters take.
        loader.load(mData.get(position).getImagen(), requestOptions);

        // Keeps the bound index on the card view; it is not refreshed when items shift without a
        // rebind.
        item.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tituloPrg;
        final ImageView imagenPrograma;

        @Override
        public void onClick(View v) {
            // Reads the adapter's listener through the inner-class link; the position is
            // RecyclerView.NO_POSITION (-1) if the item is being removed.
            mListener.onClick(v, getAdapterPosition());
        }

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Assigns the adapter's own field the same value it already holds.
            mListener = listener;

            itemView.setOnClickListener(this);
            tituloPrg = itemView.findViewById(R.id.carousel_item_title);
            imagenPrograma = itemView.findViewById(R.id.carousel_item_image);
        }
    }
}
