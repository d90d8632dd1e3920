package com.ixdevo.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdevo.driver.Pojo.AddonPojo;
import com.ixdevo.driver.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter with one checkbox per add-on. Each toggle is written back into the same
 * AddonPojo objects, so getdata() returns the user's choices.
 */
public class AddonsAdapter  extends RecyclerView.Adapter<AddonsAdapter.DemoAdapter> {

    ArrayList<AddonPojo> addons;

    public AddonsAdapter(ArrayList<AddonPojo> addonPojo) {
        addons=addonPojo;
    }

    @Override
    public DemoAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_inflat_addons,
                parent,
                false);
        return new DemoAdapter(view);
    }

    @Override
    public void onBindViewHolder(DemoAdapter holder, final int position) {
        final AddonPojo pojo = addons.get(position);
        holder.checkbox.setText(pojo.getName());

        // Only a check_status of "1" (any case) shows the row checked. Any other value shows it
        // unchecked. The listener of the row this holder showed before is let go first.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (pojo.getCheck_status().equalsIgnoreCase("1")) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        // Each toggle stores the new state on this row's pojo through setStatus, and in check_status
        // so that the row shows it again when it is bound anew.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                pojo.setCheck_status(b ? "1" : "0");
                if(holder.checkbox.isChecked()){

                    pojo.setStatus(true);
                }else{
                    pojo.setStatus(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addons.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects every toggle made so far.
     */
    public ArrayList<AddonPojo> getdata(){
        return addons;
    }

    public class DemoAdapter extends RecyclerView.ViewHolder {
        public CheckBox checkbox;
        public DemoAdapter(View itemView) {
            super(itemView);
            checkbox=(CheckBox)itemView.findViewById(R.id.checkbox);
        }
    }
}
