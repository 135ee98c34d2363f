/*
 * Shows one grid cell per Senial with its channel logo, loaded through Glide, and its abbreviation
 * as text, and reports cell taps with the tapped position to the RecyclerViewClickInterface passed
 * at construction. onCreateViewHolder inflates senial_grid_item and passes the listener into Item.
 * The Item constructor stores it back into the adapter's mClickListener, the field that onClick
 * later reads.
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
import ar.com.elrotra.guia.model.Senial;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SenialRecyclerGridAdapter extends RecyclerView.Adapter<SenialRecyclerGridAdapter.Item> {

    private final Context mContext;
    private final List<Senial> mData;
    private RecyclerViewClickInterface mClickListener;

    public SenialRecyclerGridAdapter(Context context, List<Senial> data, RecyclerViewClickInterface clickListener) {
        mClickListener = clickListener;
        mContext = context;
        mData = data;
    }

    @Override
    public Item onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View itemView = mInflater.inflate(R.layout.senial_grid_item, parent, false);
        return new Item(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(Item holder, int position) {
        // The logo load has no null check, so every Senial must return a non-null getLogo; the
        // sen_no_logo placeholder fills the ImageView until Glide delivers the image.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.sen_no_logo);
        Glide.with(mContext)
                .load(mData.get(position).getLogo().getURL())
                .apply(requestOptions)
                .into(holder.logoSenial);

        // String.valueOf turns whatever type getAbreviatura returns into text for the TextView.
        holder.nombreSenial.setText(String.valueOf(mData.get(position).getAbreviatura()));
        // Stores the current position as the cell's tag, rewritten on each bind because cells are
        // recycled.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView logoSenial;
        final TextView nombreSenial;

        Item(View itemView, RecyclerViewClickInterface clickListener) {
            super(itemView);
            mClickListener = clickListener;

            logoSenial = itemView.findViewById(R.id.logo);
            nombreSenial = itemView.findViewById(R.id.nombre);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the cell has left the
            // adapter before the tap, and the listener receives it unchecked.
            mClickListener.onClick(view, getAdapterPosition());
        }
    }
}
