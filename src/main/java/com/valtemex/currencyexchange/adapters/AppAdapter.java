/*
 * Binds a list of App items to rows that show a name and an icon loaded with Picasso. Each
 * ViewHolder gets the listener passed to the adapter and reports row taps to it, together with the
 * row's position. The caller uses that position to look up the App in its own list.
 */
package com.valtemex.currencyexchange.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.currencyexchange.R;
import com.valtemex.currencyexchange.listener.OnClickListener;
import com.valtemex.currencyexchange.models.App;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    private List<App> apps;
    private Context context;
    private OnClickListener listener;

    /**
     * The list is kept by reference, so changes made to it by the caller show up only after the
     * adapter is notified.
     */
    public AppAdapter(List<App> apps, Context context, OnClickListener listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        App app = apps.get(position);

        holder.txtTitle.setText(app.getName());
        // The same no_icon image is shown while the link loads and when loading fails, so a broken
        // link looks like a missing icon.
        Picasso.get().load(app.getImage_link()).placeholder(R.mipmap.no_icon).error(R.mipmap.no_icon).into(holder.imgIcon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnClickListener mListener;
        private TextView txtTitle;
        private ImageView imgIcon;

        ViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            this.mListener = listener;
            txtTitle = itemView.findViewById(R.id.txtAppName);
            imgIcon = itemView.findViewById(R.id.app_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is the position currently on screen; the listener uses it as an
            // index into the caller's list.
            mListener.onClick(v, getLayoutPosition());
        }
    }
}
