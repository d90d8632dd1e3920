/*
 * Draws a bar chart as a horizontal list in which each entry is a "label,percent" string. The
 * label fills the day text, and the percent sets the bar's top by moving a guideline. Tapping a
 * bar stores its index and rebinds every row, and the row bound at that index gets the black line
 * and highlight and reports to the ChartClickListener. Cell width follows the same
 * screen-width-over-7.3 rule as the summary strip.
 */
package com.ixdevo.driver.tripdetailspackage;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdevo.driver.R;

import java.util.ArrayList;
import java.util.List;

public class chartdowndataAdapter extends RecyclerView.Adapter<chartdowndataAdapter.MyViewHolder> {
    private AppCompatActivity activity;
    ChartClickListener chartClickListener;
    /**
     * Each element needs a comma followed by a number: without the comma split gives one element
     * and data[1] throws ArrayIndexOutOfBoundsException, and a non-number throws
     * NumberFormatException.
     */
    List<String> tripSummaryModels = new ArrayList<>();
    Float guideLineSpaceValue;
    /**
     * Selected bar index; -1 selects none until the first tap.
     */
    int pos = -1;
    String value;
    String datetopass;

    public chartdowndataAdapter(AppCompatActivity activity, List<String> tripSummaryModels, String value,String datetopass,ChartClickListener chartClickListener) {


        this.tripSummaryModels = tripSummaryModels;
        this.activity = activity;
        this.chartClickListener = chartClickListener;
        this.value =value;
        this.datetopass =datetopass;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_down_row, parent, false);
        view.getLayoutParams().width = (int) (this.getScreenWidth()/7.3);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder,final int position) {

        String data[] = tripSummaryModels.get(position).split(",");
        holder.dayTv.setText(data[0]);

        /* the second comma-separated value sets the height of the bar */
        guideLineSpaceValue = 0.90f - Float.valueOf(data[1])/100;
        /*Dynamically set the guideline !*/
        ConstraintSet set = new ConstraintSet();
        // The guideline percent counts from the top, so a larger number gives a taller bar:
        // "Mon,40" gives 0.90 - 0.40 = 0.50, and 90 gives 0.0, the very top. Cloning the row's
        // current constraints keeps all the others, and applyTo writes them back.
        set.clone(holder.constraintLayout);
        set.setGuidelinePercent(R.id.height_guideline, guideLineSpaceValue);
        set.connect(R.id.seperator_view2, ConstraintSet.TOP, R.id.height_guideline, ConstraintSet.TOP, 0);
        set.applyTo(holder.constraintLayout);
        holder.view_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("*********************onBindViewHolder" + position);
                // position is the index at bind time, held by this listener until the row is bound
                // again.
                pos = position;
                // A full rebind clears the old highlight and applies the new one, because each row
                // compares itself with pos during binding.
                notifyDataSetChanged();
            }
        });
        // clickPosition fires every time the selected row is bound, not only on the tap, so
        // scrolling it back into view or any later notify reports it again.
        if (pos ==position) {
            holder.blackLineView.setVisibility(View.VISIBLE);
            holder.view_test.setBackground(activity.getResources().getDrawable(R.drawable.bg_chart_select_bar));
            chartClickListener.clickPosition(pos,getItemCount());
        }else{
            holder.blackLineView.setVisibility(View.GONE);
            holder.view_test.setBackgroundColor(activity.getResources().getColor(R.color.chat_header_bg_gray));
        }

    }

    @Override
    public int getItemCount() {
        return tripSummaryModels.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dayTv;
        /**
         * view_test is the bar itself (seperator_view2): its top is tied to the guideline and it
         * receives the click.
         */
        View seperatorView,view_test,blackLineView;
        ConstraintLayout constraintLayout;
        Guideline height_guideLine;
        private RecyclerView listView;

        public MyViewHolder(View rootView) {
            super(rootView);

            constraintLayout = rootView.findViewById(R.id.constraint_layout);
            dayTv = rootView.findViewById(R.id.day_tv);
            seperatorView = rootView.findViewById(R.id.seperator_view);
            view_test = rootView.findViewById(R.id.seperator_view2);
            blackLineView = rootView.findViewById(R.id.black_line_view);
            height_guideLine = rootView.findViewById(R.id.height_guideline);

        }
    }



    public int getScreenWidth() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }
}
