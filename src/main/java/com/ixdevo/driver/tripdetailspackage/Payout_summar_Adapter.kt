/*
 * Shows a nullable list of payoutSummaryModel rows in a RecyclerView. onCreateViewHolder inflates
 * payout_summary_adapter for each row, and ViewHolder looks up its five views once.
 * onBindViewHolder then copies the row's strings into those views, picks the amount colour from
 * payout_flow and has Glide load payout_inv_img into the image. The activity passed in is used for
 * inflating, for colour lookups and as the Glide context.
 */
package com.ixdevo.driver.tripdetailspackage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixdevo.driver.R

class Payout_summar_Adapter(private val mContext: AppCompatActivity, private val mData: List<payoutSummaryModel>?) : RecyclerView.Adapter<Payout_summar_Adapter.ViewHolder>() {
    val context: AppCompatActivity

    init {
        this.context = mContext
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val mView: View = LayoutInflater.from(mContext).inflate(R.layout.payout_summary_adapter, viewGroup, false)
        return ViewHolder(mView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // When mData is null, the row is left with whatever the layout or a recycled row last
        // showed.
        if (mData != null) {
            val mListData: payoutSummaryModel = mData[position]
            viewHolder.payout_amt.setText(mListData.payout_amount)
            viewHolder.payout_header_tittle.setText(mListData.payout_tittle)
            viewHolder.payout_subtittle_txt.setText(mListData.payout_sub_tittle)
            viewHolder.payout_date.setText(mListData.payout_transaction_date)
            // Outgoing payouts are coloured differently from incoming ones
            if (mListData.payout_flow == "out") {
                viewHolder.payout_amt.setTextColor(mContext.getResources().getColor(R.color.chat_bg_right_color))
            } else {
                // Any flow other than exactly "out", such as "OUT" or an empty string, takes the
                // green colour.
                viewHolder.payout_amt.setTextColor(mContext.getResources().getColor(R.color.green))
            }
            // Glide.with(activity) ties the image request to that activity's lifecycle, and the
            // string is passed to load as it stands.
            Glide.with(context).load(mListData.payout_inv_img).into(viewHolder.payout_img)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size!!
    }

    /**
     * Holds the row's views so that binding a recycled row does not repeat findViewById; the image
     * view has the id img_payout.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val payout_amt: TextView
        val payout_date: TextView
        val payout_header_tittle: TextView
        val payout_img: ImageView
        val payout_subtittle_txt: TextView

        init {
            payout_header_tittle = itemView.findViewById(R.id.payout_header_tittle)
            payout_subtittle_txt = itemView.findViewById(R.id.payout_subtittle_txt)
            payout_amt = itemView.findViewById(R.id.payout_amt)
            payout_date = itemView.findViewById(R.id.payout_date)
            payout_img = itemView.findViewById(R.id.img_payout)
        }
    }
}
