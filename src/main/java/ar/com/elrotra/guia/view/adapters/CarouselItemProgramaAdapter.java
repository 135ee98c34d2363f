/*
 * Shows Programa entries as carousel cards with the main title and an image, reusing the
 * carousel_item_generic layout. onCreateViewHolder builds an Item holding the title, image and
 * progress bar views and forwarding clicks to mListener. onBindViewHolder sets the title and
 * passes the image URL and progress bar to a new CustomGlideLoader.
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
import ar.com.elrotra.guia.model.Programa;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CarouselItemProgramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Programa> mData;
    private RecyclerViewClickInterface mListener;

    public CarouselItemProgramaAdapter(Context ctx, List<Programa> data, RecyclerViewClickInterface listener) {
        mContext = ctx;
        mListener = listener;

        // Substitutes an empty list for null, giving a count of 0.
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
        // Every holder is an Item, since onCreateViewHolder makes only that type.
        Item item = (Item) holder;
        item.tituloPrg.setText(mData.get(position).getTituloPrincipal());

        // Placeholder and error share prg_no_image, so a card still loading looks the same as one
        // whose load failed.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.prg_no_image)
                .error(R.drawable.prg_no_image)
                .priority(Priority.HIGH);

        CustomGlideLoader loader = new CustomGlideLoader(item.imagenPrograma, item.progressBar);
        // getImagen() must be non-null for each Programa or binding throws NullPointerException
        // before the loader runs.
        loader.load(mData.get(position).getImagen().getURL(), requestOptions);

        // Saves the index the card was bound to; later moves are not reflected until it is bound
        // again.
        item.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tituloPrg;
        final ImageView imagenPrograma;
        final ProgressBar progressBar;

        @Override
        public void onClick(View v) {
            // Position comes from the holder at tap time and may be RecyclerView.NO_POSITION (-1).
            mListener.onClick(v, getAdapterPosition());
        }

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Writes the adapter's listener field with the same value onCreateViewHolder read from
            // it.
            mListener = listener;

            itemView.setOnClickListener(this);
            tituloPrg = itemView.findViewById(R.id.carousel_item_title);
            imagenPrograma = itemView.findViewById(R.id.carousel_item_image);
            progressBar = itemView.findViewById(R.id.progress);
        }
    }
}
