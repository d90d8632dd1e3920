/*
 * Shows a horizontal strip of chart_count cells, each about a seventh of the screen wide. Only the
 * cell at the selected index shows its arrow, amount label, line and background, and every cell
 * shares the same amount and date. Tapping a cell's background opens the rides list screen with
 * that date and amount as extras.
 */
package com.ixdevo.driver.tripdetailspackage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdevo.driver.R;
import com.briroto.driver.tripdetailspackage.tripdetailspackage.rideslistActivity;

public class chartSummeryListAdapter extends RecyclerView.Adapter<chartSummeryListAdapter.MyViewHolder> {
    private AppCompatActivity activity;

    /**
     * Index of the highlighted cell; -1 matches none because positions start at 0.
     */
    int pos = -1;
    String value;
    String datetopass;
    /**
     * The constructor unboxes its Integer arguments, so passing null for pos or chart_count throws
     * NullPointerException.
     */
    int chart_count = -1;

    public chartSummeryListAdapter(AppCompatActivity activity,Integer pos,String value,String datetopass,Integer chart_count) {
        this.pos = pos;
        this.value =value;
        this.datetopass =datetopass;
        this.activity = activity;
        this.chart_count = chart_count;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chartearning, parent, false);
        // Dividing by 7.3 leaves room for a little over seven cells; a 1080-pixel-wide screen
        // gives 147 pixels after truncation.
        view.getLayoutParams().width = (int) (this.getScreenWidth()/7.3);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder,final int position) {



       // Both branches set all four views because a recycled holder keeps the visibility from its
       // earlier binding.
       if(pos == position){
           holder.right_arrow_iv.setVisibility(View.VISIBLE);
           holder.dayEarningsTv.setVisibility(View.VISIBLE);
           holder.lineView.setVisibility(View.VISIBLE);
           holder.bg_view.setVisibility(View.VISIBLE);
           holder.dayEarningsTv.setText(value);
       }else{
           holder.right_arrow_iv.setVisibility(View.INVISIBLE);
           holder.dayEarningsTv.setVisibility(View.INVISIBLE);
           holder.lineView.setVisibility(View.INVISIBLE);
           holder.bg_view.setVisibility(View.INVISIBLE);
       }
        holder.bg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,rideslistActivity.class);
                // Concatenating with "" turns a null date or amount into the text "null" rather
                // than a null extra.
                intent.putExtra("date", ""+datetopass);
                intent.putExtra("amount", ""+value);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the constructor, not from a list, so the cells carry no
        // per-position data.
        return chart_count;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dayEarningsTv;
        View lineView, bg_view;
        ImageView right_arrow_iv;

        public MyViewHolder(View rootView) {
            super(rootView);

            dayEarningsTv = rootView.findViewById(R.id.day_earnings_tv);
            lineView = rootView.findViewById(R.id.line_view);
            bg_view = rootView.findViewById(R.id.bg_view);
            right_arrow_iv = rootView.findViewById(R.id.right_arrow_iv);
        }
    }


    public int getScreenWidth() {
        // Reads the default display's size in pixels from the activity's window service and
        // returns its width.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }
}
