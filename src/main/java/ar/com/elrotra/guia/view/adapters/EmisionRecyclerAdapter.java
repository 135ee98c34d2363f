/*
 * Lists the broadcasts of a programme, one row per Pautado, showing channel abbreviation, start
 * time, episode title and channel logo. onCreateViewHolder inflates emision_list_item and builds
 * an Item whose click goes to the adapter's final mListener. onBindViewHolder fills the text
 * fields, then loads the logo through a new CustomGlideLoader with the row's progress bar.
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

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class EmisionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Kept by reference with no null check, so a null list makes getItemCount throw
     * NullPointerException.
     */
    private final List<Pautado> mEmisiones;
    /**
     * Item takes no listener of its own; its onClick reads this field through the inner-class
     * link.
     */
    private final RecyclerViewClickInterface mListener;

    class Item extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tituloSenial;
        final TextView horario;
        final TextView episodio;
        final ImageView logo;

        Item(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            tituloSenial = itemView.findViewById(R.id.emision_list_senial);
            horario = itemView.findViewById(R.id.emision_list_hora);
            episodio = itemView.findViewById(R.id.emision_list_episodio);
            logo = itemView.findViewById(R.id.emision_list_logo);
        }

        @Override
        public void onClick(View v) {
            // The reported position can be RecyclerView.NO_POSITION (-1) while the row's item is
            // being removed.
            mListener.onClick(v, getAdapterPosition());
        }
    }

    public EmisionRecyclerAdapter(Context ctx, List<Pautado> emisiones, RecyclerViewClickInterface listener) {
        mContext = ctx;
        mEmisiones = emisiones;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.emision_list_item, parent, false);
        return new Item(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder building only Item instances.
        Item item = (Item) holder;

        item.tituloSenial.setText(mEmisiones.get(position).getSenial().getAbreviatura());
        // Passes true to getFechaInicio, the same flag the carousel adapter takes from its
        // mWithMonth field.
        item.horario.setText(mEmisiones.get(position).getFechaInicio(true));
        item.episodio.setText(mEmisiones.get(position).getTituloCapituloCompleto());

        // Looked up each bind because Item keeps no progress bar reference.
        ProgressBar progressBar = holder.itemView.findViewById(R.id.progress);

        // Channel drawables: sen_placeholder while loading, sen_no_logo on failure.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.sen_placeholder)
                .error(R.drawable.sen_no_logo)
                .priority(Priority.HIGH);

        CustomGlideLoader loader = new CustomGlideLoader(item.logo, progressBar);
        // Unlike the other adapters, this bind sets no tag on the row view.
        loader.load(mEmisiones.get(position).getSenial().getLogo().getURL(), requestOptions);
    }

    @Override
    public int getItemCount() {
        return mEmisiones.size();
    }
}
