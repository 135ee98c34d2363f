/*
 * Shows a list of Programa objects in a RecyclerView, one programa_list_item row each with its
 * text taken from getTituloPrincipal, and passes each row tap to the RecyclerViewClickInterface
 * given at construction along with the tapped position. onCreateViewHolder builds an Item that
 * registers itself as its row's click listener, and onBindViewHolder fills that Item from the list
 * entry at the bound position. The list is kept by reference, not copied, so the count and the
 * bound rows follow the caller's list.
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
import ar.com.elrotra.guia.model.Programa;

import java.util.List;

public class ProgramaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Programa> mProgramas;
    private final RecyclerViewClickInterface mListener;

    public ProgramaRecyclerAdapter(Context context, List<Programa> programas, RecyclerViewClickInterface listener) {
        mContext = context;
        mProgramas = programas;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Passing false uses the parent's layout params without attaching, because RecyclerView
        // attaches the row itself.
        View view = mInflater.inflate(R.layout.programa_list_item, parent, false);
        return new Item(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an Item for every view type.
        Item itemHolder = (Item)holder;
        Programa item = mProgramas.get(position);

        itemHolder.textView.setText(item.getTituloPrincipal());
    }

    @Override
    public int getItemCount() {
        return mProgramas.size();
    }

    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView textView;

        Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.programa_list_item_titulo);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the row has left the
            // adapter before the tap, and that value is passed on unchecked.
            mListener.onClick(view, getAdapterPosition());
        }
    }
}
