/*
 * An adapter that shows a list of location entries, each with a name, a flag image and a range
 * image, and lets the user pick one. Both image URLs are built from the base URL held in
 * SetLocalPreferences plus each entry's image path. Tapping a row saves that entry's location to
 * the same preferences, returns it to the hosting Activity as a result and finishes that Activity,
 * so the adapter must be given the Activity that should close.
 */
package com.jalbenia.proxy.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbenia.proxy.R;
import com.jalbenia.proxy.localData.SetLocalPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder> {

    private List<LocationItem>locationList;
    private Activity mContext;
    LayoutInflater inflater;
    SetLocalPreferences setLocalPreferences;

    /**
     * The list is kept by reference, not copied, and one SetLocalPreferences instance serves every
     * bind and every click.
     */
    public LocationAdapter(Activity mContext, List<LocationItem> locationList) {
        this.locationList = locationList;
        this.mContext = mContext;
        inflater=LayoutInflater.from(this.mContext);
        setLocalPreferences=new SetLocalPreferences(mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.txtCountryName.setText(locationList.get(position).getName());
        Picasso.get()
                .load("https://"+setLocalPreferences.getBaseUrl()+locationList.get(position).getImageUrl())
                .error(R.drawable.def_flag)
                .placeholder(R.drawable.def_flag)
                .into(holder.imgCountry);

        Picasso.get()
                .load("https://"+setLocalPreferences.getBaseUrl()+locationList.get(position).getRangeImg())
                .into(holder.image_range);

        // store the chosen location and hand it back to the calling activity
        holder.layout_cell.setOnClickListener(v->{
            setLocalPreferences.setUserLocation(locationList.get(position).getLocation());

            Intent intent = new Intent();
            // The location goes back under the extra key "result" with RESULT_OK, and finish()
            // then hands control back to the Activity that started this one.
            intent.putExtra("result",  locationList.get(position).getLocation());
            mContext.setResult(Activity.RESULT_OK, intent);
            mContext.finish();


        });
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtCountryName;
        ImageView imgCountry;
        RelativeLayout layout_cell;
        ImageView image_range;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_cell=itemView.findViewById(R.id.rel_item);
            imgCountry=itemView.findViewById(R.id.img_country);
            image_range=itemView.findViewById(R.id.image_range);
            txtCountryName=itemView.findViewById(R.id.txt_countryName);
        }

    }
}
