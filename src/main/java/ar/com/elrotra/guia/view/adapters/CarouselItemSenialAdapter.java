/*
 * Shows Senial channels as logo-only carousel cards inflated from carousel_item_senial. Each Item
 * forwards its click to mListener with the holder's adapter position. onBindViewHolder finds the
 * card's progress bar and loads the channel logo URL through a new CustomGlideLoader, using
 * channel-specific placeholder and error drawables.
 */
package ar.com.elrotra.guia.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.elrotra.guia.R;
import ar.com.elrotra.guia.helpers.CustomGlideLoader;
import ar.com.elrotra.guia.helpers.RecyclerViewClickInterface;
import ar.com.elrotra.guia.model.Senial;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CarouselItemSenialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private RecyclerViewClickInterface mListener;

    private final List<Senial> mData;

    public CarouselItemSenialAdapter(Context context, List<Senial> seniales, RecyclerViewClickInterface listener) {
        mContext = context;
        mListener = listener;

        // null input is swapped for an empty list, so getItemCount gives 0.
        if (seniales != null) {
            mData = seniales;
        } else {
            mData = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.carousel_item_senial, parent, false);
        return new Item(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast only because onCreateViewHolder returns Item for all view types.
        Item item = (Item) holder;

        // Found anew on each bind; Item stores only the logo view.
        ProgressBar progressBar = item.itemView.findViewById(R.id.progress);

        // sen_placeholder shows while the logo loads and sen_no_logo replaces it if the load
        // fails.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sen_placeholder)
                .error(R.drawable.sen_no_logo)
                .priority(Priority.HIGH);

        CustomGlideLoader loader = new CustomGlideLoader(item.logo, progressBar);
        // getLogo() must be non-null for each Senial, or binding throws before any image request
        // starts.
        loader.load(mData.get(position).getLogo().getURL(), requestOptions);

        // Tags the card with the index it was bound at.
        item.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView logo;

        @Override
        public void onClick(View v) {
            // The listener may receive RecyclerView.NO_POSITION (-1) if the card is tapped while
            // its item is being removed.
            mListener.onClick(v, getAdapterPosition());
        }

        Item(View itemView, RecyclerViewClickInterface listener) {
            super(itemView);
            // Re-assigns the adapter's mListener with the value it already held.
            mListener = listener;

            itemView.setOnClickListener(this);
            logo = itemView.findViewById(R.id.carousel_item_logo);
        }
    }
}
