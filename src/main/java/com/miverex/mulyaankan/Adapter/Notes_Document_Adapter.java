/*
 * Lists note documents by name and opens a tapped one in a PDF viewer fragment. Each row shows the
 * note name with ".pdf" appended. A tap creates a new Open_PDF_File_Fragment, and CallFragment
 * gives it the note's path as its "path" argument. It then swaps the fragment into the activity's
 * R.id.frame container and adds it to the back stack. addItems replaces the list and redraws it.
 */
package com.miverex.mulyaankan.Adapter;

import android.content.Context;
import android.icu.util.ValueIterator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.miverex.mulyaankan.Config.SessionManager;
import com.miverex.mulyaankan.Fragment.Open_PDF_File_Fragment;
import com.miverex.mulyaankan.Interface.MyInterface;
import com.miverex.mulyaankan.Model.Notes_Model;
import com.miverex.mulyaankan.R;

import java.util.ArrayList;
import java.util.List;

public class Notes_Document_Adapter extends RecyclerView.Adapter<Notes_Document_Adapter.ProductViewHolder> implements Filterable {
    private List<Notes_Model> productList;
    private Context mCtx;
    private LayoutInflater inflater;
    ValueIterator valueIterator ;
    SessionManager sessionManager;
    private Fragment selectedFragmentNav;
    private MyInterface listener;
    Boolean isSelectedAll=false;
    String joined ="";

    private List<Notes_Model> productList_item = null;
    private List<Notes_Model> filteredData = null;
    int row_index=-1;
    Boolean flag=false;

    public Notes_Document_Adapter(Context mCtx, List<Notes_Model> productList) {
        this.productList = new ArrayList<>();
        this.mCtx = mCtx;
        this.productList=productList;

        // filteredData points to the same list object as productList, but addItems later replaces
        // only productList.
        filteredData = this.productList;
        inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        getFilter();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        sessionManager = new SessionManager(mCtx);
        View view = inflater.inflate(R.layout.item_notes_show_list, parent, false);
        return new ProductViewHolder(view);
    }

    public Object getItem(int position) {

        // Gives the note id for the row rather than the Notes_Model.
        return productList.get(position).getNotes_id();
    }
    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        holder.note_name.setText(productList.get(position).getNotes_name()+".pdf");

        holder.note_name.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // A fresh fragment is made on each tap so each one carries its own path argument;
                // the field keeps only the latest one.
                selectedFragmentNav=new Open_PDF_File_Fragment();
                CallFragment(selectedFragmentNav,productList.get(position).getNotes_path());

            }
        });
    }

    public void addItems(List<Notes_Model> productList) {
        // Despite its name, this replaces the list reference rather than appending to it.
        this.productList = productList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return productList.size();
    }

    private void CallFragment(Fragment fragment, String path) {
        // The cast requires the adapter's context to be an AppCompatActivity, because fragments
        // are swapped through its support FragmentManager.
        AppCompatActivity activity = (AppCompatActivity) mCtx;
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Adding the transaction to the back stack lets the Back button remove the PDF fragment
        // and restore the previous content of R.id.frame.
        fragmentTransaction.addToBackStack(null);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // Arguments are set before commit, while the fragment is not yet attached, which
        // setArguments requires.
        fragment.setArguments(bundle);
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

        // Uses the same one-type-per-position scheme: each row has its own view type, so holders
        // are never shared between positions.
        return position;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView note_name;
        ImageView img_note;

        public ProductViewHolder(View itemView) {
            super(itemView);

            img_note = itemView.findViewById(R.id.img_note);
            note_name = itemView.findViewById(R.id.pdf_note_name);
        }
    }
    @Override
    public Filter getFilter() {
        return null;
    }

}
