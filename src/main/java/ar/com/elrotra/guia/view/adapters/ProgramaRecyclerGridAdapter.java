/*
 * Lays out Programa objects as grid cells, each showing getTituloPrincipal and, when the program
 * has an image, that image loaded through Glide, and reports cell taps with the tapped position to
 * the shared RecyclerViewClickInterface. onCreateViewHolder inflates programa_grid_item and hands
 * the adapter's listener to a new Item. The Item constructor writes that listener back into the
 * adapter's mClickListener field, which is why the field is not final, and onClick reads that same
 * field.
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
import ar.com.elrotra.guia.model.Programa;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProgramaRecyclerGridAdapter extends RecyclerView.Adapter<ProgramaRecyclerGridAdapter.Item> {

    private final Context mContext;
    private final List<Programa> mData;
    private RecyclerViewClickInterface mClickListener;

    public ProgramaRecyclerGridAdapter(Context context, List<Programa> data, RecyclerViewClickInterface clickListener) {
        mClickListener = clickListener;
        mContext = context;
        mData = data;
    }

    @Override
    public Item onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View itemView = mInflater.inflate(R.layout.programa_grid_item, parent, false);
        return new Item(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(Item holder, int position) {
        Programa currentObj = mData.get(position);

        holder.tituloPrg.setText(currentObj.getTituloPrincipal());

        // The placeholder stays in the ImageView while Glide fetches the URL, and Glide swaps in
        // the fetched image when it arrives.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.prg_no_image);

        // When the program has no image, no load is started and this bind leaves the ImageView
        // untouched.
        if(currentObj.getImagen() != null) {
            Glide.with(mContext)
                    .load(currentObj.getImagen().getURL())
                    .apply(requestOptions)
                    .into(holder.imagenPrograma);
        }

        // Tags the cell view with its bound position; the tag is set again on each bind, so a
        // recycled view carries its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tituloPrg;
        final ImageView imagenPrograma;

        Item(View itemView, RecyclerViewClickInterface clickListener) {
            super(itemView);
            mClickListener = clickListener;

            tituloPrg = itemView.findViewById(R.id.programa_grid_item_title);
            imagenPrograma = itemView.findViewById(R.id.programa_grid_item_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the cell has left the
            // adapter before the tap, and that value is passed on unchecked.
            mClickListener.onClick(view, getAdapterPosition());
        }
    }
}
