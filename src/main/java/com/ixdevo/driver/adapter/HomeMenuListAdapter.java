/*
 * Builds each row of a menu list from parallel title and icon arrays plus the signed-in driver's
 * details read from SessionManager. getView inflates a new drawer_list_item layout on every call
 * and picks one of four looks by position: row 0 is a profile header, row 1 shows vehicle model
 * and category, row 2 shows the vehicle number, and each later row shows its own icon and title.
 * Rows from position 1 on also start an animation chosen by position. The row count follows
 * mTitle, so mIcon needs an entry at every index from 3 up to mTitle.length - 1.
 */
package com.ixdevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.SessionManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class HomeMenuListAdapter extends BaseAdapter {

    Context context;
    String[] mTitle;
    int[] mIcon;
    LayoutInflater inflater;
    /**
     * Replaced with a new SessionManager on every getView call, so it always reflects the session
     * as it stands when the latest row was drawn.
     */
    public SessionManager session;
    /**
     * All ten are reloaded on every getView call; Ani_ShowN holds show_view(11 - N), so Ani_Show3
     * holds show_view8 and Ani_Show10 holds show_view1.
     */
    private Animation Ani_Show,Ani_Show2,Ani_Show3,Ani_Show4,Ani_Show5,Ani_Show6,Ani_Show7,Ani_Show8,Ani_Show9,Ani_Show10;

    /**
     * Holds only the row built by the most recent getView call; each call overwrites it.
     */
    View itemView;

    public HomeMenuListAdapter(Context context, String[] title, int[] icon) {
        this.context = context;
        this.mTitle = title;
        this.mIcon = icon;
    }

    @Override
    public int getCount() {
        // The row count is the title array's length alone; mIcon's length is not checked against
        // it.
        return mTitle.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the title string at that position, not the icon.
        return mTitle[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The session and the ten animations are created before any branch, so every row, even row
        // 0 that uses no animation, pays for all of them.
        session =new SessionManager(context);
        Ani_Show=AnimationUtils.loadAnimation(context,R.anim.show_view10);
        Ani_Show2=AnimationUtils.loadAnimation(context,R.anim.show_view9);
        Ani_Show3=AnimationUtils.loadAnimation(context,R.anim.show_view8);
        Ani_Show4=AnimationUtils.loadAnimation(context,R.anim.show_view7);
        Ani_Show5=AnimationUtils.loadAnimation(context,R.anim.show_view6);
        Ani_Show6=AnimationUtils.loadAnimation(context,R.anim.show_view5);
        Ani_Show7=AnimationUtils.loadAnimation(context,R.anim.show_view4);
        Ani_Show8=AnimationUtils.loadAnimation(context,R.anim.show_view3);
        Ani_Show9=AnimationUtils.loadAnimation(context,R.anim.show_view2);
        Ani_Show10=AnimationUtils.loadAnimation(context,R.anim.show_view1);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row instead of reusing convertView, so every visibility set
        // below acts on a layout fresh from XML.
        itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);


        // Capture TextView of drawer_list_item.xml
        TextView txtTitle = (TextView) itemView.findViewById(R.id.title);
        TextView MobileNumber= (TextView) itemView.findViewById(R.id.profile_mobile_number);
        // Capture ImageView of drawer_list_item.xml
        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.icon);
        TextView profileName=(TextView)itemView.findViewById(R.id.profile_name);
        CircleImageView profileIcon=(CircleImageView)itemView.findViewById(R.id.profile_icon);
        RelativeLayout rltNormal=(RelativeLayout)itemView.findViewById(R.id.drawer_list_item_normal_layout);
        RelativeLayout rltProfile=(RelativeLayout)itemView.findViewById(R.id.drawer_list_item_profile_layout);
        View drawerListView=itemView.findViewById(R.id.drawer_list_view);
        TextView txt_rating=(TextView)itemView.findViewById(R.id.profile_rating);
        RatingBar rating_user=(RatingBar)itemView.findViewById(R.id.driver_dashboard_ratting);

        // Vehicle rows
        RelativeLayout rltservicetitle=(RelativeLayout)itemView.findViewById(R.id.drawer_list_service_normal_layout);
        ImageView Img_Service=(ImageView)itemView.findViewById(R.id.service_icon);
        TextView Txt_Service_Title=(TextView)itemView.findViewById(R.id.txt_service_title);
        TextView txt_Titles=(TextView)itemView.findViewById(R.id.txt_title);
        ImageView imageView_arrow=(ImageView)itemView.findViewById(R.id.imageView_arrow);

        //Bind data
        HashMap<String, String> admin = session.getUserDetails();
        if (position == 0) {

            String vechicleno = session.getUserVehicle();
            String drivername = admin.get("drivername");// get name
            String  driverimage= admin.get("driverimage");
            String  rating= admin.get("driverratting");

            txt_rating.setText(rating);
            // A rating of "" or " " gives 0 stars; any other value goes through Float.parseFloat,
            // so "4.5" gives four and a half stars. The raw string is shown in txt_rating either
            // way.
            if(rating.equalsIgnoreCase("")||rating.equalsIgnoreCase(" ")){
                rating_user.setRating(0);
            }else{
                rating_user.setRating(Float.parseFloat(rating));
            }

            rltProfile.setVisibility(View.VISIBLE);
            rltNormal.setVisibility(View.GONE);
            drawerListView.setVisibility(View.GONE);

            // Picasso shows placeholder_icon in profileIcon until the image at driverimage has
            // loaded.
            Picasso.get().load(String.valueOf(driverimage)).placeholder(R.drawable.placeholder_icon).into(profileIcon);
            profileName.setText(drivername);
            // The profile_mobile_number view is filled with getUserVehicle().
            MobileNumber.setText(vechicleno);
        } else {

            // Position picks the animation in reverse order: 1 uses show_view10, 2 uses
            // show_view9, down to 9 using show_view2; 10 and every higher position share
            // show_view1.
            if( position==1){
                rltNormal.startAnimation(Ani_Show);
            }else if( position==2){
                rltNormal.startAnimation(Ani_Show2);
            }else if( position==3){
                rltNormal.startAnimation(Ani_Show3);
            }else if( position==4){
                rltNormal.startAnimation(Ani_Show4);
            }else if( position==5){
                rltNormal.startAnimation(Ani_Show5);
            }else if( position==6){
                rltNormal.startAnimation(Ani_Show6);
            }else if( position==7){
                rltNormal.startAnimation(Ani_Show7);
            }else if( position==8){
                rltNormal.startAnimation(Ani_Show8);
            }else if( position==9){
                rltNormal.startAnimation(Ani_Show9);
            }else{
                rltNormal.startAnimation(Ani_Show10);
            }

            // Rows 1 and 2 hide rltNormal and show the service layout instead, so their titles and
            // icons from mTitle and mIcon are never shown.
            if(position==1){
                String Vehiclecategory=session.getUserVehicleCategory().toUpperCase();
                String  vechicleModel= admin.get("vehiclemodel");

                rltProfile.setVisibility(View.GONE);
                rltNormal.setVisibility(View.GONE);
                drawerListView.setVisibility(View.GONE);

                rltservicetitle.setVisibility(View.VISIBLE);
                // Model and upper-cased category join as model (CATEGORY); a model "M" with
                // category "mini" shows "M (MINI)".
                txt_Titles.setText(vechicleModel+" ("+Vehiclecategory+")");
                imageView_arrow.setVisibility(View.GONE);
                Txt_Service_Title.setVisibility(View.VISIBLE);

                Img_Service.setVisibility(View.GONE);
            }else if(position==2){
                // Row 2 takes the vehicle number from the admin map under vechicleno, while row 0
                // takes it from getUserVehicle().
                String  vechicleno= admin.get("vechicleno");

                drawerListView.setVisibility(View.VISIBLE);
                rltservicetitle.setVisibility(View.VISIBLE);
                rltProfile.setVisibility(View.GONE);
                rltNormal.setVisibility(View.GONE);
                txt_Titles.setText(vechicleno);
                imageView_arrow.setVisibility(View.GONE);
                Txt_Service_Title.setVisibility(View.GONE);

                Img_Service.setVisibility(View.VISIBLE);
            }else {
                // Of the rows past 2, only row 5 shows drawer_list_view.
                if(position==5){
                    drawerListView.setVisibility(View.VISIBLE);
                }else {
                    drawerListView.setVisibility(View.GONE);
                }

                rltservicetitle.setVisibility(View.GONE);
                rltProfile.setVisibility(View.GONE);
                rltNormal.setVisibility(View.VISIBLE);

                // Set the icon to ImageView
                imgIcon.setImageResource(mIcon[position]);
                txtTitle.setText(mTitle[position]);
            }

        }

        return itemView;
    }


}
