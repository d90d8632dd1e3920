/*
 * Lists registration documents in a RecyclerView, one row per Documents entry. Each row shows the
 * name, a required marker, an expiry date area, and either an upload placeholder or the uploaded
 * back image. Taps on the date or picture areas go to the doucments_intf callback with the
 * position, the whole list and the tag date or picuture, so the caller decides what happens next.
 * The list is held in a static field, so every adapter instance shares it, and updatedata or a new
 * constructor call replaces it for all of them.
 */
package com.ixdevo.driver.Registeration;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cabilye.driver.Registeration.doucments_intf;
import com.ixdevo.driver.Pojo.Documents;
import com.ixdevo.driver.R;

import java.util.ArrayList;

public class Documentlist_adapter extends RecyclerView.Adapter<Documentlist_adapter.MyViewHolder> {
    static ArrayList<Documents> data;
    private LayoutInflater mInflater;
    private Context context;
    private doucments_intf documentsupload;

    public Documentlist_adapter(Context context, ArrayList<Documents> data, doucments_intf documentsupload1) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
        this.documentsupload = documentsupload1;

    }

    /**
     * Replaces the shared list and redraws every row, with no per-item change tracking.
     */
    public void updatedata(ArrayList<Documents> data1) {

        data = data1;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_documents_adapter, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // current is captured so that the delayed block below and the row tag use the entry that
        // was at this position when it was bound.
        final Documents current = data.get(position);

        holder.insurance.setText(data.get(position).getName());
        // Row details are applied 100 ms after binding, from the document bound here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // getIs_req and getIs_exp must be non-null, because equalsIgnoreCase is called on
                // them. A value of Yes, in any letter case, shows the marker or date area;
                // anything else hides it.
                if (current.getIs_req().equalsIgnoreCase("Yes")) {
                    holder.imageViewdrvers.setVisibility(View.VISIBLE);

                } else {
                    holder.imageViewdrvers.setVisibility(View.GONE);

                }
                if (current.getIs_exp().equalsIgnoreCase("Yes")) {
                    holder.rl_insurance_date.setVisibility(View.VISIBLE);

                } else {
                    holder.rl_insurance_date.setVisibility(View.GONE);


                }
                // A null expiry date leaves whatever text the date view already had.
                if (current.getExpirydate() != null) {
                    holder.tv_insurance_date.setText(current.getExpirydate());

                }
                // With no back image (null or empty), the placeholder layout is shown. Otherwise
                // the progress bar is shown, the placeholder is hidden and Glide loads the image
                // into iv_insuranceepic.
                if (current.getImage_back() == null || current.getImage_back().equalsIgnoreCase("")) {
                    holder.hidelayout.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                    Glide.with(context).load(current.getImage_back()).into(holder.iv_insuranceepic);
                    holder.hidelayout.setVisibility(View.GONE);

                }
            }
        }, 100);


        // Stores the bound document on the row view for any code that later reads the tag.
        holder.itemView.setTag(current);
        holder.rl_insurance_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the bind-time index captured as final; data is whatever the shared
                // list holds at the time of the tap.
                documentsupload.updatedoucments(position, data, "date");


            }
        });
        holder.rl_insurance_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                documentsupload.updatedoucments(position, data, "picuture");


            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds the views of one row, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView insurance,et_insurance_picture;
        private RelativeLayout rl_insurance_date;
        private TextView tv_insurance_date;
        private RelativeLayout rl_insurance_picture,rl_license;
        private ImageView iv_licenseepic, iv_licenseepic_back;
        private ImageView iv_insuranceepic,imageViewdrvers;

        private ProgressBar progress;
        private LinearLayout hidelayout,hidelayout_license,hidelayout_license_back;
        private TextView tv_license_date;
        private RelativeLayout rl_license_expiry;


        public MyViewHolder(View itemview) {
            super(itemview);
            insurance = itemview.findViewById(R.id.insurance);
            imageViewdrvers=itemview.findViewById(R.id.imageViewdrvers);
            rl_insurance_date = itemview.findViewById(R.id.rl_insurance_date);

            iv_insuranceepic = itemview.findViewById(R.id.iv_insuranceepic);
            // Tapping rl_insurance_picture reports "picuture".
            rl_insurance_picture = itemview.findViewById(R.id.rl_insurance_picture);
            tv_insurance_date = itemview.findViewById(R.id.tv_insurance_date);
            progress = itemview.findViewById(R.id.progress);
            hidelayout = itemview.findViewById(R.id.hidelayout);
            et_insurance_picture = itemview.findViewById(R.id.et_insurance_picture);



        }
    }
}
