/*
 * Lists subjects as buttons and shows one of them as selected. Binding sets each button's text
 * from the subject name and chooses its background: rzp_dark_green for the selected row and
 * rzp_dark_green1 for the others. Tapping a button makes its row the selected one and redraws the
 * whole list, so the previous choice loses its highlight. Before any tap, row 0 is shown as
 * selected on its first bind.
 */
package com.miverex.mulyaankan.Adapter;

import android.content.Context;
import android.icu.util.ValueIterator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Interface.MyInterface;
import com.miverex.mulyaankan.Model.SubjectModel;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class NotesDownloadSubjectAdapter extends RecyclerView.Adapter<NotesDownloadSubjectAdapter.ProductViewHolder> implements Filterable {
    private List<SubjectModel> productList;
    private Context mCtx;
    private LayoutInflater inflater;
    ValueIterator valueIterator ;
    SessionManager sessionManager;
    private Fragment selectedFragmentNav;
    private MyInterface listener;
    Boolean isSelectedAll=false;
    String joined ="";

    private List<SubjectModel> productList_item = null;
    private List<SubjectModel> filteredData = null;
    /**
     * Index of the tapped row, or -1 until a button is tapped.
     */
    int row_index=-1;
    /**
     * Records that row 0's default highlight has been drawn once. Nothing here sets it back to
     * false, so if row 0 is rebound before any tap, it shows as unselected.
     */
    Boolean flag=false;

    public NotesDownloadSubjectAdapter(Context mCtx, List<SubjectModel> productList, Fragment selectedFragmentNav) {
        this.productList = new ArrayList<>();
        this.mCtx = mCtx;
        this.productList=productList;
        this.selectedFragmentNav=selectedFragmentNav;
        filteredData = this.productList;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_subject_list_adapter, parent, false);
        return new ProductViewHolder(view);
    }

    public Object getItem(int position) {

        // Returns the row's subject id, not the SubjectModel itself.
        return productList.get(position).getSubject_id();
    }
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        holder.subjectBtn.setText(productList.get(position).getSubject_name());

        holder.subjectBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

               // Every row is rebound after the change, so both the newly tapped button and the
               // formerly selected one get their backgrounds recomputed.
               row_index = position;
               notifyDataSetChanged();
            }
        });

        // Text colour is white in every branch; only the background marks the selection.
        if (row_index == position) {
            holder.subjectBtn.setBackground(mCtx.getResources().getDrawable(R.drawable.rzp_dark_green));
            holder.subjectBtn.setTextColor(mCtx.getResources().getColor(R.color.white));
        }
        else {
            // While row_index is -1, row 0 gets the selected background on its first bind only.
            // Every other row, and row 0 on later binds, gets rzp_dark_green1.
            if (flag==false){
                if (position==0){
                    flag=true;
                    holder.subjectBtn.setBackground(mCtx.getResources().getDrawable(R.drawable.rzp_dark_green));
                    holder.subjectBtn.setTextColor(mCtx.getResources().getColor(R.color.white));
                }else {
                    holder.subjectBtn.setBackground(mCtx.getResources().getDrawable(R.drawable.rzp_dark_green1));
                    holder.subjectBtn.setTextColor(mCtx.getResources().getColor(R.color.white));
                }
            }
            else {
                holder.subjectBtn.setBackground(mCtx.getResources().getDrawable(R.drawable.rzp_dark_green1));
                holder.subjectBtn.setTextColor(mCtx.getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    private void CallFragment(Fragment fragment) {
        AppCompatActivity activity = (AppCompatActivity) mCtx;
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frame, fragment).commit();
    }

    public void selectAll() {
        isSelectedAll=true;
        notifyDataSetChanged();
    }

    public void unselectall() {
        isSelectedAll=false;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        Button subjectBtn;

        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public Filter getFilter() {
        return null;
    }

}
